/*
 * Binds each LxlistData.DataEntity to an item_zjlx row, reusing rows through a ViewHolder stored
 * as the view tag. Both text fields are rewritten on every bind, so a recycled row never keeps the
 * previous item's text.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.LxlistData;
import com.bridemex.daishuxueche.util.Api;

import java.util.List;

/**
 * List of exercise groups showing a name and a question count. When showChapterNum is true, each
 * name gets a chapter number.
 */
public class LxListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LxlistData.DataEntity> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Shared field reassigned on every getView call; it only holds the holder of the row currently
     * being bound.
     */
    private ViewHolder holder;
    private boolean mShowChapterNum = false;

    public LxListAdapter(List<LxlistData.DataEntity> mData, Context mContext,boolean showChapterNum) {
        this.mData = mData;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mShowChapterNum = showChapterNum;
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
    public View getView(int position, View view, ViewGroup parent) {
        // A row without a tag is treated like a new one and inflated again, because the cast below
        // needs a ViewHolder tag.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_zjlx, null);
            holder.assignViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(!Api.isNullOrEmpty(mData.get(position).getName())){
            String strName = "";
            if(mShowChapterNum){
                strName = "第"+(position+1)+"章　";
            }
            strName = strName + mData.get(position).getName();
            holder.name.setText(strName);
        } else {
            // Cleared explicitly because a recycled row would otherwise keep the earlier item's
            // name.
            holder.name.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getCount())) {
            // The count is trimmed and "题" is appended, e.g. " 20 " shows as "20题"; an empty count
            // clears the field.
            holder.count.setText(mData.get(position).getCount().trim() + "题");
        } else {
            holder.count.setText("");
        }
        return view;
    }

    class ViewHolder {
        private TextView num;
        private TextView name;
        private TextView count;

        private void assignViews(View view) {
            num = (TextView) view.findViewById(R.id.tv_num);
            name = (TextView) view.findViewById(R.id.tv_content);
            count = (TextView) view.findViewById(R.id.tv_num_question);
        }
    }
}
