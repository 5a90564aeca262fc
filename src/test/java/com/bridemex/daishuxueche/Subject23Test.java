/*
 * Drives the subject 2 and subject 3 screens end to end under Robolectric, through the AppDriver
 * rule `d`, which starts the app, serves its data from `d.server` and waits on the main looper.
 * The `setUp` hook records every MediaPlayer the app creates, so the video tests can check the
 * player the screen built. Speech is read back from the SpeechSynthesizer log tag, and network
 * state is switched on the shadow ConnectivityManager. The navigation helpers chain together:
 * `openRoom` and `openSimulation` go through `learnPage`, which relies on `page`, and the lamp
 * tests combine `tapTile` with `spoken` and `inPauseAfterLine`.
 */
package com.bridemex.daishuxueche;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridemex.daishuxueche.activity.BaseMapActivity;
import com.bridemex.daishuxueche.activity.ExamRoomDetailActivity;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.MockLampActivity;
import com.bridemex.daishuxueche.activity.VideoPlayActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.fragment.Ke2Fragment;
import com.bridemex.daishuxueche.fragment.Ke3Fragment;
import com.bridemex.daishuxueche.fragment.LearnFragment;
import com.bridemex.daishuxueche.network.JSObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.ShareChooserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subjects 2 and 3: exam rooms and their videos, the lamp and voice simulation, info pages, sharing. */
@RunWith(RobolectricTestRunner.class)
public class Subject23Test {

    /**
     * Expected speech for the tile labelled 模拟灯光1, in order. It is compared with assertEquals, so
     * every space and character must match what the app logs.
     */
    private static final List<String> LAMP1 = Arrays.asList("下面将进行模拟夜间行驶场景灯光使用的考试",
            "请按语音指令在5秒内做出相应的灯光操作", "夜间在没有路灯照明不良条件下行使", "请将前照灯变换成远光 ",
            "夜间在窄路与非机动车会车", "请将前照灯变换成远光", "夜间同方向近距离跟车行驶", "夜间在道路上发生故障妨碍交通又难以移动",
            "模拟夜间考试完成请关闭所有灯光", "请起步继续完成考试");
    /**
     * Expected speech for tile 模拟灯光3, including its stray spaces. The switch test compares it with
     * everything spoken after the first three LAMP1 lines, so the new script must start again from
     * its own first line.
     */
    private static final List<String> LAMP3 = Arrays.asList("下面将进行模拟夜间行驶场景灯光使用的考试",
            "请按语音指令在5秒内做出相应的灯光操作", "夜间在没有路灯照明不良条件下行驶", "请将前照灯变换成远光 ",
            " 夜间同方向近距离跟车行驶 ", "请将前照灯变换成远光 ", "夜间与机动车会车 ", "夜间在道路上发生故障妨碍交通又难以移动 ",
            "模拟夜间考试完成 请关闭所有灯光 ", "请起步继续完成考试 ");

    /**
     * Each test gets a fresh driver, and with it a fresh app and test server.
     */
    @Rule
    public final AppDriver d = new AppDriver();
    /**
     * Every player created during the current test, in creation order; `showSurface` returns the
     * last one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The listener is static, so it is set anew before each test, capturing this instance's
        // list; players created before this point would not be recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }


    // ---- exam rooms and their videos ----

    @Test
    public void subject2RoomShowsItsDetailMapAndPlaysItsVideo() throws Exception {
        // The room's videos are expected to be served from this URL, since the started player's
        // data source must equal it.
        String url = d.server.fileUrl("route.mp4");
        // what the device's decoder would find in the served file: 1:35 long, ready after 0.3 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(95000, 300));
        // This returns only once the room's video list has children, so the texts below include
        // the detail fields.
        openRoom(Ke2Fragment.class, "西安市长安区科目二考场");
        List<String> texts = AppDriver.texts(d.top());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("考场详情", "西安市长安区科目二考场",
                "乘坐 K600路 至郭杜街道站下车，步行约800米", "1280人", "86%", "倒车入库", "侧方停车", "曲线行驶")));

        // Tapping the address opens the map screen; the test checks its name, address and
        // coordinates, then goes back to the room.
        d.clickText("西安市长安区西沣路郭杜段");
        BaseMapActivity map = d.waitForScreen(BaseMapActivity.class);
        assertTrue(AppDriver.texts(map).containsAll(Arrays.asList("西安市长安区科目二考场",
                "地址：西安市长安区西沣路郭杜段", "经度：108.905    纬度：34.158")));
        d.back();

        d.clickText("侧方停车");
        d.clickText("继续"); // not on WiFi: the app asks first
        VideoPlayActivity video = d.waitForScreen(VideoPlayActivity.class);
        // The player is only created and started once the surface exists, so the surface must be
        // shown before `isPlaying` can be true.
        MediaPlayer player = showSurface(video);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertEquals(View.GONE, video.findViewById(R.id.video_loading).getVisibility());
        assertTrue(AppDriver.texts(video).containsAll(Arrays.asList("侧方停车", "车身与库边线的距离控制方法。")));
        PopupWindow controls = shadowOf(d.app).getLatestPopupWindow();
        assertTrue(controls.isShowing());
        // 95000 ms is 95 s, which the controller shows as 01:35.
        assertEquals("01:35", text(controls.getContentView(), R.id.mediacontroller_time_total));
    }

    /** Subject 3 lists its own rooms; a room with an odd number of videos opens the last one. */
    @Test
    public void subject3RoomOpensTheVideoTapped() throws Exception {
        openRoom(Ke3Fragment.class, "西安市未央区科目三考场");
        List<String> rooms = AppDriver.texts(d.top());
        assertFalse(rooms.contains("西安市长安区科目二考场"));
        // On WiFi, tapping a video opens it directly, without the 继续/取消 prompt seen on mobile
        // data.
        wifi();
        d.clickText("夜间灯光模拟");
        VideoPlayActivity video = d.waitForScreen(VideoPlayActivity.class);
        assertTrue(AppDriver.texts(video).containsAll(Arrays.asList("夜间灯光模拟", "夜间灯光使用模拟考试的指令与操作。")));
        // Back returns to the room, whose list still holds the other videos.
        d.back();
        d.clickText("考试路线二");
        assertTrue(AppDriver.texts(d.waitForScreen(VideoPlayActivity.class)).contains("全程实拍考试路线二，包含超车、掉头和会车。"));
    }

