/*
 * Keeps one static stack of live activities behind a lazily created singleton, and every public
 * method except AppExit is synchronized on that instance. getAppManager must run before the other
 * methods because it creates the stack that they dereference. addActivity ignores null and
 * duplicates, and removeActivity only unregisters an activity. AppExit copies and clears the stack
 * under the lock, finishes each activity outside the lock, then kills the process.
 */
package com.bridemex.daishuxueche;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 名称：Activity栈管理<br>
 * 功能：基类Activity在创建时入栈、销毁时出栈；可查询某个界面是否还在栈中，退出时关闭所有界面<br>
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        // Both fields are created lazily here, and the stack check is separate so the stack is
        // also built if it is still missing after the instance exists.
        if (instance == null) {
            instance = new AppManager();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 从栈中移除Activity（不结束它）
     */
    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 栈中是否有该类的Activity
     */
    public synchronized boolean isActivityExists(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Requires an exact class match, so an instance of a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出应用程序：结束所有Activity，再结束进程
     */
    public void AppExit(Context context) {
        try {
            Activity[] activities;
            synchronized (this) {
                // After the copy is taken and the stack is cleared under the lock, removeActivity
                // calls made while activities finish find an empty stack and cannot change the
                // array being looped over.
                activities = activityStack.toArray(new Activity[0]);
                activityStack.clear();
            }
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // The process is killed right after finish is requested; activities that were already
            // finishing are skipped but not waited for.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
