/*
 * Caches the widgets of one item view in public fields, each looked up by ID in assignViews;
 * before that call every field is null.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.RoundedImageView;

public class TrmainerViewHolder {

    public RoundedImageView trmainerAvatar;    //教练头像
    public TextView         trmainerName;    //教练名字
    public RatingBar        ratingBar;     //星级
    /**
     * ivVerify and tvVerify are an image and a text view found under separate IDs, iv_verify and
     * tv_verify.
     */
    public ImageView        ivVerify;
    public TextView         tvVerify;
    public TextView         teachAge;       //教龄
    public TextView         tvDistance;      //距离
    public ImageView        sort;       //推荐

    public void assignViews(View view) {
        trmainerAvatar = (RoundedImageView) view.findViewById(R.id.trmainer_avatar);
        trmainerName = (TextView) view.findViewById(R.id.tv_tranier_name);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_trainer);
        ivVerify = (ImageView) view.findViewById(R.id.iv_verify);
        tvVerify = (TextView) view.findViewById(R.id.tv_verify);
        teachAge = (TextView) view.findViewById(R.id.tv_teach_age);
        tvDistance = (TextView) view.findViewById(R.id.tv_trmainer_distance);
        // Uses the same iv_sort ID as SchoolViewHolder, so both holders take a sort view from any
        // layout that defines that ID.
        sort = (ImageView) view.findViewById(R.id.iv_sort);
    }
}
