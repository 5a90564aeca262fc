/*
 * Caches the avatar, name, time, content and four rating bars of one item view in public fields,
 * found by ID in assignViews; the fields are null before that call.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.RoundedImageView;

public class EvaluateViewHolder {

    public RoundedImageView avatar;
    public TextView         userName;
    public TextView         time;
    public TextView         content;
    public RatingBar        star1;  //教练态度
    public RatingBar        star2;  //专业知识
    public RatingBar        star3;  //教学技巧
    public RatingBar        star4;  //总体评价

    public void assignViews(View convertView) {
        avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
        userName = (TextView) convertView.findViewById(R.id.tv_name);
        time = (TextView) convertView.findViewById(R.id.tv_create_time);
        content = (TextView) convertView.findViewById(R.id.tv_content);
        star1 = (RatingBar) convertView.findViewById(R.id.rb1);
        star2 = (RatingBar) convertView.findViewById(R.id.rb2);
        star3 = (RatingBar) convertView.findViewById(R.id.rb3);
        star4 = (RatingBar) convertView.findViewById(R.id.rb4);
        // Sets v_under visible on every call; the view is not kept in a field, so later code
        // cannot reach it through this holder.
        convertView.findViewById(R.id.v_under).setVisibility(View.VISIBLE);
    }
}