    @Test
    public void videoTapFollowsTheNetwork() throws Exception {
        // The room opens on Robolectric's default mobile network, so the first tap raises the
        // prompt.
        openRoom(Ke2Fragment.class, "西安市长安区科目二考场");
        d.clickText("倒车入库");
        d.clickText("取消"); // mobile data refused: stays
        assertTrue(d.top() instanceof ExamRoomDetailActivity);
        // With no active network, the tap gives a toast instead of the prompt and the screen does
        // not change.
        noNetwork();
        d.clickText("倒车入库");
        assertEquals("无网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof ExamRoomDetailActivity);
    }

    @Test
    public void roomGoneFromServerToastsAndOpensNoMap() throws Exception {
        d.home();
        learnPage(R.id.ke2, Ke2Fragment.class);
        d.waitFor("rooms", () -> AppDriver.texts(d.top()).contains("西安市灞桥区科目二考场"));
        // The room with id 2 is removed after the list is shown, so the detail request that
        // follows the tap finds nothing.
        d.server.list("exam_rooms").remove(d.server.find("exam_rooms", "exam_place_id", "2"));
        d.clickText("西安市灞桥区科目二考场");
        d.waitFor("toast", () -> "考场不存在".equals(ShadowToast.getTextOfLatestToast()));
        ExamRoomDetailActivity room = d.top();
        // The address is tapped after the failed load; staying on the room screen shows no map was
        // opened for the missing room.
        room.findViewById(R.id.rl_addr).performClick();
        d.settle();
        assertTrue(d.top() instanceof ExamRoomDetailActivity);
        assertFalse(AppDriver.texts(room).contains("倒车入库"));
    }

    @Test
    public void leavingTheVideoReleasesThePlayer() throws Exception {
        // Without this media info, the shadow player has nothing to prepare from this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d.server.fileUrl("route.mp4")),
                new ShadowMediaPlayer.MediaInfo(95000, 300));
        openRoom(Ke2Fragment.class, "西安市长安区科目二考场");
        wifi();
        d.clickText("倒车入库");
        MediaPlayer player = showSurface(d.waitForScreen(VideoPlayActivity.class));
        d.back();
        // END is the shadow state after `release()`, so leaving the screen must have released the
        // player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        idleFor(Duration.ofMinutes(2)); // the progress and hide timers run out without the player
        assertTrue(d.top() instanceof ExamRoomDetailActivity);
    }

    // ---- lamp and voice simulation ----

    @Test
    public void lampSimulationSpeaksItsScriptInOrder() throws Exception {
        // Both simulations run on MockLampActivity; the entry label chooses which grid it shows.
        MockLampActivity lamp = openSimulation("灯光模拟");
        assertTrue(AppDriver.texts(lamp).contains("灯光操作"));
        tapTile(lamp, "模拟灯光1");
        // Three minutes of looper time covers every line and every pause of the script.
        idleFor(Duration.ofMinutes(3));
        assertEquals(LAMP1, spoken());
    }

