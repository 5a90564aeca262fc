package com.bridemex.daishuxueche;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.PermissionActivity;
import com.bridemex.daishuxueche.activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs the app from its LAUNCHER activity as a user on a fresh install
 * would, printing each screen it reaches. Run with -Dtest=AppStart -Dredirect.output=false.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The tab labels of HomeActivity, in order. */
    static final int[] TABS = {R.id.ll_home, R.id.ll_learn, R.id.ll_yuyue, R.id.ll_me};

    /** Splash, the permission screen, the guide pages to the end, then the home screen. */
    static HomeActivity toHome(AppDriver d) {
        d.launch();
        d.waitForScreen(PermissionActivity.class);
        d.grantRequestedPermissions();
        WelcomeActivity welcome = d.waitForScreen(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            d.idle();
            d.printScreen(welcome);
        }
        welcome.findViewById(R.id.ibtnEnter).performClick();
        return d.waitForScreen(HomeActivity.class);
    }

    /** Taps a tab of the home screen, and prints it once its answers from the server are in. */
    static void tab(AppDriver d, HomeActivity home, int tabId) throws InterruptedException {
        home.findViewById(tabId).performClick();
        d.settle();
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            d.idle();
        }
        d.printScreen(home);
    }

    @Rule
    public final AppDriver d = new AppDriver().printing();

    @Test
    public void start() throws InterruptedException {
        HomeActivity home = toHome(d);
        for (int t : TABS) {
            tab(d, home, t);
        }
        tab(d, home, R.id.ll_home);
    }
}
