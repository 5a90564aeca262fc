package com.bridemex.daishuxueche.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bridemex.daishuxueche.R;
import com.bridemex.daishuxueche.widget.gestureimage.GestureImageView;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.util.List;

/**
 * Picture viewer pager: one zoomable picture per page, each given as a web address or as an
 * absolute file path (as the exam pagers pass cached pictures, without a file:// scheme).
 */
public class ViewPagerAdapter1 extends PagerAdapter {

    private Context mContext;
    private List<String> mUrls;

    /**
     * Declares NoSuchFieldException because ViewPagerActivity catches it around this call.
     */
    public ViewPagerAdapter1(Context context, List<String> urls) throws NoSuchFieldException {
        this.mContext = context;
        this.mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls != null ? mUrls.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GestureImageView imageView = new GestureImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String url = mUrls.get(position);
        if (url != null && url.startsWith("/")) {
            // Ion reads local files only through a file:// address.
            url = Uri.fromFile(new File(url)).toString();
        }
        Ion.with(imageView)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .load(url);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
