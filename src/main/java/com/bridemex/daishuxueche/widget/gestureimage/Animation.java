package com.bridemex.daishuxueche.widget.gestureimage;

/**
 * Implementations return whether the animation should keep running.
 */
public interface Animation {

    /**
     * Update this animation to reflect the state of this animation at the specific time in
     * milliseconds.
     *
     * @param time timelapse since previous update.
     */
    public boolean update(GestureImageView view, long time);
}
