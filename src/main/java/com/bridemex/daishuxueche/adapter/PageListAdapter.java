/*
 * Shows trainer cards from RecommendTrainerListData entities in rows inflated from
 * item_recommend_trainer. getView reuses rows through the tagged inner ViewHolder. It loads the
 * avatar with Ion, falling back to icon_user when loading fails. It shows or hides the verified
 * badge and turns the rating and distance strings into numbers for display.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.RecommendTrainerListData;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 全部陪练列表
 */
public class PageListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<RecommendTrainerListData.DataEntity.RecommendTrmainer> mData;
    private Context mContext;
    /**
     * Reassigned on every getView call; it only holds the row being bound.
     */
    private ViewHolder holder;

    public PageListAdapter(List<RecommendTrainerListData.DataEntity.RecommendTrmainer> data, Context context) {
        mData = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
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
            convertView = mLayoutInflater.inflate(R.layout.item_recommend_trainer, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }

        if (!Api.isNullOrEmpty(mData.get(position).getImg())) {
            // Only a non-empty image address triggers a load; an empty one leaves whatever image
            // the recycled view last held.
            Ion.with(holder.trmainerAvatar).error(R.mipmap.icon_user).load(mData.get(position).getImg());
        }
        if (!Api.isNullOrEmpty(mData.get(position).getName())) {
            holder.trmainerName.setText(mData.get(position).getName().trim());
        }
        // A value of "1" after trimming shows both the badge icon and its label; any other value
        // hides both, so a recycled row never keeps a stale badge.
        if ("1".equals(mData.get(position).getIs_true().trim())) {
            holder.ivVerify.setVisibility(View.VISIBLE);
            holder.tvVerify.setVisibility(View.VISIBLE);
        } else {
            holder.ivVerify.setVisibility(View.GONE);
            holder.tvVerify.setVisibility(View.GONE);
        }
        if (!Api.isNullOrEmpty(mData.get(position).getDriving_age())) {
            holder.teachAge.setText(mData.get(position).getDriving_age().trim() + "年教龄");
        }
        if (!Api.isNullOrEmpty(mData.get(position).getStar())) {
            // The star string is parsed as a float and passed straight to the rating bar, e.g.
            // "4.5" fills four and a half stars.
            holder.ratingBar.setRating(Float.parseFloat(mData.get(position).getStar()));
        }
        if (!Api.isNullOrEmpty(mData.get(position).getDistance())) {
            // The raw distance is divided by 1000 and shown with two decimals plus "km", e.g.
            // "2500" gives 2.5 and then "2.50km".
            float distance = Float.parseFloat(mData.get(position).getDistance()) / 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceString = df.format(distance);

            holder.tvDistance.setText(distanceString + "km");
        }
        return convertView;
    }

    /**
     * Caches the seven views of one row so findViewById runs once per inflated row rather than on
     * every bind.
     */
    class ViewHolder {
        private RoundedImageView trmainerAvatar;
        private TextView trmainerName;
        private RatingBar ratingBar;
        private ImageView ivVerify;
        private TextView tvVerify;
        private TextView teachAge;
        private TextView tvDistance;

        private void assignViews(View view) {
            trmainerAvatar = (RoundedImageView) view.findViewById(R.id.trmainer_avatar);
            trmainerName = (TextView) view.findViewById(R.id.tv_tranier_name);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_trainer);
            ivVerify = (ImageView) view.findViewById(R.id.iv_verify);
            tvVerify = (TextView) view.findViewById(R.id.tv_verify);
            teachAge = (TextView) view.findViewById(R.id.tv_teach_age);
            tvDistance = (TextView) view.findViewById(R.id.tv_trmainer_distance);
        }
    }
}
