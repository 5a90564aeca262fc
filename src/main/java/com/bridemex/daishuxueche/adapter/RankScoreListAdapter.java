/*
 * Shows a mock-exam ranking from RankScoreEntity items in rows inflated from item_rank_score,
 * bound through the inner ViewHolder. The rank shown is the list position plus one, so the list
 * must already be in rank order. The avatar, nickname, time used (formatted as mm:ss) and score
 * are copied in. The top three positions each get their own text colour across all five text
 * views, and every later row is set back to black.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.RankScoreEntity;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.widget.RoundedImageView;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 模拟考试
 */

public class RankScoreListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<RankScoreEntity> mData;
    protected Context mContext;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder holder;

    public RankScoreListAdapter(Context context, List<RankScoreEntity> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // Api.isNullOrEmpty covers both a null and an empty list here, giving zero rows.
        return Api.isNullOrEmpty(mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return Api.isNullOrEmpty(mData) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_rank_score, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }
        // Ranks are 1-based, e.g. position 0 shows "1" and position 9 shows "10".
        holder.num.setText(""+(position+1));
        if(!Api.isNullOrEmpty(mData.get(position).getHead_img())){
            // Unlike the other lists, no error image is set, so a failed load leaves the view as
            // Ion leaves it; an empty address sets icon_user explicitly.
            Ion.with(holder.avatar).load(mData.get(position).getHead_img());
        }else{
            holder.avatar.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_user));
        }
        if(!Api.isNullOrEmpty(mData.get(position).getNickname())){
            holder.nickName.setText(mData.get(position).getNickname());
        }
        if(!Api.isNullOrEmpty(mData.get(position).getUsed_time())){
            // The time used is handed to Api.convert2String with the "mm:ss" pattern, so only
            // minutes and seconds appear.
            holder.useTime.setText(Api.convert2String(mData.get(position).getUsed_time(),"mm:ss"));
        }
        if(!Api.isNullOrEmpty(mData.get(position).getScore())){
            // Concatenating with "" turns the score into text before setting it.
            holder.score.setText(""+mData.get(position).getScore());
        }
        // Colours are set on every bind, including the default branch, so a recycled top-three row
        // turns back to black when reused further down.
        switch (position) {
            case 0:
                  // First place uses the app theme colour for the rank, name, time, score and
                  // label.
                  holder.num.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                  holder.nickName.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                  holder.useTime.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                  holder.score.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                  holder.union.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme_color));
                break;
            case 1:
                  // Second and third place use their own colour resources, enterke2Color and
                  // enterke3Color.
                  holder.num.setTextColor(ContextCompat.getColor(mContext, R.color.enterke2Color));
                  holder.nickName.setTextColor(ContextCompat.getColor(mContext, R.color.enterke2Color));
                  holder.useTime.setTextColor(ContextCompat.getColor(mContext, R.color.enterke2Color));
                  holder.score.setTextColor(ContextCompat.getColor(mContext, R.color.enterke2Color));
                  holder.union.setTextColor(ContextCompat.getColor(mContext, R.color.enterke2Color));
                break;
            case 2:
                  holder.num.setTextColor(ContextCompat.getColor(mContext, R.color.enterke3Color));
                  holder.nickName.setTextColor(ContextCompat.getColor(mContext, R.color.enterke3Color));
                  holder.useTime.setTextColor(ContextCompat.getColor(mContext, R.color.enterke3Color));
                  holder.score.setTextColor(ContextCompat.getColor(mContext, R.color.enterke3Color));
                  holder.union.setTextColor(ContextCompat.getColor(mContext, R.color.enterke3Color));
                break;
            default:
                  holder.num.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                  holder.nickName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                  holder.useTime.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                  holder.score.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                  holder.union.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                break;
        }

        return convertView;
    }

    /**
     * Holds the six views of one ranking row, looked up once when the row is inflated.
     */
    class ViewHolder{
        private TextView num;
        private TextView nickName;
        private TextView useTime;
        private TextView score;
        private TextView union;
        private RoundedImageView avatar;

        private void  assignViews(View view){
            num = (TextView)view.findViewById(R.id.tv_num);
            nickName = (TextView)view.findViewById(R.id.tv_nick_name);
            useTime = (TextView)view.findViewById(R.id.tv_use_time);
            score = (TextView)view.findViewById(R.id.tv_score);
            // The label view is recoloured with the other text views so that the whole row changes
            // colour together.
            union = (TextView)view.findViewById(R.id.tv_union_label);
            avatar = (RoundedImageView)view.findViewById(R.id.imgHead);
        }
    }
}
