/*
 * Lists evaluations of a place in rows inflated from item_student_comments, bound through an
 * EvaluateViewHolder stored as the row's tag. getView copies the author's avatar, nickname, text
 * and time into the row. It then parses four separate score strings into four rating bars. Empty
 * fields are skipped, so a recycled row keeps its earlier value for them.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.PlaceEvaluateEntity;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.viewholder.EvaluateViewHolder;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class PlaceEvaluteListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<PlaceEvaluateEntity> mData;
    private Context mContext;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private EvaluateViewHolder holder;

    public PlaceEvaluteListAdapter(List<PlaceEvaluateEntity> data, Context context) {
        mData = data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The row count equals the list size; an empty list yields zero rows.
        return !mData.isEmpty() ?mData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() != null) {
            holder = (EvaluateViewHolder)convertView.getTag();
        } else {
            holder = new EvaluateViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_student_comments, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        }
        if(!Api.isNullOrEmpty(mData.get(position).getHead_img())){
            // The avatar loads through Ion and shows icon_user if loading fails; an empty address
            // leaves the view as it was.
            Ion.with(holder.avatar).error(R.mipmap.icon_user).load(mData.get(position).getHead_img());
        }
        if(!Api.isNullOrEmpty(mData.get(position).getContent())){
            holder.content.setText(mData.get(position).getContent());
        }
        if(!Api.isNullOrEmpty(mData.get(position).getNickname())){
            holder.userName.setText(mData.get(position).getNickname());
        }
        if(!Api.isNullOrEmpty(mData.get(position).getCreate_time())){
            holder.time.setText(mData.get(position).getCreate_time());
        }


        // Each of the four score strings feeds its own rating bar in order, e.g. a first score of
        // "3" fills three stars on star1.
        if(!Api.isNullOrEmpty(mData.get(position).getPlace_evaluation_one())){
            holder.star1.setRating(Float.parseFloat(mData.get(position).getPlace_evaluation_one()));
        }
        if(!Api.isNullOrEmpty(mData.get(position).getPlace_evaluation_two())){
            holder.star2.setRating(Float.parseFloat(mData.get(position).getPlace_evaluation_two()));
        }
        if(!Api.isNullOrEmpty(mData.get(position).getPlace_evaluation_three())){
            holder.star3.setRating(Float.parseFloat(mData.get(position).getPlace_evaluation_three()));
        }
        if(!Api.isNullOrEmpty(mData.get(position).getPlace_evaluation_four())){
            holder.star4.setRating(Float.parseFloat(mData.get(position).getPlace_evaluation_four()));
        }
        return convertView;
    }
}
