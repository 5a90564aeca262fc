/*
 * Presents two parts, each with a title and its own items, as one flat list view. getCount sums
 * the item counts of every part and records the running totals in headers. getItem and getView
 * then place a flat position in part 0 or part 1 by comparing it with the size of part 0. The
 * first row of each part uses the item_xclc_header layout with the part title, the other rows use
 * item_xclc_content, and the last row hides its underline. Every row is numbered with its flat
 * position plus one.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.XclcData;
import com.bridemex.daishuxueche.util.Api;

import java.util.ArrayList;
import java.util.List;

public class XclcListAdapter extends BaseAdapter {

    private Context mContext;
    private List<XclcData.PartDataEntity> mData;
    private LayoutInflater mLayoutInflater;
    private ViewHolder holder;
    /**
     * Holder of the most recently built header row; header views are never given a tag.
     */
    private ViewHolder headerHolder;
    /**
     * Total item count across all parts, set only by getCount; getView's last-row test reads it,
     * so it matches the data only after getCount has run.
     */
    int itemSize = 0;
    /**
     * Running totals of item counts per part, e.g. part sizes 3 and 4 give [3, 7].
     */
    List<Integer> headers;
    /**
     * Index of the item shown in each header row; this class never assigns it, so it stays 0
     * unless code in the same package sets it.
     */
    int pos;

    public XclcListAdapter(List<XclcData.PartDataEntity> data, Context context){
        this.mData = data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        headers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if(mData != null) {
            // recount from scratch, getCount is called many times
            itemSize = 0;
            this.headers.clear();
            for (int i=0; i<mData.size(); i++) {
                itemSize += mData.get(i).getData().size();
                this.headers.add(itemSize);
            }
            return itemSize;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(mData != null) {
            // Only parts 0 and 1 are consulted, e.g. with part sizes 3 and 4, position 5 is not
            // below 3 and maps to part 1 index 5 - 3 = 2.
            return position < mData.get(0).getData().size() ?
                    mData.get(0).getData().get(position) :
                    mData.get(1).getData().get(position -mData.get(0).getData().size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows are inflated fresh on every call and get no tag, so a header view later
        // handed back as convertView fails the tag test in the content branches and is replaced
        // instead of reused.
        if (position == 0) {
            headerHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_xclc_header, null);
            headerHolder.assignHeaderViews(convertView);
            headerHolder.num.setText("" + (position + 1));
            if(!Api.isNullOrEmpty(mData.get(0).getPart_title())) {
                headerHolder.partTitle.setText(mData.get(0).getPart_title());
            }
            // The header row shows the title and content of the part's item at index pos.
            if(!Api.isNullOrEmpty(mData.get(0).getData().get(pos).getTitle())) {
                headerHolder.title.setText(mData.get(0).getData().get(pos).getTitle());
            }
            if(!Api.isNullOrEmpty(mData.get(0).getData().get(pos).getContent())) {
                headerHolder.content.setText(mData.get(0).getData().get(pos).getContent());
            }
        } else if (position == mData.get(0).getData().size()){
            headerHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_xclc_header, null);
            headerHolder.assignHeaderViews(convertView);
            // Numbering runs across both parts, so with part 0 of size 3 this header shows 4.
            headerHolder.num.setText("" + (position + 1));
            if(!Api.isNullOrEmpty(mData.get(1).getPart_title())) {
                headerHolder.partTitle.setText(mData.get(1).getPart_title());
            }
            if(!Api.isNullOrEmpty(mData.get(1).getData().get(pos).getTitle())) {
                headerHolder.title.setText(mData.get(1).getData().get(pos).getTitle());
            }
            if(!Api.isNullOrEmpty(mData.get(1).getData().get(pos).getContent())) {
                headerHolder.content.setText(mData.get(1).getData().get(pos).getContent());
            }
        } else if (position == itemSize-1) {
            if(convertView==null || convertView.getTag()==null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_xclc_content, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Views are looked up on every bind, reused rows included, so the holder always
            // matches this convertView.
            holder.assignViews(convertView);
            holder.num.setText("" + (position + 1));
            holder.underLine.setVisibility(View.INVISIBLE);
            if(!Api.isNullOrEmpty(mData.get(1).getData().get(position - mData.get(0).getData().size()).getTitle())) {
                holder.title.setText(mData.get(1).getData().get(position - mData.get(0).getData().size()).getTitle());
            }
            if(!Api.isNullOrEmpty(mData.get(1).getData().get(position - mData.get(0).getData().size()).getContent())) {
                holder.content.setText(mData.get(1).getData().get(position - mData.get(0).getData().size()).getContent());
            }
        } else if (position < mData.get(0).getData().size()) {
            if(convertView==null || convertView.getTag()==null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_xclc_content, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.assignViews(convertView);
            holder.num.setText("" + (position + 1));
            if(!Api.isNullOrEmpty(mData.get(0).getData().get(position).getTitle())) {
                holder.title.setText(mData.get(0).getData().get(position).getTitle());
            }
            if(!Api.isNullOrEmpty(mData.get(0).getData().get(position).getContent())) {
                holder.content.setText(mData.get(0).getData().get(position).getContent());
            }
        } else {
            // The remaining rows belong to part 1, shifted by the size of part 0: with sizes 3 and
            // 4, position 4 shows part 1 item 1, numbered 5.
            if(convertView==null || convertView.getTag()==null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_xclc_content, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.assignViews(convertView);
            holder.num.setText("" + (position + 1));
            if(!Api.isNullOrEmpty(mData.get(1).getData().get(position - mData.get(0).getData().size()).getTitle())) {
                holder.title.setText(mData.get(1).getData().get(position - mData.get(0).getData().size()).getTitle());
            }
            if(!Api.isNullOrEmpty(mData.get(1).getData().get(position - mData.get(0).getData().size()).getContent())) {
                holder.content.setText(mData.get(1).getData().get(position - mData.get(0).getData().size()).getContent());
            }
        }
        return convertView;
    }

    /**
     * One holder class serves both layouts; assignHeaderViews also looks up the part title, which
     * assignViews leaves null.
     */
    class ViewHolder {

        private TextView partTitle;
        private TextView num;
        private TextView title;
        private TextView content;
        private View underLine;

        private void assignViews(View view) {
            num = (TextView) view.findViewById(R.id.tv_num);
            title = (TextView) view.findViewById(R.id.tv_title);
            content = (TextView) view.findViewById(R.id.tv_content);
            underLine = view.findViewById(R.id.v_line1);
        }

        private void assignHeaderViews(View view) {
            partTitle = (TextView) view.findViewById(R.id.tv_part_title);
            num = (TextView) view.findViewById(R.id.tv_num);
            title = (TextView) view.findViewById(R.id.tv_title);
            content = (TextView) view.findViewById(R.id.tv_content);
            underLine = view.findViewById(R.id.v_line1);
        }
    }
}
