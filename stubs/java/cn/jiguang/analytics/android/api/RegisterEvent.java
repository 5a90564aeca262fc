/*
 * Stand-in for the JAnalytics SDK (not served by any registry): the event of a sign-up attempt.
 */
package cn.jiguang.analytics.android.api;

/**
 * A registration: how the user signed up and whether it succeeded.
 */
public class RegisterEvent extends Event {
    private final String mMethod;
    private final boolean mSuccess;

    public RegisterEvent(String registerMethod, boolean registerSuccess) {
        super("register");
        mMethod = registerMethod;
        mSuccess = registerSuccess;
    }

    @Override
    protected String describeFields() {
        return "method=" + mMethod + ", success=" + mSuccess;
    }
}
