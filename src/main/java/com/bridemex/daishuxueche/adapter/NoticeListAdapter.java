/*
 * Lists notices from NoticeListData.getResData() in item_list_notice rows, each with a read-state
 * dot, a title and a creation time. Rows are reused through a ViewHolder stored as the view tag.
 * setmData only swaps the reference; the caller must call notifyDataSetChanged to refresh the
 * list.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.NoticeListData;
import com.bridemex.daishuxueche.util.Api;

public class NoticeListAdapter extends BaseAdapter {
    private Context mContext;
    private NoticeListData mData;
    private LayoutInflater mLayoutInflater;
    private ViewHolder holder;

    public NoticeListAdapter(Context mContext, NoticeListData mData) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mData = mData;
    }

    /**
     * Replaces the whole notice set; the list redraws only after notifyDataSetChanged.
     */
    public void setmData(NoticeListData mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // Null data or an empty result list gives zero rows. When mData is non-null, getResData()
        // must also be non-null, because it is dereferenced here.
        return mData != null && !mData.getResData().isEmpty() ? mData.getResData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Mirrors getCount, returning null when there is nothing to show.
        return mData != null && !mData.getResData().isEmpty() ? mData.getResData().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row without a tag is inflated again, so the cast to ViewHolder below only ever sees a
        // holder.
        if (view == null || view.getTag() == null) {
            holder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_list_notice, null);
            holder.assignViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An is_read of 1 selects the dot and 2 clears it; any other value leaves the dot in
        // whatever state the recycled row had.
        if (!Api.isNullOrEmpty(mData.getResData().get(position).getIs_read())) {
            if (mData.getResData().get(position).getIs_read() == 1) {
                holder.ivDot.setSelected(true);
            } else if (mData.getResData().get(position).getIs_read() == 2) {
                holder.ivDot.setSelected(false);
            }
        }
        if (!Api.isNullOrEmpty(mData.getResData().get(position).getMsg_title())) {
            holder.title.setText(mData.getResData().get(position).getMsg_title());
        } else {
            // Title and time are cleared when missing so recycled rows don't show the previous
            // notice's text.
            holder.title.setText("");
        }
        if (!Api.isNullOrEmpty(mData.getResData().get(position).getCreate_time())) {
            holder.time.setText(mData.getResData().get(position).getCreate_time());
        } else {
            holder.time.setText("");
        }
        return view;
    }

    class ViewHolder {
        private ImageView ivDot;
        private TextView title;
        private TextView time;

        private void assignViews(View view) {
            ivDot = (ImageView) view.findViewById(R.id.iv_dot);
            title = (TextView) view.findViewById(R.id.tv_title);
            time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