    @Test
    public void switchingLampsSpeaksOnlyTheNewScript() throws Exception {
        MockLampActivity lamp = openSimulation("灯光模拟");
        tapTile(lamp, "模拟灯光1");
        inPauseAfterLine(3);
        tapTile(lamp, "模拟灯光3");
        idleFor(Duration.ofMinutes(3));
        List<String> all = spoken();
        // The first three entries are LAMP1's opening lines; the rest must be exactly LAMP3, so
        // nothing from the old script is left running.
        assertEquals(LAMP3, all.subList(3, all.size()));
    }

    @Test
    public void leavingTheLampScreenStopsTheScript() throws Exception {
        MockLampActivity lamp = openSimulation("灯光模拟");
        tapTile(lamp, "模拟灯光1");
        inPauseAfterLine(3);
        d.back();
        idleFor(Duration.ofMinutes(3));
        // Only the lines spoken before leaving remain; the pending timer must not speak after the
        // screen is gone.
        assertEquals(LAMP1.subList(0, 3), spoken());
    }

    @Test
    public void voiceSimulationSpeaksEachTileOnce() throws Exception {
        MockLampActivity voice = openSimulation("语音模拟");
        assertTrue(AppDriver.texts(voice).contains("语音模拟"));
        tapTile(voice, "起步");
        // One second between the taps; the final list shows each tile spoken exactly once, with no
        // repeats.
        idleFor(Duration.ofSeconds(1));
        tapTile(voice, "左转");
        idleFor(Duration.ofMinutes(1));
        assertEquals(Arrays.asList("开始考试,请起步,按语音提示完成考试", "前方路口左转"), spoken());
    }

    // ---- info pages ----

    @Test
    public void infoLinksOpenTheirPageWithTheBridge() throws Exception {
        // Each `openInfo` call checks the page title, the URL (server base plus path) and the JS
        // bridge, then returns.
        d.home();
        LearnFragment learn = learnPage(R.id.ke2, Ke2Fragment.class);
        View ke2 = page(learn, Ke2Fragment.class).getView();
        openInfo(ke2, "科二考规", "科二考规", "/subjectTwo");
        openInfo(ke2, "考前必看", "科二考前必看", "/seeTwo");
        openInfo(ke2, "合格标准", "科二合格标准", "/standardTwo");
        openInfo(ke2, "学车攻略", "学车攻略", "/article/2");
        learnPage(R.id.ke3, Ke3Fragment.class);
        View ke3 = page(learn, Ke3Fragment.class).getView();
        openInfo(ke3, "科三考规", "科三考规", "/subjectThree");
        openInfo(ke3, "学车攻略", "学车攻略", "/article/3");
        // The yuyue tab's links use the same WebViewActivity as the learn pages.
        View yuyue = d.tab(R.id.ll_yuyue).getView();
        openInfo(yuyue, "考前指南", "考前指南", "/guide");
        openInfo(yuyue, "驾培动态", "驾培动态", "/news");
    }

    // ---- sharing ----

