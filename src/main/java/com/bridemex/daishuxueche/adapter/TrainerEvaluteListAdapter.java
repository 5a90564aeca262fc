/*
 * Binds student evaluations of a coach to rows of the item_student_comments layout, one row per
 * list entry, recycling rows through an EvaluateViewHolder kept as the view tag. Every bound field
 * is reset when its value is empty: the avatar falls back to the icon_user resource, the texts
 * become empty and the four ratings drop to 0. A recycled row therefore shows no field from the
 * entry it held before.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.bean.TrainerEvaluateEntity;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.viewholder.EvaluateViewHolder;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class TrainerEvaluteListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TrainerEvaluateEntity> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it holds no state
     * between rows.
     */
    private EvaluateViewHolder holder;

    public TrainerEvaluteListAdapter(List<TrainerEvaluateEntity> data, Context context) {
        this.mData = data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // isEmpty is called directly, so the list given to the constructor must not be null; an
        // empty list gives 0.
        return !mData.isEmpty()?mData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mData!= null ? mData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view with no tag gets a fresh layout and holder, just like a missing one.
        if(convertView==null || convertView.getTag()==null) {
            holder = new EvaluateViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_student_comments, null);
            holder.assignViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }
        if(!Api.isNullOrEmpty(mData.get(position).getHead_img())) {
            // With a non-empty head image address Ion loads it asynchronously; otherwise the
            // default user icon replaces whatever the recycled row showed.
            Ion.with(holder.avatar)
                    .load(mData.get(position).getHead_img());
        } else {
            holder.avatar.setImageResource(R.mipmap.icon_user);
        }

        // Empty text fields are cleared explicitly so a reused row does not keep the previous
        // comment, nickname or time.
        if(!Api.isNullOrEmpty(mData.get(position).getContent())) {
            holder.content.setText(mData.get(position).getContent());
        } else {
            holder.content.setText("");
        }

        if(!Api.isNullOrEmpty(mData.get(position).getNickname())) {
            holder.userName.setText(mData.get(position).getNickname());
        } else {
            holder.userName.setText("");
        }

        if(!Api.isNullOrEmpty(mData.get(position).getCreate_time())) {
            holder.time.setText(mData.get(position).getCreate_time());
        } else {
            holder.time.setText("");
        }

        // Each of the four coach ratings is a numeric string, e.g. "4.5" becomes a rating of 4.5f;
        // an unparsable string throws NumberFormatException, and an empty one resets the bar to 0.
        if(!Api.isNullOrEmpty(mData.get(position).getCoach_evaluation_one())) {
            holder.star1.setRating(Float.parseFloat(mData.get(position).getCoach_evaluation_one()));
        } else {
            holder.star1.setRating(0);
        }
        if(!Api.isNullOrEmpty(mData.get(position).getCoach_evaluation_two())) {
            holder.star2.setRating(Float.parseFloat(mData.get(position).getCoach_evaluation_two()));
        } else {
            holder.star2.setRating(0);
        }
        if(!Api.isNullOrEmpty(mData.get(position).getCoach_evaluation_three())) {
            holder.star3.setRating(Float.parseFloat(mData.get(position).getCoach_evaluation_three()));
        } else {
            holder.star3.setRating(0);
        }
        if(!Api.isNullOrEmpty(mData.get(position).getCoach_evaluation_four())) {
            holder.star4.setRating(Float.parseFloat(mData.get(position).getCoach_evaluation_four()));
        } else {
            holder.star4.setRating(0);
        }
        return convertView;
    }
}
