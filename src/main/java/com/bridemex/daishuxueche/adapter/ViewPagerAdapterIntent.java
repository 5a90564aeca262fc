/*
 * Builds the pages of a ViewPager from a list of image addresses, one page per image, each an
 * item_viewpager layout whose centre image is loaded by Ion. When a list of link addresses is
 * supplied, tapping a page opens WebViewActivity with the link at the same index. instantiateItem
 * inflates each page, adds it to the container and returns it as its own key, and destroyItem
 * removes that same view.
 */
package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.util.Api;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class ViewPagerAdapterIntent extends PagerAdapter {

    private List<String> urls;
    private List<String> imgs;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ViewPagerAdapterIntent(Context context, List<String> imgs,List<String> urls) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.imgs = imgs;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return imgs==null?0:imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.item_viewpager, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageCenter);
        Ion.with(imageView).load(imgs.get(position));
        // urls is indexed in step with imgs, so it needs an entry at every position that can be
        // tapped; no click listener is attached at all when Api.isNullOrEmpty rejects the list.
        if(!Api.isNullOrEmpty(urls)) {
            // Copied into a final local so the anonymous listener can read the position.
            final int pos = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = urls.get(pos);
                    // A page whose link is empty does nothing when tapped.
                    if(!Api.isNullOrEmpty(url)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("title", "活动页面");
                        intent.putExtra("KEY_WEB_URL", url);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned from instantiateItem, so it can be cast back and removed.
        container.removeView((View) object);
    }
}