    @Test
    public void shareTellsWhenWechatIsMissing() throws Exception {
        // Robolectric has no WeChat installed, so choosing it must give the SDK's not-installed
        // toast and leave the home screen in place.
        share();
        choose("微信");
        d.settle();
        assertEquals(d.app.getString(R.string.ssdk_wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof HomeActivity);
    }

    /** The other outcomes of a share: sent by SMS (with the link), or the chooser closed. */
    @Test
    public void shareBySmsOrCancelIsReported() throws Exception {
        share();
        choose("短信");
        // `peek` leaves the started intent queued; the SMS body must carry the download link.
        Intent sms = shadowOf(d.app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("https://app.drivingschool.example/download"));
        d.settle();
        assertEquals("ShortMessage completed at ACTION_SHARE", ShadowToast.getTextOfLatestToast());
        // The chooser is opened again and closed with back, which must report a cancel.
        d.clickText("分享好友");
        d.waitForScreen(ShareChooserActivity.class);
        d.back();
        assertEquals("分享 canceled at ACTION_SHARE", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** The learn tab on the given subject page, with that page's fragment built. */
    private LearnFragment learnPage(int tabId, Class<? extends Fragment> cls) {
        // The cast holds because the learn tab's fragment is a LearnFragment.
        LearnFragment learn = (LearnFragment) d.tab(R.id.ll_learn);
        learn.getView().findViewById(tabId).performClick();
        d.settle();
        // Called only for its check: it throws if the chosen subject page has not been built yet.
        page(learn, cls);
        return learn;
    }

    /**
     * Returns the first child fragment of the given class. It fails the test, rather than
     * returning null, when there is none.
     */
    private static <T extends Fragment> T page(LearnFragment learn, Class<T> cls) {
        for (Fragment f : learn.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** From the start: the subject's page, its list from the server, the room's details. */
    private void openRoom(Class<? extends Fragment> subject, String room) throws Exception {
        d.home();
        // Only two subjects exist; any class other than Ke2Fragment selects the subject 3 tab.
        learnPage(subject == Ke2Fragment.class ? R.id.ke2 : R.id.ke3, subject);
        // The room list arrives from the server, so the test waits until the room's name is shown.
        d.waitFor("rooms", () -> AppDriver.texts(d.top()).contains(room));
        d.clickText(room);
        d.waitForScreen(ExamRoomDetailActivity.class);
        d.waitFor("room details", this::videosShown);
    }

    private boolean videosShown() {
        // The container is filled only after the room's details load; an empty container means
        // they have not arrived yet.
        ViewGroup videos = d.top().findViewById(R.id.ll_videos_container);
        return videos.getChildCount() > 0;
    }

    /** The display gives the video its surface, as a device would; the player prepares and starts. */
    private MediaPlayer showSurface(VideoPlayActivity video) {
        ShadowSurfaceView sv = Shadow.extract(video.findViewById(R.id.sfv));
        ShadowSurfaceView.FakeSurfaceHolder holder = sv.getFakeSurfaceHolder();
        // The callbacks are copied before firing, so a callback that changes the holder's list
        // cannot disturb the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        // One second is well past the 300 ms preparation time set in the tests, so by now the
        // player is prepared and started.
        idleFor(Duration.ofSeconds(1));
        return players.get(players.size() - 1);
    }

    /** The device joins a WiFi network (Robolectric's default network is mobile data). */
    private void wifi() {
        // Arguments: connected detailed state, WiFi type, subtype 0, available, connected state.
        shadowOf(d.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void noNetwork() {
        // A null active network is what the app reads as having no connection.
        shadowOf(d.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private MockLampActivity openSimulation(String entry) throws Exception {
        d.home();
        // Both simulation entries sit on the subject 3 page.
        LearnFragment learn = learnPage(R.id.ke3, Ke3Fragment.class);
        d.clickTextIn(page(learn, Ke3Fragment.class).getView(), entry);
        return d.waitForScreen(MockLampActivity.class);
    }

    private void tapTile(Activity a, String label) {
        AdapterView<?> grid = a.findViewById(R.id.grid_info_common);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A fresh cell is built for each position only to read its label; the click then uses
            // position i as both position and id.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (label.equals(text(cell, R.id.grid_item_text))) {
                grid.performItemClick(cell, i, i);
                // Runs the work the click posted, so speech starts before the caller advances
                // time.
                d.idle();
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Lets the script run until the line after `lines` spoken ones is waiting in its pause. */
    private void inPauseAfterLine(int lines) {
        // Time moves on in 100 ms steps until enough lines have been logged.
        while (spoken().size() < lines) {
            idleFor(Duration.ofMillis(100));
        }
        String last = spoken().get(lines - 1);
        // For example, a 10-character line waits 10 × 250 + 1500 = 4000 ms.
        idleFor(Duration.ofMillis(last.length() * 250L + 1500)); // the line ends, then the pause (4 s) runs
        // No further line has been spoken, so the caller acts while the script is still waiting.
        assertEquals(lines, spoken().size());
    }

    /** What the speech engine was given, in order. */
    private static List<String> spoken() {
        List<String> out = new ArrayList<>();
        // Messages look like `speak (…): text`; only those are kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.startsWith("speak (")) {
                // The +3 skips the `): ` separator, leaving just the spoken text.
                out.add(item.msg.substring(item.msg.indexOf("): ") + 3));
            }
        }
        return out;
    }

    private void idleFor(Duration time) {
        // Advances the main looper's clock by `time`, running every delayed message that falls
        // due, such as speech and UI timers.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private void openInfo(View root, String label, String title, String path) {
        d.clickTextIn(root, label);
        WebViewActivity web = d.waitForScreen(WebViewActivity.class);
        // The title is searched from the decor view, so it is found wherever it sits in the
        // window.
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tv_common_title));
        WebView view = web.findViewById(R.id.webview);
        assertEquals(d.server.base() + path, shadowOf(view).getLastLoadedUrl());
        // The bridge must be registered under JS_NAME as a JSObject.
        assertTrue(shadowOf(view).getJavascriptInterface(WebViewActivity.JS_NAME) instanceof JSObject);
        d.back();
    }

    private void share() throws Exception {
        d.home();
        d.tab(R.id.ll_me);
        d.clickText("分享好友");
        d.waitForScreen(ShareChooserActivity.class);
    }

    /** Picks a platform in the share chooser (no settle: the caller looks at what it started). */
    private void choose(String label) {
        // In the chooser, the first child of the content view is the platform list, and its items
        // are the label strings.
        ListView list = (ListView) ((ViewGroup) d.top().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                // The click is made by position only; no item view is passed.
                list.performItemClick(null, i, i);
                d.idle();
                return;
            }
        }
        throw new AssertionError("no platform " + label);
    }

    private static String text(View root, int id) {
        // Fails with an exception if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
