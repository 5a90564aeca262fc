/*
 * Lays out the names of learning steps three to a row, with a numbered marker per row, and
 * highlights how far the user has got. The progress code is read from UserUtil when the adapter is
 * built, or set later through setProgress. That code is mapped to process, the count of leading
 * steps to mark selected. getView then works out, for each row and slot, which markers, step dots
 * and connecting lines are selected, and which padding slots on the last row are shown or hidden.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.viewholder.LearnProcessViewHolder;

/**
 * 学习流程适配器
 */
public class LearnProcessAdapter extends BaseAdapter {

    private String[] processNames;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LearnProcessViewHolder holder;
    /**
     * Number of leading steps shown as done, derived from progress by the table used in
     * setProgress and in the constructor.
     */
    private int process;
    /**
     * Raw progress code; the value 19 also marks the padding slots of the last row as selected.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // Maps the code to a step count: for example, 5 gives 4, so the first four names are
        // selected. Codes not listed, such as 0 or 1, give 1. The constructor repeats this table,
        // so both must be changed together.
        switch (progress) {
            case 2:
                process = 2;
                break;
            case 3:
            case 5:
            case 6:
                process = 4;
                break;
            case 4:
                process = 5;
                break;
            case 7:
            case 9:
            case 10:
                process = 7;
                break;
            case 8:
                process = 8;
                break;
            case 11:
            case 13:
            case 14:
                process = 10;
                break;
            case 12:
                process = 11;
                break;
            case 15:
            case 17:
                process = 13;
                break;
            case 16:
                process = 14;
                break;
            case 18:
                process = 15;
                break;
            case 19:
                process = 16;
                break;
            default:
                process = 1;
                break;
        }

        // Redraws the list so the new highlight appears.
        notifyDataSetChanged();
    }

    public LearnProcessAdapter(Context context, String[] processNames) {
        this.processNames = processNames;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);

        // No notify call is made here, because the constructor runs before any row is bound.
        this.progress = UserUtil.with().getProgress(context);

        switch (progress) {
            case 2:
                process = 2;
                break;
            case 3:
            case 5:
            case 6:
                process = 4;
                break;
            case 4:
                process = 5;
                break;
            case 7:
            case 9:
            case 10:
                process = 7;
                break;
            case 8:
                process = 8;
                break;
            case 11:
            case 13:
            case 14:
                process = 10;
                break;
            case 12:
                process = 11;
                break;
            case 15:
            case 17:
                process = 13;
                break;
            case 16:
                process = 14;
                break;
            case 18:
                process = 15;
                break;
            case 19:
                process = 16;
                break;
            default:
                process = 1;
                break;
        }
    }

    @Override
    public int getCount() {
        // The row count is the name count divided by three, rounded up: 16 names give 5 full rows
        // plus 1, so 6 rows.
        int count = 0;
        if (processNames != null) {
            count = processNames.length / 3;
            if (processNames.length % 3 != 0) {
                count = count + 1;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Each row's item is the first name in that row.
        return processNames != null ? processNames[position * 3] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() != null) {
            holder = (LearnProcessViewHolder) convertView.getTag();
        } else {
            holder = new LearnProcessViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_learn_process, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }

        // A recycled last row may have hidden slots 0 and 2 and both lines; they show again here.
        for (int i = 0; i < 3; i++) {
            holder.tvProcesses.get(i).setVisibility(View.VISIBLE);
            holder.vProcesses.get(i).setVisibility(View.VISIBLE);
        }
        holder.vProcessLines.get(0).setVisibility(View.VISIBLE);
        holder.vProcessLines.get(1).setVisibility(View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            // Slots past the end of the array only pad the last row, and they show the last name
            // as text.
            if (position * 3 + i > processNames.length - 1) {
                if (progress == 19) {
                    holder.tvProcesses.get(i).setSelected(true);
                    holder.vProcesses.get(i).setSelected(true);
                }

                // With a remainder of one, e.g. 16 names, the last row has index 15 in slot 0 and
                // padding in slots 1 and 2. Both padding passes hide slots 0 and 2 and their
                // lines, so the lone last name appears centred in slot 1.
                if (processNames.length % 3 == 1) {
                    holder.tvProcesses.get(0).setVisibility(View.INVISIBLE);
                    holder.vProcesses.get(0).setVisibility(View.INVISIBLE);
                    holder.vProcessLines.get(0).setVisibility(View.INVISIBLE);

                    holder.tvProcesses.get(2).setVisibility(View.INVISIBLE);
                    holder.vProcesses.get(2).setVisibility(View.INVISIBLE);
                    holder.vProcessLines.get(1).setVisibility(View.INVISIBLE);
                }

                holder.tvProcesses.get(i).setText(processNames[processNames.length - 1]);
            } else {
                // The first row shows the top view and hides the line above its number; later rows
                // show that line.
                if (position == 0) {
                    holder.vTop.setVisibility(View.VISIBLE);
                    holder.vNumTopLine.setVisibility(View.INVISIBLE);
                    holder.vNumUnderLine.setVisibility(View.VISIBLE);
                } else {
                    holder.vTop.setVisibility(View.GONE);
                    holder.vNumTopLine.setVisibility(View.VISIBLE);

                    // rowCount is computed as in getCount. The last row hides the line below its
                    // number.
                    int rowCount = processNames.length / 3;
                    if (processNames.length % 3 != 0) {
                        rowCount = rowCount + 1;
                    }

                    if (position == rowCount - 1) {
                        holder.vNumUnderLine.setVisibility(View.GONE);
                    } else {
                        holder.vNumUnderLine.setVisibility(View.VISIBLE);
                    }
                }

                holder.tvNum.setText((position + 1) + "");
                holder.tvProcesses.get(i).setText(processNames[position * 3 + i]);

                // processRows is process divided by three, rounded up. Rows before it get a fully
                // selected marker, and the row right after gets only its upper line selected,
                // joining it to the finished rows. Example: process 4 gives 2, so rows 0 and 1 are
                // selected and row 2 selects just its top line.
                int processRows = process / 3;
                if (process % 3 != 0) {
                    processRows = processRows + 1;
                }

                if (position < processRows) {
                    holder.vNumTopLine.setSelected(true);
                    holder.tvNum.setSelected(true);
                    holder.vNumUnderLine.setSelected(true);
                } else {
                    processRows = process / 3;
                    if (process % 3 != 0) {
                        processRows = processRows + 1;
                    }

                    if (position == processRows) {
                        holder.vNumTopLine.setSelected(true);
                        holder.tvNum.setSelected(false);
                        holder.vNumUnderLine.setSelected(false);
                    } else {
                        holder.vNumTopLine.setSelected(false);
                        holder.tvNum.setSelected(false);
                        holder.vNumUnderLine.setSelected(false);
                    }
                }

                // A slot is selected when its overall index is below process, together with the
                // line leading into it from the slot on its left. Example: with process 4, row 1
                // selects only slot 0 (index 3) and leaves both of its lines unselected.
                if (position * 3 + i < process) {
                    holder.vProcesses.get(i).setSelected(true);
                    holder.tvProcesses.get(i).setSelected(true);
                    if (i > 0){
                        holder.vProcessLines.get(i - 1).setSelected(true);
                    }
                } else {
                    holder.vProcesses.get(i).setSelected(false);
                    holder.tvProcesses.get(i).setSelected(false);
                    if (i > 0) {
                        holder.vProcessLines.get(i - 1).setSelected(false);
                    }
                }
            }
        }
        return convertView;
    }
}
