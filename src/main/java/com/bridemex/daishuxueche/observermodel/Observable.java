/*
 * Keeps a list of observers, each added at most once by equals, and passes data to each one's
 * onNotice together with this object.
 */
package com.bridemex.daishuxueche.observermodel;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者：登记观察者，数据变化时逐个通知
 */
public class Observable<T> {

    private final List<Observer<T>> mObservers = new ArrayList<>();

    public synchronized void register(Observer<T> observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void unregister(Observer<T> observer) {
        mObservers.remove(observer);
    }

    /**
     * 把data通知给所有观察者
     */
    public void notifyObservers(T data) {
        List<Observer<T>> observers;
        synchronized (this) {
            // Observers are called on a snapshot taken outside the lock. An observer can therefore
            // register or unregister during its callback, and the change takes effect from the
            // next notification.
            observers = new ArrayList<>(mObservers);
        }
        for (Observer<T> observer : observers) {
            observer.onNotice(this, data);
        }
    }
}
