/*
 * Stand-in for the ViewPagerIndicator library (not served by any registry): a row of circles for
 * the pages of a ViewPager, the current one filled.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page, centred in the view: each page circle filled with the page colour
 * and outlined with the stroke, and a fill-colour circle over the current page that slides along
 * as the pager is dragged.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private float mRadius;
    private int mCurrentPage;
    private float mPageOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        // The attrs and defStyle reach only View here, so layout attributes such as radius,
        // fillColor or strokeColor are never read and the fixed defaults below always apply,
        // unlike the library, which reads them from the layout tag.
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(0x00000000);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(0xFFDDDDDD);
        mStrokePaint.setStrokeWidth(density);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Nothing here checks for an adapter: the library throws IllegalStateException when the
        // pager has none, while this stub accepts the pager and draws no circles while it has no
        // adapter.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = view.getCurrentItem();
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setPageColor(int pageColor) {
        mPagePaint.setColor(pageColor);
        invalidate();
    }

    public void setFillColor(int fillColor) {
        mFillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokePaint.setStrokeWidth(strokeWidth);
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    /** Centre-to-centre distance of two circles: a diameter of circle and a diameter of gap. */
    private float getSpacing() {
        return mRadius * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        float stroke = mStrokePaint.getStrokeWidth();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * getSpacing() + 2 * mRadius + stroke : 0));
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + stroke);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = getSpacing();
        float rowWidth = (count - 1) * spacing;
        float innerLeft = getPaddingLeft();
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float firstX = innerLeft + innerWidth / 2f - rowWidth / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        float strokeRadius = mRadius - mStrokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = firstX + i * spacing;
            if (mPagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, strokeRadius, mPagePaint);
            }
            if (mStrokePaint.getStrokeWidth() > 0 && strokeRadius > 0) {
                canvas.drawCircle(cx, cy, strokeRadius, mStrokePaint);
            }
        }
        float fillX = firstX + (mCurrentPage + mPageOffset) * spacing;
        canvas.drawCircle(fillX, cy, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    /** A jump without scrolling (setCurrentItem while idle) moves the fill at once. */
    @Override
    public void onPageSelected(int position) {
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
