/*
 * Creates each page on demand as a full-size ImageView with the drawable at that position, cropped
 * to fill. The page object is the view itself, so isViewFromObject compares identity and
 * destroyItem only removes the view.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Welcome pager: one full-screen picture per page, from the given drawable ids.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mImgs;

    public ViewPagerAdapter(Context context, int[] imgs) {
        this.mContext = context;
        this.mImgs = imgs;
    }

    @Override
    public int getCount() {
        // A null id array means no pages.
        return mImgs != null ? mImgs.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loaded from resources each time the page is instantiated; nothing is kept once
        // destroyItem removes the view.
        imageView.setImageResource(mImgs[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
