/*
 * Finds the widgets of one item view by ID in assignViews and keeps them in public fields for
 * later reads; until assignViews is called, every field is null.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.RoundedImageView;

public class ExamRoomViewHolder {

    public RoundedImageView avatar;
    public RatingBar mRating;
    public TextView mTvName;
    public TextView mTvIntroduce;
    public TextView mTvDistance;
    public ImageView mIvVerify;
    /**
     * Held as a plain View, so whatever widget type sits under v_line can be stored without a
     * cast.
     */
    public View     mUnderLine;

    public void assignViews(View view) {
        avatar = (RoundedImageView) view.findViewById(R.id.exam_room_avatar);
        mIvVerify = (ImageView) view.findViewById(R.id.iv_vip);
        mTvName = (TextView) view.findViewById(R.id.tv_exam_room_name);
        mTvIntroduce = (TextView) view.findViewById(R.id.tv_introduce);
        mRating = (RatingBar) view.findViewById(R.id.rb_exam_room);
        mTvDistance = (TextView) view.findViewById(R.id.tv_distance);
        mUnderLine = view.findViewById(R.id.v_line);
    }
}
