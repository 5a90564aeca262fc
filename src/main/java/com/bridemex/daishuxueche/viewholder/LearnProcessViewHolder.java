/*
 * Caches the widgets of one item view, with single views in fields and three lists, all filled by
 * assignViews in ID order. The lists have fixed sizes, three process views, two lines and three
 * labels, so index i of vProcesses and of tvProcesses both hold views whose IDs end in i+1.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;

import java.util.ArrayList;
import java.util.List;

public class LearnProcessViewHolder {

    public View          vTop;
    public View          vNumTopLine;
    public View          vNumUnderLine;
    public TextView      tvNum;
    /**
     * Three entries, v_process1 to v_process3 at indexes 0 to 2.
     */
    public List<View>    vProcesses;
    /**
     * Two entries, one fewer than vProcesses, holding v_process_line1 and v_process_line2.
     */
    public List<View>    vProcessLines;
    public List<TextView> tvProcesses;

    public void assignViews(View view) {
        vTop = view.findViewById(R.id.v_top);
        vNumTopLine = view.findViewById(R.id.v_line_top);
        vNumUnderLine = view.findViewById(R.id.v_line_under);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        vProcesses = new ArrayList<>();
        vProcesses.add(view.findViewById(R.id.v_process1));
        vProcesses.add(view.findViewById(R.id.v_process2));
        vProcesses.add(view.findViewById(R.id.v_process3));
        vProcessLines = new ArrayList<>();
        vProcessLines.add(view.findViewById(R.id.v_process_line1));
        vProcessLines.add(view.findViewById(R.id.v_process_line2));
        tvProcesses = new ArrayList<>();
        tvProcesses.add((TextView) view.findViewById(R.id.tv_process1));
        tvProcesses.add((TextView) view.findViewById(R.id.tv_process2));
        tvProcesses.add((TextView) view.findViewById(R.id.tv_process3));
    }
}
