/*
 * Stand-in for the youth Banner library (not served by any registry): the page animations a
 * banner can be given, as ViewPager.PageTransformer classes.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page animations for {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {

    /** The leaving page fades and shrinks behind the page sliding in over it. */
    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /**
     * Pages moving left slide as usual; a page moving right stays in place, fading out and
     * shrinking to 75 % as the next page covers it.
     */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            if (position <= -1f || position >= 1f) {
                // Off screen.
                page.setAlpha(0f);
            } else if (position <= 0f) {
                // The page sliding in from the left, or the current page leaving to the left.
                page.setAlpha(1f);
                page.setTranslationX(0f);
                page.setScaleX(1f);
                page.setScaleY(1f);
            } else {
                // The page leaving to the right: hold it in place under the incoming one.
                page.setAlpha(1f - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
