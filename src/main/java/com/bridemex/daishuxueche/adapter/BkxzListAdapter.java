/*
 * Renders title and content entries as expandable rows: tapping a row's title bar opens or closes
 * its content. Open state is kept by position in openSwitch rather than in the recycled views. A
 * tap flips that position and calls notifyDataSetChanged, and getView then repaints each visible
 * row from openSwitch. The list type uses an upper-bounded wildcard, so subclasses can pass lists
 * of DataEntity subclasses.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.BkxzData;
import com.bridemex.daishuxueche.util.Api;

import java.util.List;

/**
 * 报考须知列表适配器: rows like the FAQ list, "N.title" with the text under it opened or closed by
 * tapping the title.
 */
public class BkxzListAdapter extends BaseAdapter {

    /**
     * Held by reference, so entries the caller adds show up after notifyDataSetChanged.
     */
    private List<? extends BkxzData.DataEntity> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Opened rows by position. Unlike a fixed-size array it needs no resizing when the caller
     * appends to the list, which BkxzActivity does after building this adapter on an empty list.
     */
    private SparseBooleanArray openSwitch = new SparseBooleanArray();

    public BkxzListAdapter(List<? extends BkxzData.DataEntity> data, Context context) {
        this.mData = data;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_cjwt, parent, false);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }

        BkxzData.DataEntity entity = mData.get(position);
        // Numbering is 1-based from position: position 0 with title " Fees " shows "1.Fees". A
        // null or empty title shows nothing, not even the number.
        holder.title.setText(Api.isNullOrEmpty(entity.getTitle()) ? "" : (position + 1) + "." + entity.getTitle().trim());
        holder.content.setText(Api.isNullOrEmpty(entity.getContent()) ? "" : entity.getContent().trim());

        // Open rows get a theme-colour bar, white text and visible content, and closed rows get
        // the reverse with the content GONE. Both branches set every property because a recycled
        // view may come from a row in the other state.
        if (openSwitch.get(position)) {
            holder.rlTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.content.setVisibility(View.VISIBLE);
        } else {
            holder.rlTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
            holder.content.setVisibility(View.GONE);
        }

        // The position is written to the tag on every bind, and the listener reads the tag instead
        // of the captured parameter, so a recycled bar toggles the row it now shows.
        holder.rlTitle.setTag(position);
        holder.rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // get returns false for an unset key, so the first tap on a row opens it.
                openSwitch.put(position, !openSwitch.get(position));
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
