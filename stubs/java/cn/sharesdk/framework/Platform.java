/*
 * Stand-in for ShareSDK (not served by any registry): a share target such as WeChat or QQ.
 */
package cn.sharesdk.framework;

/**
 * One share target, known by its name ("Wechat", "QQ", ...).
 */
public class Platform {
    /** The action code of a share, as passed to PlatformActionListener. */
    public static final int ACTION_SHARE = 9;

    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
