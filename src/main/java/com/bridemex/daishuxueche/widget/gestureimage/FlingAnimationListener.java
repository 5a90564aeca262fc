/*
 * Receives each fling step's offset, then one call when it stops.
 */
package com.bridemex.daishuxueche.widget.gestureimage;

public interface FlingAnimationListener {

    public void onMove(float dx, float dy);

    public void onComplete();
}
