/*
 * Exercises the home tab and the screens reached from it under Robolectric, with a fixed location
 * fed through the daishuxueche.location system property, which is set before each test and cleared
 * after it. Tests seed or change the stub server's data through d.server, start the app with
 * d.home() or loggedIn, then navigate by tapping texts, view IDs, list rows, banner slides and a
 * load-more footer reached by reflection. Results are checked as visible texts, screen titles,
 * started intents, toasts, notice icons and server records. Push tests send ordered broadcasts
 * carrying the push SDK's actions and extras, then run the PushReceiverService the receiver asked
 * to start. The adapter and service tests build those objects directly, without going through the
 * screens.
 */
package com.bridemex.daishuxueche;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridemex.daishuxueche.activity.BaseMapActivity;
import com.bridemex.daishuxueche.activity.BkxzActivity;
import com.bridemex.daishuxueche.activity.CjwtActivity;
import com.bridemex.daishuxueche.activity.ClassListActivity;
import com.bridemex.daishuxueche.activity.EvaluateActivity;
import com.bridemex.daishuxueche.activity.FwbzActivity;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.activity.NoticeDetailActivity;
import com.bridemex.daishuxueche.activity.NoticeListActivity;
import com.bridemex.daishuxueche.activity.PageListActivity;
import com.bridemex.daishuxueche.activity.PlaceEvaluateListActivity;
import com.bridemex.daishuxueche.activity.QAListActivity;
import com.bridemex.daishuxueche.activity.QuestionActivity;
import com.bridemex.daishuxueche.activity.SchoolDetailActivity;
import com.bridemex.daishuxueche.activity.SchoolListActivity;
import com.bridemex.daishuxueche.activity.TrainerDetailActivity;
import com.bridemex.daishuxueche.activity.TrainerEvaluateListActivity;
import com.bridemex.daishuxueche.activity.ViewPagerActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.activity.XclcActivity;
import com.bridemex.daishuxueche.adapter.LearnProcessAdapter;
import com.bridemex.daishuxueche.adapter.TrainerListAdapter;
import com.bridemex.daishuxueche.bean.Citys;
import com.bridemex.daishuxueche.bean.MySchoolData;
import com.bridemex.daishuxueche.service.ExamImageDowloadService;
import com.bridemex.daishuxueche.service.PushReceiverService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's jobs: the home page, schools, coaches, the service pages, notices and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets a new AppDriver
     * instance.
     */
    @Rule
    public final AppDriver d = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // The value reads latitude, longitude, city and address, comma-separated; a test can
        // overwrite it before d.home() to move or break the fix.
        System.setProperty("daishuxueche.location", "34.214,108.887,西安市,陕西省西安市雁塔区电子二路");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's override from reaching the next test in the same
        // JVM.
        System.clearProperty("daishuxueche.location");
    }

    // ---- jobs ----

    @Test
    public void homePageShowsTheLocatedCitysBannerPackagesSchoolsAndCoaches() throws Exception {
        d.home();
        homeLoaded();
        List<String> t = AppDriver.texts(d.top());
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("西安市", "本地普通班", "3800元",
                "外地普通班", "4300元", "雁塔区电子城训练场")));
        // the fix is where the first school is: it comes first, 0 km away
        ViewGroup first = (ViewGroup) ((ViewGroup) d.top().findViewById(R.id.ll_near_school_container)).getChildAt(0);
        // textsOf drops blank texts, so the card yields exactly these four entries in layout
        // order.
        assertEquals("[雁塔区电子城训练场, 西安市雁塔区电子二路与西三环交叉口, 该场地有3名教练, 0.00km]",
                textsOf(first).toString());

        // The banner starts on its first slide, whose page is the spring activity.
        clickSlide(d.top().findViewById(R.id.banner));
        assertEquals("https://app.example/activity/spring", webUrl());
        d.back();
        click(R.id.ll_event);
        assertEquals("https://app.example/activity/focus", webUrl());
        d.back();
        click(R.id.rl_local);
        assertEquals("本地班型", title(d.waitForScreen(ClassListActivity.class)));
        d.back();
        click(R.id.rl_nonlocal);
        assertEquals("外地班型", title(d.waitForScreen(ClassListActivity.class)));
        d.back();
        d.clickText("更多");
        assertEquals("附近驾校", title(d.waitForScreen(SchoolListActivity.class)));
        d.back();
        // Switching the section to coaches replaces the school list, so the next "更多" opens the
        // coach list.
        d.clickText("推荐教练");
        assertTrue(AppDriver.texts(d.top()).contains("王建军"));
        d.clickText("更多");
        assertEquals("推荐教练列表", title(d.waitForScreen(PageListActivity.class)));
    }

    @Test
    public void schoolListPagesRefreshesAndOpensASchoolWithItsPhotosCoachesMapPhoneReviewsAndQuestions() throws Exception {
        loggedIn("13800000001");
        d.clickText("更多");
        SchoolListActivity list = d.waitForScreen(SchoolListActivity.class);
        // The first page holds ten schools; the footer tap loads the eleventh, after which the
        // footer reports the end.
        waitRows(list, 10);
        TextView footer = tapFooter(list);
        waitRows(list, 11);
        d.waitFor("the end", () -> "已经到底了".equals(footer.getText().toString()));
        // A refresh reloads only the first page, so the count falls back to ten.
        d.clickText("下拉刷新");
        waitRows(list, 10);

        clickRow("雁塔区电子城训练场");
        SchoolDetailActivity detail = d.waitForScreen(SchoolDetailActivity.class);
        waitText("西安市雁塔区电子二路与西三环交叉口");
        assertTrue(AppDriver.texts(detail).contains("1260"));
        clickSlide(detail.findViewById(R.id.banner));
        // The photo viewer receives both of the school's photo URLs.
        assertEquals(2, d.waitForScreen(ViewPagerActivity.class).getIntent().getStringArrayListExtra("urls").size());
        d.back();
        click(R.id.ll_trainer_num);
        PageListActivity coaches = d.waitForScreen(PageListActivity.class);
        assertEquals("雁塔区电子城训练场教练列表", title(coaches));
        waitRows(coaches, 3);
        d.back();
        click(R.id.rl_addr);
        // The map screen prints longitude before latitude, from the same coordinates as the
        // location property.
        assertTrue(AppDriver.texts(d.waitForScreen(BaseMapActivity.class)).contains("经度：108.887    纬度：34.214"));
        d.back();
        click(R.id.ll_mobile);
        // The click skips settling so the started call intent can be peeked before the driver
        // handles it.
        clickWithoutSettle("拨打");
        Intent call = shadowOf(d.app).peekNextStartedActivity();
        // The call permission is not denied in this test, so the dialog starts a direct call
        // instead of the dialler.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02988660001", call.getDataString());
        d.settle();

        d.clickText("查看更多");
        d.waitForScreen(PlaceEvaluateListActivity.class);
        waitText("离家近，练车很方便。");
        d.clickText("我要评价");
        EvaluateActivity ev = d.waitForScreen(EvaluateActivity.class);
        ((RatingBar) ev.findViewById(R.id.rb1)).setRating(4);
        ((TextView) ev.findViewById(R.id.et_content)).setText("教练很耐心");
        d.clickText("提交");
        d.waitForScreen(PlaceEvaluateListActivity.class);
        // The review appended last on the server carries the rating as the string "4" and the
        // logged-in user's ID.
        JSONObject review = last("place_reviews");
        assertEquals("教练很耐心", review.getString("content"));
        assertEquals("4", review.getString("place_evaluation_one"));
        assertEquals("1", review.getString("user_id"));
        d.back();

        d.clickText("学车问答");
        d.clickText("查看更多");
        d.waitForScreen(QAListActivity.class);
        waitText("晚上可以练车吗？");
        d.clickText("我要提问");
        QuestionActivity q = d.waitForScreen(QuestionActivity.class);
        ((TextView) q.findViewById(R.id.et_content)).setText("可以周末练车吗？");
        d.clickText("提交");
        d.waitForScreen(QAListActivity.class);
        // The question is stored on the server as the last entry of place_qas.
        assertEquals("可以周末练车吗？", last("place_qas").getString("question"));
    }

    @Test
    public void coachListOpensACoachWithItsMapAndReviews() throws Exception {
        d.home();
        homeLoaded();
        d.clickText("推荐教练");
        d.clickText("更多");
        PageListActivity list = d.waitForScreen(PageListActivity.class);
        waitRows(list, 10);
        clickRow("王建军");
        TrainerDetailActivity coach = d.waitForScreen(TrainerDetailActivity.class);
        waitText("12年教龄");
        assertTrue(AppDriver.texts(coach).contains("326"));
        click(R.id.rl_addr);
        assertTrue(AppDriver.texts(d.waitForScreen(BaseMapActivity.class)).contains("地址：西安市雁塔区电子二路与西三环交叉口"));
        d.back();
        d.clickText("查看更多");
        d.waitForScreen(TrainerEvaluateListActivity.class);
        waitText("王教练讲解很细致，一次就过了。");
    }

    @Test
    public void servicePagesShowTheirTextsAndFaqAnswersOpenAndClose() throws Exception {
        d.home();
        homeLoaded();
        d.clickText("报考须知");
        d.waitForScreen(BkxzActivity.class);
        waitText("1.报名条件");
        d.back();
        d.clickText("服务保障");
        d.waitForScreen(FwbzActivity.class);
        waitText("2.资金安全");
        d.back();
        d.clickText("学车流程");
        d.waitForScreen(XclcActivity.class);
        waitText("学车阶段");
        d.back();
        d.clickText("常见问题");
        d.waitForScreen(CjwtActivity.class);
        waitText("1.报名需要准备哪些材料？");
        // The answer stays hidden until its question is tapped; a second tap hides it again.
        String answer = "本人二代身份证原件；外地户籍学员另需居住证。体检可在训练场统一安排。";
        assertFalse(AppDriver.texts(d.top()).contains(answer));
        d.clickText("1.报名需要准备哪些材料？");
        assertTrue(AppDriver.texts(d.top()).contains(answer));
        d.clickText("1.报名需要准备哪些材料？");
        assertFalse(AppDriver.texts(d.top()).contains(answer));
    }

    @Test
    public void openingANoticeMarksItReadAndShowsItOrItsPage() throws Exception {
        loggedIn("13800000002");
        click(R.id.common_right);
        d.waitForScreen(NoticeListActivity.class);
        waitText("练车安全须知");
        clickRow("练车安全须知");
        NoticeDetailActivity detail = d.waitForScreen(NoticeDetailActivity.class);
        assertTrue(AppDriver.texts(detail).contains("练车时请系好安全带，听从教练指挥，雨雪天气请提前与教练确认练车时间。"));
        // Opening a notice adds its ID to the user's read_notices list on the server.
        assertTrue(user("13800000002").getJSONArray("read_notices").contains("20240320"));
        d.back();
        // A notice with its own page opens the web screen instead, and is still marked read.
        clickRow("清明节练车安排");
        assertEquals("https://app.example/notice/20240402", webUrl());
        assertTrue(user("13800000002").getJSONArray("read_notices").contains("20240402"));
    }

    @Test
    public void openedPushNotificationMarksTheNoticeReadAndOpensIt() throws Exception {
        loggedIn("13800000002");
        // The extra carries the notice ID as sendno; an empty msg_url leads to the detail screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendno\":\"20240315\",\"msg_url\":\"\"}");
        NoticeDetailActivity detail = d.waitForScreen(NoticeDetailActivity.class);
        assertTrue(AppDriver.texts(detail).contains("科目一考试安排调整通知"));
        assertTrue(user("13800000002").getJSONArray("read_notices").contains("20240315"));
    }

    @Test
    public void pushedMessageShowsOnTheHomeScreen() throws Exception {
        d.home();
        homeLoaded();
        message("明天训练场停电");
        // The receiver shows the message on the home screen prefixed with "message : ".
        assertTrue(AppDriver.texts(d.top()).toString(), AppDriver.texts(d.top()).contains("message : 明天训练场停电"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void theLocatedCityIsPickedAmongTheOpenCities() throws Exception {
        // a second open city ahead of Xi'an in the list: the fix in Xi'an must still pick Xi'an
        Citys.getIntance().addPosition("610400", "咸阳", 34.329605, 108.709136);
        // The city list is a shared instance, so the added city is removed in finally even when an
        // assertion fails; otherwise later tests would see it.
        try {
            d.home();
            homeLoaded();
            assertTrue(AppDriver.texts(d.top()).contains("西安市"));
        } finally {
            Citys.getIntance().getPositions().remove(0);
        }
    }

    @Test
    public void aCityNotOpenFallsBackToXian() throws Exception {
        // The fix is moved to Xianyang, a city whose schools the app must not show.
        System.setProperty("daishuxueche.location", "34.3296,108.7091,咸阳市,陕西省咸阳市秦都区");
        d.home();
        homeLoaded();
        assertTrue(dialogTexts().contains("您当前所在城市暂未签约驾校\n已为您切换到西安"));
        // After the fallback, the Xianyang school is absent and the page shows Xi'an data.
        assertFalse(AppDriver.texts(d.top()).contains("秦都区世纪大道训练场"));
    }

    @Test
    public void aFailedFixSaysSoAndTheCityStillLoads() throws Exception {
        // A value that is not four comma-separated fields stands for a failed location fix.
        System.setProperty("daishuxueche.location", "no fix");
        d.home();
        homeLoaded();
        assertEquals("定位失败,请开启网络和定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventWithoutAPageOnlyTellsSo() throws Exception {
        // An empty img_url on the server's focus record leaves the event without a page.
        d.server.db.getJSONObject("focus").put("img_url", "");
        d.home();
        homeLoaded();
        click(R.id.ll_event);
        assertEquals("活动页面网址为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof HomeActivity);
        ShadowToast.reset();
        ViewPager pager = (ViewPager) ((ViewGroup) d.top().findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(3, false);   // the third slide, which has no page
        clickSlide(d.top().findViewById(R.id.banner));
        assertEquals("活动页面网址为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof HomeActivity);
    }

    @Test
    public void guestsAreSentToLoginToReviewOrAsk() throws Exception {
        d.home();
        homeLoaded();
        d.clickText("雁塔区电子城训练场");
        d.waitForScreen(SchoolDetailActivity.class);
        d.clickText("查看更多");
        d.waitForScreen(PlaceEvaluateListActivity.class);
        d.clickText("我要评价");
        // Two backs return from login and the review list to the school detail screen.
        d.waitForScreen(LoginActivity.class);
        d.back();
        d.back();
        d.clickText("学车问答");
        d.clickText("查看更多");
        d.waitForScreen(QAListActivity.class);
        d.clickText("我要提问");
        d.waitForScreen(LoginActivity.class);
    }

    @Test
    public void aReviewNeedsTextAndARatingAndAQuestionNeedsText() throws Exception {
        loggedIn("13800000001");
        d.clickText("雁塔区电子城训练场");
        d.waitForScreen(SchoolDetailActivity.class);
        d.clickText("查看更多");
        d.waitForScreen(PlaceEvaluateListActivity.class);
        d.clickText("我要评价");
        EvaluateActivity ev = d.waitForScreen(EvaluateActivity.class);
        // The review count is taken before submitting so the refusal can be shown to add nothing.
        int reviews = d.server.list("place_reviews").size();
        d.clickText("提交");
        assertEquals("您没有提交的内容", ShadowToast.getTextOfLatestToast());
        ((TextView) ev.findViewById(R.id.et_content)).setText("还行");
        d.clickText("提交");
        // The text-only review passes the app's own check and is refused by the server's answer,
        // so the test waits for that toast.
        d.waitFor("the server's answer", () -> "请为评价打分".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.top() instanceof EvaluateActivity);
        assertEquals(reviews, d.server.list("place_reviews").size());
        d.back();
        d.back();
        d.clickText("学车问答");
        d.clickText("查看更多");
        d.waitForScreen(QAListActivity.class);
        d.clickText("我要提问");
        d.waitForScreen(QuestionActivity.class);
        d.clickText("提交");
        assertEquals("您没有填写提交的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof QuestionActivity);
    }

    @Test
    public void theNoticeIconShowsUnreadUntilTheLastNoticeIsRead() throws Exception {
        // Two notices are marked read before login, leaving the newest one unread.
        JSONArray read = user("13800000004").getJSONArray("read_notices");
        read.add("20240315");
        read.add("20240320");
        loggedIn("13800000004");
        // notice_h is the icon shown while a notice is unread.
        assertEquals(R.mipmap.notice_h, icon());
        click(R.id.common_right);
        d.waitForScreen(NoticeListActivity.class);
        waitText("清明节练车安排");
        clickRow("清明节练车安排");
        d.waitForScreen(WebViewActivity.class);
        d.back();
        d.back();
        // Once the last notice is read, back on home the icon turns to notice_n.
        assertEquals(R.mipmap.notice_n, icon());
    }

    @Test
    public void openedPushWithAPageOrWithTheAppClosedLeadsThereAndBackHome() throws Exception {
        // With no screen started yet, a push that has a page opens the web screen with that URL.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendno\":\"20240402\",\"msg_url\":\"https://app.example/notice/20240402\"}");
        assertEquals("https://app.example/notice/20240402", webUrl());
        d.back();
        // A push without a page builds a stack of detail screen, notice list and home, which the
        // backs below walk through.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendno\":\"20240301\",\"msg_url\":\"\"}");
        assertTrue(AppDriver.texts(d.waitForScreen(NoticeDetailActivity.class)).contains("春季报名优惠开启"));
        d.back();
        d.waitForScreen(NoticeListActivity.class);
        d.back();
        d.waitForScreen(HomeActivity.class);
    }

    @Test
    public void anOpenedPushForAGoneNoticeSaysSoAndOpensHome() throws Exception {
        // A sendno the server does not know ends on the home screen with a toast.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"sendno\":\"19990101\",\"msg_url\":\"\"}");
        d.waitForScreen(HomeActivity.class);
        assertEquals("该消息不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedMessageShowsOnlyWithTheHomeScreenInFront() throws Exception {
        d.home();
        homeLoaded();
        d.clickText("报考须知");
        d.waitForScreen(BkxzActivity.class);
        // The message arrives while another screen is in front, so it is not shown there or after
        // returning home.
        message("明天训练场停电");
        assertFalse(AppDriver.texts(d.top()).contains("message : 明天训练场停电"));
        d.back();
        assertFalse(AppDriver.texts(d.top()).contains("message : 明天训练场停电"));
    }

    // ---- helpers ----

    /** A list that came empty hides its notice once a refresh brings rows; a tap before the data does nothing. */
    @Test
    public void listsAndScreensWithoutTheirDataYet() throws Exception {
        d.home();
        homeLoaded();
        // Every request under key 1003 now fails with a busy error, so the coach screen has no
        // data and the tap below opens nothing.
        d.server.on("1003", req -> {
            throw StubServer.fail("网络繁忙");
        });
        d.clickText("更多");
        waitRows(d.waitForScreen(SchoolListActivity.class), 10);
        clickRow("雁塔区电子城训练场");
        d.waitForScreen(SchoolDetailActivity.class);
        click(R.id.ll_trainer_num);
        assertTrue(d.top() instanceof SchoolDetailActivity);
        d.back();
        d.back();

        // The coaches are copied out and the server list emptied, so the coach list first loads
        // empty; they are restored before the refresh.
        JSONArray coaches = d.server.list("coaches");
        List<Object> all = new ArrayList<>(coaches);
        coaches.clear();
        d.clickText("推荐教练");
        d.clickText("更多");
        PageListActivity list = d.waitForScreen(PageListActivity.class);
        View empty = list.findViewById(R.id.ll_null_list);
        d.waitFor("the empty notice", () -> empty.getVisibility() == View.VISIBLE);
        coaches.addAll(all);
        d.clickText("下拉刷新");
        waitRows(list, 10);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A row a list hands back for another item shows that item's data only. */
    @Test
    public void aRecycledRowShowsOnlyItsOwnData() {
        // The second item is an empty object, so all of its fields are unset and a reused row must
        // clear each one.
        TrainerListAdapter adapter = new TrainerListAdapter(d.app, JSON.parseArray(
                "[{\"coach_name\":\"王建军\",\"driving_age\":\"12\",\"distance\":\"1234\",\"star\":4},{}]",
                MySchoolData.DataEntity.MySchoolEntity.class));
        View row = adapter.getView(0, null, null);
        assertEquals("王建军", ((TextView) row.findViewById(R.id.tv_tranier_name)).getText().toString());
        adapter.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_tranier_name)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_teach_age)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_trmainer_distance)).getText().toString());
        assertEquals(0f, ((RatingBar) row.findViewById(R.id.rb_trainer)).getRating(), 0f);

        // the learning steps: the last row shows its one step alone, a row reused for the first shows three
        LearnProcessAdapter steps = new LearnProcessAdapter(d.app,
                new String[]{"注册", "缴费", "报名完成", "科目一学习", "预约考试", "考试通过", "科目二学习"});
        // Seven steps at three per row fill three rows (3, 3, 1), so position 2 is the last row
        // with one step.
        View last = steps.getView(2, null, null);
        assertEquals(View.INVISIBLE, last.findViewById(R.id.tv_process1).getVisibility());
        steps.getView(0, last, null);
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_process1).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.v_process_line2).getVisibility());
    }

    /** A service the system starts again after it was killed gets no intent, and stays up. */
    @Test
    public void servicesRestartedWithoutTheirIntent() {
        // A null intent, flags 0 and start ID 1 mimic a restart by the system; the test passes if
        // neither call throws.
        Robolectric.buildService(PushReceiverService.class).create().get().onStartCommand(null, 0, 1);
        Robolectric.buildService(ExamImageDowloadService.class).create().get().onStartCommand(null, 0, 1);
    }

    /** Starts the app and waits until the home page shows the server's data. */
    private void homeLoaded() {
        waitText("雁塔区电子城训练场");
    }

    /** Starts the app, logs in from the Me tab and goes back to the home tab. */
    private void loggedIn(String mobile) throws Exception {
        d.home();
        // The driver logs in with the shared seed password.
        d.login(mobile, "abc12345");
        d.tab(R.id.ll_home);
        homeLoaded();
    }

    private void waitText(String text) {
        try {
            d.waitFor(text, () -> AppDriver.texts(d.top()).contains(text));
        } catch (AssertionError e) {
            // The error is rethrown with the top screen's class and texts, to show where the wait
            // ended.
            throw new AssertionError(e.getMessage() + " on " + d.top().getClass().getSimpleName() + ": " + AppDriver.texts(d.top()));
        }
    }

    private void click(int id) {
        d.top().findViewById(id).performClick();
        d.settle();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_common_title)).getText().toString();
    }

    /** The URL the web view on top was asked to load. */
    /** The page the web screen was opened with. */
    private String webUrl() {
        // The URL is read from the KEY_WEB_URL extra of the web screen's start intent.
        return d.waitForScreen(WebViewActivity.class).getIntent().getStringExtra("KEY_WEB_URL");
    }

    /** Taps the slide the banner shows. */
    private void clickSlide(View banner) {
        // The banner's first child is its ViewPager; the adapter gives the view of the slide
        // currently shown, and tapping it runs the slide's click handler.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        d.settle();
    }

    /** Taps the list row that shows the text, as a finger on the row would. */
    private void clickRow(String text) {
        // The first match in depth-first order is taken, then the code climbs to the row that is a
        // direct child of the AdapterView.
        View v = find(d.top().getWindow().getDecorView(), text);
        assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        d.settle();
    }

    private void clickWithoutSettle(String text) {
        // The text is looked up only in the latest dialog's window.
        View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        v.performClick();
    }

    /** The texts of the dialogs showing (a later dialog may cover an earlier one). */
    private static List<String> dialogTexts() {
        List<String> out = new java.util.ArrayList<>();
        // The shown-dialogs list can still hold dismissed dialogs, so only those still showing are
        // read.
        for (android.app.Dialog g : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (g.isShowing()) {
                out.addAll(textsOf(g.getWindow().getDecorView()));
            }
        }
        return out;
    }

    /** The visible texts under a view, in order. */
    private static List<String> textsOf(View v) {
        // An invisible view hides its whole subtree; texts are trimmed and blank ones dropped.
        List<String> out = new java.util.ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
                out.add(((TextView) v).getText().toString().trim());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /**
     * Unlike textsOf, this search ignores visibility and stops at the first match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The data rows of a pull-to-refresh list (its header and footer rows left out). */
    private static int rows(Activity a) {
        // For example, a count of 12 with one header and one footer gives 10 data rows.
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private void waitRows(Activity a, int n) {
        d.waitFor(n + " rows", () -> rows(a) == n);
    }

    /** Taps the list's load-more row at its end, and returns that row. */
    private TextView tapFooter(Activity a) throws Exception {
        // The footer is a private field of PullToRefreshBase, read by reflection; in these lists
        // it is a TextView.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mFooterLayout");
        f.setAccessible(true);
        TextView footer = (TextView) f.get(a.findViewById(R.id.pull_refresh_list_view));
        footer.performClick();
        d.settle();
        return footer;
    }

    private Intent jpush(String action) {
        // Category and package are both the app's package name, so the broadcast reaches only this
        // app's receivers that filter on it.
        return new Intent(action).addCategory(d.app.getPackageName()).setPackage(d.app.getPackageName());
    }

    private void message(String text) {
        Intent i = jpush(JPushInterface.ACTION_MESSAGE_RECEIVED);
        i.putExtra(JPushInterface.EXTRA_MESSAGE, text);
        d.app.sendOrderedBroadcast(i, null);
        d.settle();
    }

    /** The notice icon's picture. */
    private int icon() {
        return shadowOf(((android.widget.ImageView) d.top().findViewById(R.id.common_right)).getDrawable())
                .getCreatedFromResId();
    }

    /** Delivers a push as the push service would, then runs the service the receiver started. */
    private void push(String action, String extra) {
        Intent i = jpush(action);
        i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        d.app.sendOrderedBroadcast(i, null);
        // Idling runs the receiver, which queues the service start read below.
        d.idle();
        Intent started;
        // Other queued services are skipped until PushReceiverService; if the queue runs out
        // first, the assertion fails.
        do {
            started = shadowOf(d.app).getNextStartedService();
            assertNotNull("PushReceiverService not started", started);
        } while (!PushReceiverService.class.getName().equals(started.getComponent().getClassName()));
        // The service is built with the receiver's own intent, so it sees the same action and
        // extras.
        Robolectric.buildService(PushReceiverService.class, started).create().startCommand(0, 1);
        d.settle();
    }

    private JSONObject last(String list) {
        // The server appends new records at the end, so the last element is the newest.
        return d.server.list(list).getJSONObject(d.server.list(list).size() - 1);
    }

    private JSONObject user(String mobile) {
        return d.server.userByMobile(mobile);
    }
}
