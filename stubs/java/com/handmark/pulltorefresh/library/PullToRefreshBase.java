/*
 * Stand-in for the handmark PullToRefresh library (not served by any registry): the base of a
 * view that refreshes when pulled down at its start or pulled up at its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view (the refreshable view) and gives it two loading layouts: one at the start
 * that refreshes on a pull down (or a tap) while the view is at its top, and one at the end that
 * loads more on a pull up (or a tap) while it is at its bottom. The listener is told, and the
 * layout shows its refreshing label, until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when the start (pull down) or the end (pull up) is released to refresh. */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull must travel this far (in dp, after halving the finger's travel) to refresh. */
    private static final int RELEASE_DISTANCE_DP = 60;

    protected final LoadingLayout mHeaderLayout;
    protected final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mReleaseDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;

    private float mDownX;
    private float mDownY;
    /** The layout being pulled, or null when no pull is under way. */
    private LoadingLayout mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = Math.round(RELEASE_DISTANCE_DP * getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "松开刷新", "正在刷新…");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "松开加载", "正在加载…");
        mHeaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh(mHeaderLayout);
            }
        });
        mFooterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh(mFooterLayout);
            }
        });

        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setMode(mMode);
    }

    /** Makes the wrapped view; the subclass also places the two loading layouts in it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very top, so that a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so that a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mHeaderLayout.setVisibility(mode.permitsStart() ? VISIBLE : GONE);
        mFooterLayout.setVisibility(mode.permitsEnd() ? VISIBLE : GONE);
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /**
     * The labels of the start layout, the end layout or both, as chosen.
     */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeaderLayout.setPullLabel(pullLabel);
                if (includeEnd) mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeaderLayout.setReleaseLabel(releaseLabel);
                if (includeEnd) mFooterLayout.setReleaseLabel(releaseLabel);
            }
        };
    }

    /** Ends the refresh: both layouts go back to their pull labels, and a new pull may start. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.setState(LoadingLayout.PULL);
        mFooterLayout.setState(LoadingLayout.PULL);
    }

    /** Called by the subclass when the user has scrolled the wrapped view to its end. */
    protected final void onScrolledToEnd() {
        startRefresh(mFooterLayout);
    }

    private void startRefresh(LoadingLayout layout) {
        boolean start = layout == mHeaderLayout;
        if (mRefreshing || !(start ? mMode.permitsStart() : mMode.permitsEnd())) {
            return;
        }
        mRefreshing = true;
        layout.setState(LoadingLayout.REFRESHING);
        if (mListener != null) {
            if (start) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mDownX)) {
                    break;
                }
                if (dy > 0 && mMode.permitsStart() && isReadyForPullStart()) {
                    mPulling = mHeaderLayout;
                } else if (dy < 0 && mMode.permitsEnd() && isReadyForPullEnd()) {
                    mPulling = mFooterLayout;
                }
                if (mPulling != null) {
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == null) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's travel, so the pull feels resisted.
        int distance = Math.max(0, Math.round(Math.abs(ev.getY() - mDownY) / 2f));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the header stretches; the footer, at the bottom edge, just changes label.
                if (mPulling == mHeaderLayout) {
                    mPulling.setPullDistance(distance);
                }
                mPulling.setState(distance >= mReleaseDistance ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout layout = mPulling;
                mPulling = null;
                layout.setPullDistance(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mReleaseDistance) {
                    startRefresh(layout);
                } else {
                    layout.setState(LoadingLayout.PULL);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A header or footer row: one line of text showing the label for its state, stretched by the
     * pull distance while it is pulled.
     */
    protected static class LoadingLayout extends TextView implements ILoadingLayout {
        static final int PULL = 0;
        static final int RELEASE = 1;
        static final int REFRESHING = 2;

        private final int mPadding;
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;
        private CharSequence mRefreshingLabel;
        private int mState = PULL;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            mPadding = Math.round(14 * getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            setTextSize(14);
            setTextColor(0xFF888888);
            setPullDistance(0);
            setState(PULL);
        }

        void setState(int state) {
            mState = state;
            setText(state == REFRESHING ? mRefreshingLabel : state == RELEASE ? mReleaseLabel : mPullLabel);
        }

        /** Adds the pull distance above the text, so the row grows as it is pulled. */
        void setPullDistance(int distance) {
            setPadding(mPadding, mPadding + distance, mPadding, mPadding);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            setState(mState);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
            setState(mState);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
            setState(mState);
        }
    }
}
