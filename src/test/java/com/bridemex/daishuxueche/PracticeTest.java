package com.bridemex.daishuxueche;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridemex.daishuxueche.activity.ExamActivity;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.LxListActivity;
import com.bridemex.daishuxueche.activity.ViewPagerActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.bean.MockExamQuestionData;
import com.bridemex.daishuxueche.db.dbService.MockExamsService;
import com.bridemex.daishuxueche.db.dbService.QuestionBankService;
import com.bridemex.daishuxueche.service.ExamImageDowloadService;
import com.bridemex.daishuxueche.util.ACache;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.gestureimage.FlingAnimation;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Theory practice of subjects 1 and 4 from the learn tab: the question bank and its sync, the
 * practice screen and the lists it is opened from.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static final String IMAGES = "com.bridemex.daishuxueche/images";

    @Rule
    public final AppDriver d = new AppDriver();
    private boolean started;

    // ---- the subject pages ----

    /** The learn tab fetches and caches each subject's bank, shows its counts and the learn banner. */
    @Test
    public void subjectPagesFetchAndCacheTheBankAndShowTheLearnBanner() throws Exception {
        HomeActivity home = learn();
        assertEquals("24", count(R.id.tv_num3));
        assertTrue(ACache.get(d.app).getAsString("Ke1ke4Fragment11").contains("1024"));
        Banner banner = subjectPage().findViewById(R.id.banner);
        d.waitFor("banner", () -> pager(banner).getAdapter() != null);
        assertEquals(4, pager(banner).getAdapter().getCount()); // two learn images and their two copies
        current(pager(banner)).performClick();
        d.settle();
        assertEquals(WebViewActivity.class, d.top().getClass());
        assertTrue(d.top().getIntent().getStringExtra("KEY_WEB_URL").endsWith("/article/1"));
        d.back();

        d.clickText("科目四");
        d.waitFor("subject 4 bank", () -> ACache.get(d.app).getAsString("Ke1ke4Fragment41") != null);
        assertEquals("16", count(R.id.tv_num3));
        assertTrue(AppDriver.texts(home).containsAll(Arrays.asList("科四考规", "你科目四预测成绩")));
    }

    /** On Wi-Fi the question images land where the practice pages read them, and open full size from there. */
    @Test
    public void onWifiQuestionImagesArePrefetchedForThePracticePages() throws Exception {
        wifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        learn();
        runStartedImageService();
        File dir = new File(Environment.getExternalStorageDirectory(), IMAGES);
        for (String name : new String[]{"1007.png", "1011.png", "1012.gif", "1024.png"}) {
            d.waitFor(name, () -> new File(dir, name).length() > 0);
        }
        ExamActivity exam = practice("顺序练习");
        jump(exam, 7);
        page(exam).findViewById(R.id.img_content).performClick();
        ViewPagerActivity viewer = d.waitForScreen(ViewPagerActivity.class);
        assertEquals(Arrays.asList(new File(dir, "1007.png").getPath()),
                viewer.getIntent().getStringArrayListExtra("urls"));
    }

    /** On mobile data nothing is prefetched. */
    @Test
    public void onMobileDataNoImagesArePrefetched() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        learn();
        runStartedImageService();
        Thread.sleep(300);
        assertFalse(new File(Environment.getExternalStorageDirectory(), IMAGES + "/1007.png").exists());
    }

    /**
     * A guest's answers wait on the phone; once logged in, the learn tab sends them (1038) and
     * takes in the user's answers, collections and mock exams from the server.
     */
    @Test
    public void aLoggedInUsersAnswersAndMocksSync() throws Exception {
        JSONObject mock = JSON.parseObject("{user_id:'2',subject_id:'1',model_id:'1',score:95,used_time:600,"
                + "time:'2024-04-01 10:00:00',exam_paper:[{exam_id:'1001',answer:'1'}]}");
        synchronized (d.server) {
            d.server.list("mock_scores").add(mock);
        }
        learn();
        ExamActivity exam = practice("顺序练习");
        click(exam, R.id.ll_b); // 1001 is true: answered wrong
        d.back();
        assertEquals(Arrays.asList("1005", "1009"), record("2").getJSONArray("error")); // a guest's answers stay here

        d.login("13800000002", "abc12345");
        learn();
        d.waitFor("sync", () -> UserUtil.with().getSynchronizeKe1(d.app));
        assertEquals(Arrays.asList("1005", "1009", "1001"), record("2").getJSONArray("error"));
        assertEquals(Arrays.asList("3", "3", "18", "2"),
                Arrays.asList(count(R.id.tv_num1), count(R.id.tv_num2), count(R.id.tv_num3), count(R.id.tv_num4)));
        assertEquals("95", count(R.id.tv_score));
    }

    /**
     * Answers given offline undo the sync: the next visit of the learn tab sends them, with the
     * mock exams the phone holds (which the server keeps once).
     */
    @Test
    public void answersGivenOfflineAreSyncedAtTheNextVisit() throws Exception {
        d.home();
        started = true;
        d.login("13800000003", "abc12345");
        learn();
        d.waitFor("sync", () -> UserUtil.with().getSynchronizeKe1(d.app));
        assertEquals("23", count(R.id.tv_score));
        ExamActivity exam = practice("顺序练习");
        offline();
        click(exam, R.id.ll_a); // 1001 right
        assertFalse(UserUtil.with().getSynchronizeKe1(d.app));
        d.back();
        online();
        d.tab(R.id.ll_me);
        learn();
        d.waitFor("sync", () -> UserUtil.with().getSynchronizeKe1(d.app));
        assertEquals(Arrays.asList("1001"), record("3").getJSONArray("right"));
        synchronized (d.server) {
            assertEquals(2, d.server.list("mock_scores").stream().map(m -> (JSONObject) m)
                    .filter(m -> "3".equals(m.getString("user_id")) && "1".equals(m.getString("subject_id"))).count());
        }
    }

    // ---- practice ----

    /**
     * In order: a right answer moves on by itself, a wrong one shows the right option and the
     * explanation; the counts go to the server; the answer sheet jumps; collect and uncollect;
     * the subject page counts what was done, and the next visit resumes where it was left.
     */
    @Test
    public void practiceInOrder() throws Exception {
        d.home();
        started = true;
        d.login("13800000001", "abc12345");
        learn();
        ExamActivity exam = practice("顺序练习");
        assertEquals("1/24", num(exam));
        click(exam, R.id.ll_a); // 1001 true/false, right
        assertEquals(View.VISIBLE, page(exam).findViewById(R.id.ll_explain).getVisibility());
        after(300);
        assertEquals("2/24", num(exam));
        click(exam, R.id.ll_a); // 1002 single choice, answer B
        View p = page(exam);
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_explain).getVisibility());
        assertEquals("初次申领的机动车驾驶证的实习期为12个月。", text(p, R.id.tv_content_right_answer));
        assertEquals("B", text(p, R.id.tv_right_select));
        after(300);
        assertEquals("2/24", num(exam));
        d.waitFor("1032 and 1033", () -> record("1") != null && record("1").getJSONArray("right").contains("1001")
                && record("1").getJSONArray("error").contains("1002"));

        exam.findViewById(R.id.ll_collect).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        d.waitFor("1030", () -> record("1").getJSONArray("collection").contains("1002"));
        exam.findViewById(R.id.ll_collect).performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        d.waitFor("1031", () -> !record("1").getJSONArray("collection").contains("1002"));

        jump(exam, 5);
        assertEquals("5/24", num(exam));
        d.back();
        assertEquals(Arrays.asList("1", "1", "22"), Arrays.asList(count(R.id.tv_num1), count(R.id.tv_num2), count(R.id.tv_num3)));

        exam = practice("顺序练习");
        d.clickText("确定");
        assertEquals("2/24", num(exam));
        assertEquals(View.VISIBLE, page(exam).findViewById(R.id.ll_explain).getVisibility());
    }

    /** At random: the whole bank in another order, answered the same way; it offers no resume. */
    @Test
    public void practiceAtRandom() throws Exception {
        learn();
        ExamActivity exam = practice("随机练习");
        assertEquals("1/24", num(exam));
        String first = text(page(exam), R.id.tv_question);
        int[] rows = {R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d};
        click(exam, rows[Integer.parseInt(question(first).getString("answer")) - 1]);
        after(300);
        assertEquals("2/24", num(exam));
        d.back();
        exam = practice("随机练习");
        assertFalse(AppDriver.texts(exam).contains("是否继续上次做题"));
    }

    /** A multi-choice question takes two picks or more and is right only with every right option. */
    @Test
    public void multiChoiceIsRightOnlyWithEveryRightOption() throws Exception {
        learn();
        d.clickText("科目四");
        d.waitFor("subject 4 bank", () -> ACache.get(d.app).getAsString("Ke1ke4Fragment41") != null);
        ExamActivity exam = practice("顺序练习"); // 4001: A, B and C
        View submit = page(exam).findViewById(R.id.btn_multi_select);
        assertFalse(submit.isClickable());
        click(exam, R.id.ll_a);
        assertFalse(submit.isClickable());
        click(exam, R.id.ll_c);
        submit.performClick();
        assertEquals(View.VISIBLE, page(exam).findViewById(R.id.ll_explain).getVisibility());
        after(300);
        assertEquals("1/16", num(exam));
        exam.findViewById(R.id.ll_next).performClick();
        exam.findViewById(R.id.ll_next).performClick();
        exam.findViewById(R.id.ll_next).performClick(); // 4004: A, B and C
        click(exam, R.id.ll_a);
        click(exam, R.id.ll_b);
        click(exam, R.id.ll_c);
        page(exam).findViewById(R.id.btn_multi_select).performClick();
        after(300);
        assertEquals("5/16", num(exam));
    }

    /** With auto-next off a right answer stays; learn mode shows the answers of every page. */
    @Test
    public void settingsTurnOffAutoNextAndShowAnswers() throws Exception {
        learn();
        ExamActivity exam = practice("顺序练习");
        exam.findViewById(R.id.ll_setting).performClick();
        d.clickText("答对自动下一题");
        click(exam, R.id.ll_a);
        after(300);
        assertEquals("1/24", num(exam));
        d.clickText("背题模式");
        exam.findViewById(R.id.ll_next).performClick();
        assertEquals(View.VISIBLE, page(exam).findViewById(R.id.ll_explain).getVisibility());
    }

    /** Declining to resume starts afresh, and the next visit asks no more. */
    @Test
    public void decliningToResumeForgetsTheLastSession() throws Exception {
        learn();
        ExamActivity exam = practice("顺序练习");
        click(exam, R.id.ll_a);
        after(300);
        d.back();
        exam = practice("顺序练习");
        d.clickText("取消");
        assertEquals("1/24", num(exam));
        d.back();
        exam = practice("顺序练习");
        assertFalse(AppDriver.texts(exam).contains("是否继续上次做题"));
    }

    // ---- the counts on the subject page ----

    /** The right, wrong, unanswered and collected counts each open their questions. */
    @Test
    public void theCountsOpenTheirQuestions() throws Exception {
        d.home();
        started = true;
        d.login("13800000002", "abc12345");
        learn();
        d.waitFor("sync", () -> "4".equals(count(R.id.tv_num1)));
        String[][] lists = {{"答对题", "1/4"}, {"答错题", "1/2"}, {"未答题", "1/18"}, {"收藏题", "1/2"}};
        for (String[] l : lists) {
            ExamActivity exam = practice(l[0]);
            assertEquals(l[0], text(exam, R.id.tv_common_title));
            assertEquals(l[1], num(exam));
            d.back();
        }
        ExamActivity exam = practice("收藏题");
        assertTrue(exam.findViewById(R.id.image_collect).isSelected());
    }

    /** A count of nothing opens nothing. */
    @Test
    public void anEmptyCountSaysSo() throws Exception {
        learn();
        tap("答错题");
        assertEquals("答错试题为零", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, d.top().getClass());
    }

    /** Without a network (the phone only camps on a 3G cell, data off) the subject page asks for one. */
    @Test
    public void withoutANetworkPracticeDoesNotOpen() throws Exception {
        learn();
        offline();
        shadowOf(d.app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        tap("顺序练习");
        assertTrue(AppDriver.texts(d.top()).contains("未检测到网络，请检查您的网络状态。"));
        assertEquals(HomeActivity.class, d.top().getClass());
    }

    // ---- chapters and topics ----

    /** Chapter and topic lists (1009, 1011) open their questions (1010, 1012); the last row the whole bank. */
    @Test
    public void chapterAndTopicPractice() throws Exception {
        d.home();
        started = true;
        d.login("13800000002", "abc12345"); // has 1007 collected
        learn();
        d.waitFor("sync", () -> UserUtil.with().getSynchronizeKe1(d.app));
        tap("章节练习");
        LxListActivity list = d.waitForScreen(LxListActivity.class);
        d.waitFor("chapters", () -> list(list).getCount() == 5);
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("第2章　交通信号", "6题", "第5章　全部试题")));
        row(list, 1);
        ExamActivity exam = d.waitForScreen(ExamActivity.class);
        d.waitFor("chapter 2", () -> "1/6".equals(num(exam)));
        assertEquals("交通信号", text(exam, R.id.tv_common_title));
        assertEquals("　　　如图所示，这个标志是何含义？", text(page(exam), R.id.tv_question));
        assertTrue(exam.findViewById(R.id.image_collect).isSelected());
        d.back();
        row(list, 4);
        assertEquals("1/24", num(d.waitForScreen(ExamActivity.class)));
        d.back();
        d.back();

        tap("专项练习");
        LxListActivity topics = d.waitForScreen(LxListActivity.class);
        d.waitFor("topics", () -> list(topics).getCount() == 5);
        row(topics, 3); // 灯光和信号灯
        ExamActivity exam2 = d.waitForScreen(ExamActivity.class);
        d.waitFor("topic 4", () -> "1/4".equals(num(exam2)));
        assertEquals("灯光和信号灯", text(exam2, R.id.tv_common_title));
    }

    // ---- images ----

    /** A question image opens full size, from the server when it is not prefetched. */
    @Test
    public void aQuestionImageOpensFullSize() throws Exception {
        learn();
        ExamActivity exam = practice("顺序练习");
        jump(exam, 7);
        ImageView img = page(exam).findViewById(R.id.img_content);
        assertEquals(View.VISIBLE, img.getVisibility());
        img.performClick();
        ViewPagerActivity viewer = d.waitForScreen(ViewPagerActivity.class);
        assertEquals(Arrays.asList(d.server.fileUrl("question.png")), viewer.getIntent().getStringArrayListExtra("urls"));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        // a fling along one axis goes on past its first step
        FlingAnimation fling = new FlingAnimation();
        fling.setVelocityX(1000);
        assertTrue(fling.update(null, 16));
    }

    /** The device's own question store keeps every answer of a mock exam, and counts no unanswered ids as none. */
    @Test
    public void theDeviceQuestionStore() {
        MockExamsService mocks = new MockExamsService(d.app);
        List<MockExamQuestionData> paper = new ArrayList<>();
        for (String id : new String[]{"1001", "1002"}) {
            MockExamQuestionData q = new MockExamQuestionData();
            q.setModelId(1);
            q.setSubjectId(1);
            q.setMk_id(1);
            q.setExam_id(id);
            q.setChoose("1");
            paper.add(q);
        }
        mocks.insert(paper);
        assertEquals(2, mocks.findList(1, 1, 1).size());
        assertNull(new QuestionBankService(d.app).getCountExamIds(1, 1, QuestionBankService.COUNT_NOANSWER));
    }

    // ---- helpers ----

    /** The app's start, then the learn tab once subject 1's bank is in. */
    private HomeActivity learn() throws Exception {
        if (!started) {
            d.home();
            started = true;
        }
        d.tab(R.id.ll_learn);
        d.waitFor("bank", () -> !"0".equals(count(R.id.tv_num3)));
        return d.top();
    }

    /** The learn tab's page on show. */
    private View subjectPage() {
        HomeActivity home = d.top();
        return current(home.findViewById(R.id.vp_fg));
    }

    private String count(int id) {
        return text(subjectPage(), id);
    }

    /** Taps what shows the text on the subject page on show (the pages beside it are built too). */
    private void tap(String label) throws Exception {
        d.clickTextIn(subjectPage(), label);
    }

    /** Taps a button of the subject page that opens practice. */
    private ExamActivity practice(String label) throws Exception {
        tap(label);
        return d.waitForScreen(ExamActivity.class);
    }

    private static String num(ExamActivity exam) {
        return text(exam, R.id.tv_num);
    }

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** The page of the current question. */
    private View page(ExamActivity exam) throws Exception {
        d.idle();
        return current(exam.findViewById(R.id.view_pager));
    }

    /** The page a pager shows. */
    private static View current(ViewPager pager) {
        Field position;
        try {
            position = ViewPager.LayoutParams.class.getDeclaredField("position");
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (((ViewPager.LayoutParams) c.getLayoutParams()).isDecor) {
                continue;
            }
            int at;
            try {
                at = position.getInt(c.getLayoutParams());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            if (at == pager.getCurrentItem()) {
                return c;
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** Taps an option row of the current question. */
    private void click(ExamActivity exam, int row) throws Exception {
        page(exam).findViewById(row).performClick();
        d.settle();
    }

    /** Jumps to a question through the answer sheet. */
    private void jump(ExamActivity exam, int number) {
        exam.findViewById(R.id.ll_num).performClick();
        after(50);
        d.clickText(String.valueOf(number));
        assertEquals(number + "/", num(exam).substring(0, num(exam).indexOf('/') + 1));
    }

    /** Lets time pass on the main looper. */
    private void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        d.settle();
    }

    private static ListView list(LxListActivity a) {
        return a.findViewById(R.id.listview);
    }

    private void row(LxListActivity a, int position) {
        ListView l = list(a);
        l.performItemClick(null, position, position);
        d.settle();
    }

    private static ViewPager pager(Banner banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        throw new AssertionError("no pager in the banner");
    }

    /** The bank's question with this text (as a page shows it). */
    private JSONObject question(String shown) {
        synchronized (d.server) {
            for (Object o : d.server.list("questions")) {
                if (shown.replace("\u3000", "").equals(((JSONObject) o).getString("question"))) {
                    return (JSONObject) o;
                }
            }
        }
        throw new AssertionError("no question " + shown);
    }

    /** What the server holds of a user's subject 1 answers, or null. */
    private JSONObject record(String userId) {
        synchronized (d.server) {
            for (Object o : d.server.list("exam_counts")) {
                JSONObject r = (JSONObject) o;
                if (userId.equals(r.getString("user_id")) && "1".equals(r.getString("subject_id"))) {
                    return JSON.parseObject(r.toJSONString());
                }
            }
        }
        return null;
    }

    /** Runs the image service the subject page started, as Android would. */
    private void runStartedImageService() {
        Intent started;
        do {
            started = shadowOf(d.app).getNextStartedService();
        } while (!ExamImageDowloadService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(ExamImageDowloadService.class, started).create().startCommand(0, 1);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) d.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    }

    private void wifi() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void offline() {
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    private void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }
}
