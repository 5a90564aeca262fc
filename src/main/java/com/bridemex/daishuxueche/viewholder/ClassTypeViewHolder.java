/*
 * Caches the widgets of one item view: assignViews looks each one up by ID once and keeps it in a
 * public field, which stays null until that call.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassTypeViewHolder {

    public RoundedImageView avatar;
    public TextView         title;
    public TextView         price;
    /**
     * Indexes 0 to 3 hold tv_describe1 to tv_describe4 in the order they are added, and each call
     * to assignViews replaces the list.
     */
    public List<TextView>   describes;   //四行描述

    public void assignViews(View view) {
        avatar = (RoundedImageView) view.findViewById(R.id.iv_icon);
        title = (TextView) view.findViewById(R.id.tv_title);
        price = (TextView) view.findViewById(R.id.tv_price);
        describes = new ArrayList<>();
        describes.add((TextView) view.findViewById(R.id.tv_describe1));
        describes.add((TextView) view.findViewById(R.id.tv_describe2));
        describes.add((TextView) view.findViewById(R.id.tv_describe3));
        describes.add((TextView) view.findViewById(R.id.tv_describe4));
    }
}
