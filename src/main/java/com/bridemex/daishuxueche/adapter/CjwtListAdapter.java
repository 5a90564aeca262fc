/*
 * Backs a question-and-answer list in which each row shows a numbered question and can expand to
 * show its answer. openSwitch holds one open flag per item, indexed by position. getView reads
 * that flag to pick colours and answer visibility. A tap on the title flips the flag and calls
 * notifyDataSetChanged so the list redraws. The flag array is sized from the list at construction
 * or in dataSetChanged, so its length must match the list size before rows are drawn.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.CjwtData;
import com.bridemex.daishuxueche.util.Api;

import java.util.List;

/**
 * 常见问题列表适配器
 */
public class CjwtListAdapter extends BaseAdapter {

    private List<CjwtData.ResDataEntity> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ViewHolder holder;

    /**
     * Null when the adapter was built with a null or empty list, until dataSetChanged runs with
     * items present.
     */
    private boolean[] openSwitch;

    /**
     * Resets every item to collapsed and resizes the flags to the current list. It does not call
     * notifyDataSetChanged, so callers do that afterwards. With a null or empty list the previous
     * array is kept.
     */
    public void dataSetChanged(){
        if (mData != null && !mData.isEmpty()){
            openSwitch = new boolean[mData.size()];
            for (int i=0; i < openSwitch.length; i++){
                openSwitch[i] = false;
            }
        }
    }

    public CjwtListAdapter(List<CjwtData.ResDataEntity> data, Context context) {
        this.mData = data;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        if (mData != null && !mData.isEmpty()){
            openSwitch = new boolean[mData.size()];
            for (int i=0; i < openSwitch.length; i++){
                openSwitch[i] = false;
            }
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_cjwt, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }

        if (!Api.isNullOrEmpty(mData.get(position).getTitle())){
            // Questions are numbered from one and trimmed, e.g. position 2 with " Fees " shows
            // "3.Fees".
            holder.title.setText((position + 1) + "." + mData.get(position).getTitle().trim());
        } else {
            holder.title.setText("");
        }

        if (!Api.isNullOrEmpty(mData.get(position).getAnswer())){
            holder.content.setText(mData.get(position).getAnswer().trim());
        } else {
            holder.content.setText("");
        }

        // An open item gets a theme-coloured title bar with white text and a visible answer; a
        // closed one reverses the colours and removes the answer from the layout.
        if (openSwitch[position]){
            holder.rlTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.content.setVisibility(View.VISIBLE);
        }else {
            holder.rlTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
            holder.content.setVisibility(View.GONE);
        }

        // The position is stored on the title view and read back on click, because recycled rows
        // get a new listener on each bind and the tag holds the row's current position.
        holder.rlTitle.setTag(position);
        holder.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                openSwitch[position] = !openSwitch[position];
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private RelativeLayout rlTitle;
        private TextView title;
        private TextView content;

        private void assignViews(View contentView) {
            rlTitle = (RelativeLayout) contentView.findViewById(R.id.rl_title);
            title = (TextView) contentView.findViewById(R.id.tv_title);
            content = (TextView) contentView.findViewById(R.id.tv_content);
        }
    }
}
