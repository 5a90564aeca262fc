/*
 * Keeps the widgets of one item view in public fields, found by ID in assignViews; all are null
 * until that call, and an ID missing from the view leaves its field null.
 */
package com.bridemex.daishuxueche.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.RoundedImageView;

public class SchoolViewHolder {

    public ImageView         sort;    //推荐
    public ImageView         hot;    //火热
    public RoundedImageView  schoolAvatar;    //驾校图片
    public TextView          schoolName;    //驾校名字
    public TextView          schoolAddr;    //驾校地址
    public TextView          trmainerNum;    //教练人数
    public TextView          distance;       //距离

    public void assignViews(View view) {
        // sort and hot are plain ImageViews while the school picture is a RoundedImageView; each
        // cast must match the layout's element type or it throws ClassCastException.
        sort = (ImageView) view.findViewById(R.id.iv_sort);
        hot = (ImageView) view.findViewById(R.id.iv_hot);
        schoolAvatar = (RoundedImageView) view.findViewById(R.id.school_avatar);
        schoolName = (TextView) view.findViewById(R.id.tv_school_name);
        schoolAddr = (TextView) view.findViewById(R.id.tv_school_addr);
        trmainerNum = (TextView) view.findViewById(R.id.tv_number_trmainer);
        distance = (TextView) view.findViewById(R.id.tv_school_distance);
    }
}
