package com.bridemex.daishuxueche.widget.gestureimage;

/**
 * 此接口负责监听缩放动画的变换
 */
public interface ZoomAnimationListener {

    /**
     * 缩放
     *
     * @param zoom 缩放的量
     * @param focusX 缩放中心x
     * @param focusY 缩放中心y
     */
    public void onZoom(float zoom, float focusX, float focusY);

    /**
     * 完成
     */
    public void onComplete();
}
