/*
 * Places the drawable through an image matrix built from three values: a scale, and the x and y of
 * the picture's centre. Every gesture changes these values, and applyMatrix turns them into the
 * matrix. syncTransform resets them to a centred fit whenever the drawable, its intrinsic size or
 * the view size changes. zoomTo and moveBy both clamp the position, so the picture either covers
 * the view or stays centred. Pinches go to a scale detector, while drags, flings and taps go to a
 * gesture detector. Animations advance one frame at a time through the mAnimator runnable.
 */
package com.bridemex.daishuxueche.widget.gestureimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture full size: it starts fitted and centred, pinch zooms around the
 * fingers (up to five times the fitted size), drags and flings when zoomed, and a double tap
 * toggles between fitted and twice that. A fling runs as a FlingAnimation driven by this view.
 * When the picture cannot move further sideways, a parent such as a ViewPager takes the gesture.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_ZOOM = 5.0f;
    private static final float DOUBLE_TAP_ZOOM = 2.0f;

    private boolean mInitialized = false;
    private final Matrix mImageMatrix = new Matrix();
    /**
     * Scale of the picture, and where its centre sits in view coordinates.
     */
    private float mScale = 1.0f;
    private float mFitScale = 1.0f;
    private float mPositionX;
    private float mPositionY;
    /**
     * Drawable and sizes the current transform was computed for.
     */
    private Drawable mLastDrawable;
    private int mDrawableWidth;
    private int mDrawableHeight;
    private int mViewWidth;
    private int mViewHeight;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private FlingAnimation mFlingAnimation;
    private GestureImageViewListener mGestureImageViewListener;

    private Animation mAnimation;
    private long mLastFrameTime;
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            // The animation is read once, so a frame keeps working on the same one even if update
            // causes animationStart or animationStop to replace mAnimation.
            Animation animation = mAnimation;
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            long delta = now - mLastFrameTime;
            mLastFrameTime = now;
            // Another frame is posted only while update returns true and the animation is still
            // current. A finished animation is cleared, but one that was replaced during the frame
            // is left alone.
            if (animation.update(GestureImageView.this, delta) && mAnimation == animation) {
                postOnAnimation(this);
            } else if (mAnimation == animation) {
                mAnimation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // MATRIX is the only scale type under which ImageView draws with the matrix passed to
        // setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply onto the current scale, so a pinch compounds from frame
                // to frame: a factor of 1.1 twice gives 1.21 times. zoomTo then clamps the result.
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll events are ignored during a pinch, so the picture is not dragged and
                // zoomed at the same time.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                float oldX = mPositionX;
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the picture follow the finger.
                moveBy(-distanceX, -distanceY);
                // Stuck at a side while swiping sideways: let the parent page instead.
                if (mPositionX == oldX && Math.abs(distanceX) > Math.abs(distanceY)) {
                    // A fitted picture is clamped to the centre, so every sideways drag on it is
                    // stuck and passes to the parent.
                    disallowParentIntercept(false);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fitted picture cannot move, so the fling is left unhandled.
                if (!isZoomed()) {
                    return false;
                }
                mFlingAnimation.setVelocityX(velocityX);
                mFlingAnimation.setVelocityY(velocityY);
                animationStart(mFlingAnimation);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture returns to the fit, and a fitted one goes to twice the fit.
                // Either way zoomTo keeps the tapped point under the finger.
                if (isZoomed()) {
                    zoomTo(mFitScale, e.getX(), e.getY());
                } else {
                    zoomTo(mFitScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        mFlingAnimation = new FlingAnimation();
        mFlingAnimation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float dx, float dy) {
                moveBy(dx, dy);
            }

            @Override
            public void onComplete() {
            }
        });
        // This flag is set last. The superclass constructor may call setImageDrawable before these
        // fields exist, and while the flag is false those early calls leave the detectors and the
        // transform alone.
        mInitialized = true;
    }

    public void setGestureImageViewListener(GestureImageViewListener listener) {
        mGestureImageViewListener = listener;
    }

    /**
     * Runs an animation once per frame until its update returns false or another one starts.
     */
    public void animationStart(Animation animation) {
        // Removing the pending frame first keeps only one runner per view. Restarting the frame
        // clock makes the first delta count only from now.
        removeCallbacks(mAnimator);
        mAnimation = animation;
        mLastFrameTime = SystemClock.uptimeMillis();
        postOnAnimation(mAnimator);
    }

    public void animationStop() {
        mAnimation = null;
        removeCallbacks(mAnimator);
    }

    /**
     * The picture is always placed by this view's matrix, so other scale types are ignored.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Calls made from inside the superclass constructor are skipped here. That drawable is
        // fitted later, on the first size change or draw.
        if (mInitialized) {
            animationStop();
            syncTransform();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncTransform();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Loaders such as Ion swap the picture inside their drawable, so sizes are checked here too.
        syncTransform();
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame callbacks so no animation keeps running for a detached view.
        animationStop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch halts a running fling, so touching the picture catches it in place.
            animationStop();
            // Zoomed pictures keep the gesture; fitted ones let a parent ViewPager swipe.
            disallowParentIntercept(isZoomed());
            if (mGestureImageViewListener != null) {
                mGestureImageViewListener.onTouch(event.getX(), event.getY());
            }
        }
        if (event.getPointerCount() > 1) {
            // A second finger always claims the gesture, so a parent never takes over a pinch.
            disallowParentIntercept(true);
        }
        // The scale detector sees each event first, so isInProgress is already current when
        // onScroll checks it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed, so both detectors receive the whole gesture starting from its
        // down event.
        return true;
    }

    private boolean isZoomed() {
        // Scales within 1% above the fit count as fitted. A pinch that ends just above the fit
        // still lets the parent swipe and lets a double tap zoom in.
        return mScale > mFitScale * 1.01f;
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Refits the picture when the drawable, its size or the view size changed.
     */
    private void syncTransform() {
        if (!mInitialized) {
            return;
        }
        Drawable d = getDrawable();
        int dw = d == null ? 0 : d.getIntrinsicWidth();
        int dh = d == null ? 0 : d.getIntrinsicHeight();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Unchanged inputs return early here. Because this check runs on every draw, returning
        // early is what keeps a zoomed or dragged picture in its current state.
        if (d == mLastDrawable && dw == mDrawableWidth && dh == mDrawableHeight
                && vw == mViewWidth && vh == mViewHeight) {
            return;
        }
        mLastDrawable = d;
        mDrawableWidth = dw;
        mDrawableHeight = dh;
        mViewWidth = vw;
        mViewHeight = vh;
        // The new values are cached before this check. A view with no room yet is therefore fitted
        // only once a real size arrives and differs from the cache.
        if (vw <= 0 || vh <= 0) {
            return;
        }
        // Drawables without an intrinsic size report zero or less and are treated as view-sized,
        // which gives a fit scale of 1.
        float w = dw > 0 ? dw : vw;
        float h = dh > 0 ? dh : vh;
        // The smaller ratio makes the whole picture fit. A 2000x1000 picture in a 1080x1920 view
        // gets min(0.54, 1.92) = 0.54 and is shown at 1080x540.
        mFitScale = Math.min(vw / w, vh / h);
        mScale = mFitScale;
        mPositionX = vw / 2f;
        mPositionY = vh / 2f;
        applyMatrix();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The scale stays between the fit and MAX_ZOOM times the fit. With a fit of 0.54, the
        // largest scale is 2.7.
        float newScale = Math.max(mFitScale, Math.min(scale, mFitScale * MAX_ZOOM));
        float ratio = newScale / mScale;
        // Keep the point under the fingers in place.
        float fx = focusX - getPaddingLeft();
        float fy = focusY - getPaddingTop();
        // Positions are relative to the padded area, and the centre's distance from the focus
        // grows by the ratio. With focus 200, centre 540 and ratio 2, the new centre is 200 + 340
        // × 2 = 880, so the content point at 200 stays under the fingers.
        mPositionX = fx + (mPositionX - fx) * ratio;
        mPositionY = fy + (mPositionY - fy) * ratio;
        mScale = newScale;
        clampPosition();
        applyMatrix();
        if (mGestureImageViewListener != null) {
            mGestureImageViewListener.onScale(mScale);
            mGestureImageViewListener.onPosition(mPositionX, mPositionY);
        }
    }

    private void moveBy(float dx, float dy) {
        mPositionX += dx;
        mPositionY += dy;
        clampPosition();
        applyMatrix();
        if (mGestureImageViewListener != null) {
            mGestureImageViewListener.onPosition(mPositionX, mPositionY);
        }
    }

    /**
     * A picture smaller than the view stays centred; a larger one may not leave a gap at its edges.
     */
    private void clampPosition() {
        mPositionX = clamp(mPositionX, scaledWidth(), mViewWidth);
        mPositionY = clamp(mPositionY, scaledHeight(), mViewHeight);
    }

    private static float clamp(float position, float size, int viewSize) {
        if (size <= viewSize) {
            return viewSize / 2f;
        }
        // A picture larger than the view may have its centre anywhere from viewSize - size/2 to
        // size/2, so its edges never move inside the view. A size of 2160 in a 1080 view allows
        // centres from 0 to 1080.
        float min = viewSize - size / 2f;
        float max = size / 2f;
        return Math.max(min, Math.min(position, max));
    }

    private float scaledWidth() {
        return (mDrawableWidth > 0 ? mDrawableWidth : mViewWidth) * mScale;
    }

    private float scaledHeight() {
        return (mDrawableHeight > 0 ? mDrawableHeight : mViewHeight) * mScale;
    }

    private void applyMatrix() {
        float w = mDrawableWidth > 0 ? mDrawableWidth : mViewWidth;
        float h = mDrawableHeight > 0 ? mDrawableHeight : mViewHeight;
        mImageMatrix.reset();
        // The drawable's own centre is moved to the origin, scaled there, and then moved to the
        // stored position. That order is why the position means where the picture's centre sits.
        mImageMatrix.postTranslate(-w / 2f, -h / 2f);
        mImageMatrix.postScale(mScale, mScale);
        mImageMatrix.postTranslate(mPositionX, mPositionY);
        setImageMatrix(mImageMatrix);
    }
}
