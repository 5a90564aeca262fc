/*
 * Stand-in for the JAnalytics SDK (not served by any registry): the event of a login attempt.
 */
package cn.jiguang.analytics.android.api;

/**
 * A login: how the user logged in and whether it succeeded.
 */
public class LoginEvent extends Event {
    private final String mMethod;
    private final boolean mSuccess;

    public LoginEvent(String loginMethod, boolean loginSuccess) {
        super("login");
        mMethod = loginMethod;
        mSuccess = loginSuccess;
    }

    @Override
    protected String describeFields() {
        return "method=" + mMethod + ", success=" + mSuccess;
    }
}
