/*
 * Feeds a list view with one row per nearby training-ground entry, built from the item_near_school
 * layout. getView reuses a recycled row when it carries a ViewHolder tag. Otherwise it inflates a
 * new row and stores the holder as its tag. It then copies each non-empty field of the entry at
 * that position into the row: the recommended badge, an image loaded through Ion, the name, the
 * address, the coach count and the distance in kilometres. The constructor keeps the caller's list
 * by reference, and no method here replaces it.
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
import com.bridemex.daishuxueche.bean.SchoolListData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.text.DecimalFormat;
import java.util.List;

public class SchoolListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SchoolListData.ResDataEntity.DataEntity> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Holder of the row currently being bound; getView reassigns it on every call, so it carries
     * nothing from one row to the next.
     */
    private ViewHolder holder;

    public SchoolListAdapter(List<SchoolListData.ResDataEntity.DataEntity> data, Context context){
        this.mData = data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of an exception.
        return mData!=null?mData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mData!=null?mData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag is treated like no view at all and gets a fresh layout and
        // holder.
        if(convertView==null || convertView.getTag()==null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_near_school, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The badge shows only for "1" after trimming, so " 1 " also counts; any other non-empty
        // value hides it, and an empty value leaves the visibility as the recycled row had it.
        if (!Api.isNullOrEmpty(mData.get(position).getIs_recommend())) {
            if("1".equals(mData.get(position).getIs_recommend().trim())) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }
        }
        if (!Api.isNullOrEmpty(mData.get(position).getImage())) {
            // Ion loads the image asynchronously into the avatar view; no placeholder or error
            // image is set here.
            Ion.with(holder.schoolAvatar)
                    .load(mData.get(position).getImage());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getPlace_title())) {
            holder.schoolName.setText(mData.get(position).getPlace_title().trim());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getAddress())) {
            holder.schoolAddr.setText(mData.get(position).getAddress().trim());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getNumber())) {
            // The coach count is inserted into the sentence as given, without being parsed.
            holder.trmainerNum.setText("该场地有" + mData.get(position).getNumber() + "名教练");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getDistance())) {
            // The distance string is divided by 1000 and printed with two decimals, e.g. "1234"
            // gives 1.234 and shows "1.23km"; a value that does not parse as a float throws
            // NumberFormatException out of getView.
            float distance = Float.parseFloat(mData.get(position).getDistance()) / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            holder.distance.setText(distanceString + "km");
        }
        return convertView;
    }

    /**
     * Caches the six child views of one row so findViewById runs once per inflated row instead of
     * on every bind.
     */
    class ViewHolder {

        private ImageView hot;
        private RoundedImageView schoolAvatar;
        private TextView schoolName;
        private TextView schoolAddr;
        private TextView trmainerNum;
        private TextView distance;

        private void assignViews(View view) {
            hot = (ImageView) view.findViewById(R.id.iv_hot);
            schoolAvatar = (RoundedImageView) view.findViewById(R.id.school_avatar);
            schoolName = (TextView) view.findViewById(R.id.tv_school_name);
            schoolAddr = (TextView) view.findViewById(R.id.tv_school_addr);
            trmainerNum = (TextView) view.findViewById(R.id.tv_number_trmainer);
            distance = (TextView) view.findViewById(R.id.tv_school_distance);
        }
    }
}
