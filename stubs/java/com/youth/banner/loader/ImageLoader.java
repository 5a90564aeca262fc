/*
 * Stand-in for the youth Banner library (not served by any registry): the image loader a banner
 * uses to fill its pages.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes the ImageView of each banner page and loads one entry of the banner's image list into it.
 */
public abstract class ImageLoader {

    /**
     * Loads one image into a page view.
     *
     * @param path one entry of the list given to Banner.setImages (a URL, a resource id, ...)
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * The view of one page: by default an ImageView that crops the picture to fill the banner.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
