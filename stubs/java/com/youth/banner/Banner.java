/*
 * Stand-in for the youth Banner library (not served by any registry): a working image pager with
 * the members this app calls.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless image carousel: a ViewPager whose pages are filled by an {@link ImageLoader}, turning
 * by itself every {@link #setDelayTime(int) delay} while auto-play is on, with a row of dots for
 * the current page. Configure it with the setters, then call {@link #start()}; calling start()
 * again rebuilds it from the current settings.
 * <p>
 * With more than one image the pager holds two extra pages, a copy of the last image before the
 * first and a copy of the first after the last; landing on a copy jumps to the real page, so
 * swiping and auto-play go round without end.
 */
public class Banner extends FrameLayout {
    private static final String TAG = "Banner";

    /** Style: no indicator. */
    private static final int STYLE_NONE = 0;
    /** Indicator gravities, as the callers pass them: 5 left, 6 centre, 7 right. */
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<Object> mImages = new ArrayList<>();
    private final List<ImageView> mPageViews = new ArrayList<>();
    private final List<View> mDots = new ArrayList<>();

    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mStyle = 1;
    private int mIndicatorGravity = 6;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    /** True between startAutoPlay and stopAutoPlay; touch pauses the timer without clearing it. */
    private boolean mPlaying;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1 && mAutoPlay) {
                int current = mPager.getCurrentItem();
                // Still on a copy page (its jump not made yet): go to the real page first.
                if (current >= count + 1) {
                    current = 1;
                    mPager.setCurrentItem(current, false);
                } else if (current == 0) {
                    current = count;
                    mPager.setCurrentItem(current, false);
                }
                mPager.setCurrentItem(current + 1, true);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(10);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = mImages.size();
                if (state != ViewPager.SCROLL_STATE_IDLE || count <= 1) {
                    return;
                }
                int current = mPager.getCurrentItem();
                if (current == 0) {
                    mPager.setCurrentItem(count, false);
                } else if (current == count + 1) {
                    mPager.setCurrentItem(1, false);
                }
            }
        });
    }

    /** 1 shows a dot per image; 0 shows no indicator. */
    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** The list is copied; its entries are handed to the image loader as they are. */
    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        return this;
    }

    /** The class is instantiated with its no-argument constructor. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            Log.e(TAG, "Cannot create page transformer " + transformer, e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    /** 5 puts the dots on the left, 7 on the right, anything else in the middle. */
    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type;
        return this;
    }

    /** Milliseconds each page stays before auto-play turns it. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Builds the pages and dots from the current settings and, when auto-play is on, starts
     * turning the pages.
     */
    public Banner start() {
        stopAutoPlay();
        buildPages();
        buildIndicator();
        mPager.setAdapter(new BannerAdapter());
        if (mImages.size() > 1) {
            mPager.setCurrentItem(1, false);
        }
        showDot(0);
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        mPlaying = true;
        mHandler.removeCallbacks(mTurnPage);
        mHandler.postDelayed(mTurnPage, mDelayTime);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mTurnPage);
    }

    /** Holds the timer while a finger is on the banner, so it does not turn under the finger. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPlaying && mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mTurnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mTurnPage);
                mHandler.postDelayed(mTurnPage, mDelayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private void buildPages() {
        mPageViews.clear();
        int count = mImages.size();
        int pages = count > 1 ? count + 2 : count;
        for (int i = 0; i < pages; i++) {
            final int real = count > 1 ? toRealPosition(i) : i;
            ImageView view = mImageLoader != null
                    ? mImageLoader.createImageView(getContext())
                    : new ImageView(getContext());
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(real), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(real);
                    }
                }
            });
            mPageViews.add(view);
        }
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        mDots.clear();
        int count = mImages.size();
        if (mStyle == STYLE_NONE || count <= 1) {
            mIndicator.setVisibility(GONE);
            return;
        }
        mIndicator.setVisibility(VISIBLE);
        if (mIndicatorGravity == GRAVITY_LEFT) {
            mIndicator.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (mIndicatorGravity == GRAVITY_RIGHT) {
            mIndicator.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            mIndicator.setGravity(Gravity.CENTER);
        }
        int size = dp(8);
        int margin = dp(4);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mIndicator.addView(dot, lp);
            mDots.add(dot);
        }
    }

    private void showDot(int realPosition) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == realPosition ? 0xFFFFFFFF : 0x88FFFFFF);
            mDots.get(i).setBackground(circle);
        }
    }

    /** Pager position to image index, allowing for the two copy pages. */
    private int toRealPosition(int position) {
        int count = mImages.size();
        if (count <= 1) {
            return 0;
        }
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPageViews.get(position);
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
