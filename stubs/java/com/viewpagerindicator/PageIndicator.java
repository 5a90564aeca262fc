/*
 * Stand-in for the ViewPagerIndicator library (not served by any registry): the interface of a
 * view that shows which page of a ViewPager is current.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A view following the pages of a ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Starts following the pager's adapter and its page changes. */
    void setViewPager(ViewPager view);
}
