/*
 * Stand-in for the youth Banner library (not served by any registry): the click listener of a
 * banner page.
 */
package com.youth.banner.listener;

/**
 * Told which image of a {@link com.youth.banner.Banner} was tapped.
 */
public interface OnBannerListener {

    /**
     * @param position index of the tapped image in the list given to setImages, from 0
     */
    void OnBannerClick(int position);
}
