/*
 * Shows coaches in rows of the item_recommend_trainer layout, recycling rows through a
 * TrmainerViewHolder kept as the view tag. For each position it loads the coach photo through Ion,
 * with icon_user as placeholder and error image. It then fills the name, teaching years, distance
 * in kilometres and star rating, clearing each one when its value is empty. setmData only swaps
 * the backing list reference and does not notify observers.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.MySchoolData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.viewholder.TrmainerViewHolder;
import com.koushikdutta.ion.Ion;

import java.text.DecimalFormat;
import java.util.List;

public class TrainerListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Reassigned on every getView call; it only refers to the row currently being bound.
     */
    private TrmainerViewHolder holder;
    private List<MySchoolData.DataEntity.MySchoolEntity> mData;

    public TrainerListAdapter(Context context,List<MySchoolData.DataEntity.MySchoolEntity> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mData = data;
    }

    /**
     * Null is accepted: getCount then reports 0 and getItem returns null.
     */
    public void setmData(List<MySchoolData.DataEntity.MySchoolEntity> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Untagged recycled views are replaced by a newly inflated row with its own holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new TrmainerViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_recommend_trainer, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TrmainerViewHolder) convertView.getTag();
        }
        if (!Api.isNullOrEmpty(mData.get(position).getCoach_img())) {
            // Ion shows icon_user while loading and when the load fails; an empty address sets the
            // icon directly so the recycled row does not keep an old photo.
            Ion.with(holder.trmainerAvatar)
                    .placeholder(R.mipmap.icon_user)
                    .error(R.mipmap.icon_user)
                    .load(mData.get(position).getCoach_img());
        } else {
            holder.trmainerAvatar.setImageResource(R.mipmap.icon_user);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getCoach_name())) {
            holder.trmainerName.setText(mData.get(position).getCoach_name());
        } else {
            holder.trmainerName.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getDriving_age())) {
            // The years value is appended as given, e.g. "5" shows "5年教练".
            holder.teachAge.setText(mData.get(position).getDriving_age() + "年教练");
        } else {
            holder.teachAge.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getDistance())) {
            // Divided by 1000 and formatted to two decimals, e.g. "2500" becomes 2.5 and shows
            // "2.50km"; an unparsable string throws NumberFormatException.
            float distance = Float.parseFloat(mData.get(position).getDistance()) / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);
            holder.tvDistance.setText(distanceString + "km");
        } else {
            holder.tvDistance.setText("");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getStar())) {
            // getStar is handed straight to setRating, so its value is used as the star count
            // without scaling.
            holder.ratingBar.setRating(mData.get(position).getStar());
        } else {
            holder.ratingBar.setRating(0);
        }
        return convertView;
    }
}
