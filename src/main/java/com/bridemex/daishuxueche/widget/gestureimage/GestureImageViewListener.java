package com.bridemex.daishuxueche.widget.gestureimage;

/**
 * Callbacks for a gesture image view's position, scale and touch changes.
 */
public interface GestureImageViewListener {
    /**
     * The position of the image has changed.
     *
     * @param positionX The x position of the image
     * @param positionY The y position of the image
     */
    public void onPosition(float positionX, float positionY);

    /**
     * Scale has changed.
     *
     * @param scale The scale value of current.
     */
    public void onScale(float scale);

    /**
     * Touch the position (x, y)
     */
    public void onTouch(float x, float y);
}
