package com.bridemex.daishuxueche.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture clipped to a round shape: a circle when the view is square
 * (avatars), otherwise a rectangle with rounded corners. Anything the ImageView draws, Ion's
 * placeholders and fades included, is clipped the same way.
 */
public class RoundedImageView extends ImageView {

    /**
     * Corner radius of non-square views, in dip.
     */
    private static final float CORNER_RADIUS_DIP = 6f;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final RectF mBounds = new RectF();
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCornerRadius = CORNER_RADIUS_DIP * getResources().getDisplayMetrics().density;
        // DST_OUT with an inverse path clears everything outside the shape, with smooth edges.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskPath.reset();
        mBounds.set(0, 0, w, h);
        if (w == h) {
            mMaskPath.addCircle(w / 2f, h / 2f, w / 2f, Path.Direction.CW);
        } else {
            float r = Math.min(mCornerRadius, Math.min(w, h) / 2f);
            mMaskPath.addRoundRect(mBounds, r, r, Path.Direction.CW);
        }
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int saved = canvas.saveLayer(mBounds, null);
        super.onDraw(canvas);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(saved);
    }
}
