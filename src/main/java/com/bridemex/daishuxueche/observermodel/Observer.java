/*
 * Callback contract: an observer receives the changed observable together with the new data value.
 */
package com.bridemex.daishuxueche.observermodel;

/**
 * 观察者的观察目标发生变化时，会通过接口通知观察者
 */
public interface Observer<T>
{
    void onNotice(Observable<T> observable, T data);
}
