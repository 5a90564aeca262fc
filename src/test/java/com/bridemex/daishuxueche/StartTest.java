package com.bridemex.daishuxueche;

import android.view.KeyEvent;

import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.fragment.HomeFragment;
import com.bridemex.daishuxueche.fragment.LearnFragment;
import com.bridemex.daishuxueche.fragment.MeFragment;
import com.bridemex.daishuxueche.fragment.YuyueFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppDriver d = new AppDriver();

    /** A fresh install: splash, permissions, the guide to its end, then the home screen's four tabs. */
    @Test
    public void freshInstallReachesHomeAndEachTabOpens() {
        HomeActivity home = AppStart.toHome(d);
        assertTrue(AppDriver.texts(home).containsAll(java.util.Arrays.asList("首页", "学车", "预约", "我的")));
        assertEquals(LearnFragment.class, d.tab(R.id.ll_learn).getClass());
        assertEquals(YuyueFragment.class, d.tab(R.id.ll_yuyue).getClass());
        assertEquals(MeFragment.class, d.tab(R.id.ll_me).getClass());
        assertEquals(HomeFragment.class, d.tab(R.id.ll_home).getClass());
        // only back asks to leave; other keys, such as the volume, keep their use
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** A second start skips the guide: the splash opens the home screen. */
    @Test
    public void laterStartGoesStraightHome() throws Exception {
        assertEquals(HomeFragment.class, d.home().getSupportFragmentManager()
                .findFragmentById(R.id.container).getClass());
    }
}
