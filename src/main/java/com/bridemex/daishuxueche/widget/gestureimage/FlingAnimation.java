/*
 * Advances a fling by one frame per update call and reports each step's offset to the listener. It
 * returns false once the fling has died out, so the caller stops calling.
 */
package com.bridemex.daishuxueche.widget.gestureimage;

public class FlingAnimation implements Animation {
    private float factor = 0.95f; // 阻尼
    private float velocityX;
    private float velocityY;
    private float threshold = 10.0f;
    private FlingAnimationListener listener;

    public boolean update(GestureImageView view, long timeDelta) {
        float dt = timeDelta / 1000.0f;
        // The offset uses the velocity from before this frame's decay: 1000 px/s over 16 ms gives
        // dx 16, and then the velocity drops to 950. Decay is applied per call, not per second, so
        // the stop time depends on the frame rate.
        float dx = velocityX * dt;
        float dy = velocityY * dt;

        // Deaccelerate.
        velocityX *= factor;
        velocityY *= factor;

        // The fling runs while either axis is above threshold, so one along a single axis goes on.
        boolean running = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(dx, dy);
            if (!running) {
                listener.onComplete();
            }
        }
        return running;
    }


    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
