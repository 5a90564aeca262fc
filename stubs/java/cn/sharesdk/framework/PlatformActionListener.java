/*
 * Stand-in for ShareSDK (not served by any registry): the outcome of a share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how an action (such as {@link Platform#ACTION_SHARE}) on a platform ended.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
