package com.bridemex.daishuxueche.widget.gestureimage;

/**
 * 此接口负责监听移动动画的变换
 */
public interface MoveAnimationListener {

    /**
     * 移动
     *
     * @param offsetX 移动的x量
     * @param offsetY 移动的y量
     */
    public void onMove( float offsetX, float offsetY);
}
