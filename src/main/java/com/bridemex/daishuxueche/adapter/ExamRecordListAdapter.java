/*
 * Shows one row per exam record with its score, time used and creation date, formatting the two
 * time values through Api.convert2String. The list is kept by reference, so a caller changes rows
 * by editing that list and then notifying the adapter. The list must not be null, since getCount
 * and getItem call isEmpty on it.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.ExamRecordData;
import com.bridemex.daishuxueche.util.Api;

import java.util.List;

/**
 * 考试记录列表适配器
 */
public class ExamRecordListAdapter extends BaseAdapter {

    private List<ExamRecordData> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private ViewHolder holder;

    public ExamRecordListAdapter(Context context, List<ExamRecordData> data) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        return !mData.isEmpty() ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !mData.isEmpty() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries a holder tag; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_exam_record, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }

        // Each field is set to an empty string when its value is missing, so a recycled row does
        // not show the previous record's value.
        if (!Api.isNullOrEmpty(mData.get(position).getScore())){
            holder.score.setText(mData.get(position).getScore());
        } else {
            holder.score.setText("");
        }

        if (!Api.isNullOrEmpty(mData.get(position).getUserTime())){
            // Time used is formatted with the pattern mm:ss and prefixed with a label; the
            // creation time below uses a year-month-day pattern with Chinese unit characters.
            holder.userTime.setText("用时" + Api.convert2String(mData.get(position).getUserTime(), "mm:ss"));
        } else {
            holder.userTime.setText("");
        }

        if (!Api.isNullOrEmpty(mData.get(position).getCreateTime())){
            holder.createTime.setText(Api.convert2String(mData.get(position).getCreateTime(), "yyyy年MM月dd日"));
        } else {
            holder.createTime.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        private TextView score;
        private TextView userTime;
        private TextView createTime;

        private void assignViews(View contentView) {
            score = (TextView) contentView.findViewById(R.id.tv_score);
            userTime = (TextView) contentView.findViewById(R.id.tv_user_time);
            createTime = (TextView) contentView.findViewById(R.id.tv_time);
        }
    }
}
