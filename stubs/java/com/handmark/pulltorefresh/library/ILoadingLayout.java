/*
 * Stand-in for the handmark PullToRefresh library (not served by any registry): the labels of a
 * pull-to-refresh header or footer.
 */
package com.handmark.pulltorefresh.library;

/**
 * The texts a loading layout shows: while it is pulled, once the pull is far enough to refresh on
 * release, and while the refresh runs.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
