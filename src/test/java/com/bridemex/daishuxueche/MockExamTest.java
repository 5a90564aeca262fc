/*
 * Robolectric tests that drive the app's mock exams through the AppDriver rule `d`, which logs in,
 * taps, goes back and waits for screens, and through the fake server's lists and the on-device
 * ACache. Every test calls d.home() before it touches the UI and reaches the subject page through
 * subjectPage. From there it moves screen by screen with d.waitForScreen, and it reads results
 * with the text, texts and currentPage helpers. Time only passes when later moves the main
 * looper's clock, so timer assertions compare readings taken before and after a known idle span.
 */
package com.bridemex.daishuxueche;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridemex.daishuxueche.activity.EnterMockActivity;
import com.bridemex.daishuxueche.activity.ExamRecordActivity;
import com.bridemex.daishuxueche.activity.ExamResultActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.activity.LookExamActivity;
import com.bridemex.daishuxueche.activity.MockExamActivity;
import com.bridemex.daishuxueche.activity.RankExamScoreActivity;
import com.bridemex.daishuxueche.bean.AnswerData;
import com.bridemex.daishuxueche.util.ACache;
import com.bridemex.daishuxueche.util.Api;
import com.bridemex.daishuxueche.util.UserUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mock exams of subjects 1 and 4 from the learn tab: taking one (timer, fail limit, hand-in,
 * the score sent to the server), the exam record with its review and best score, and the ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    /**
     * One AppDriver per test through the JUnit rule; every test and helper reaches the app, the
     * fake server and the top screen only through it.
     */
    @Rule
    public final AppDriver d = new AppDriver();

    /** Logged in: the unanswered-first paper (1035), 30 s on the clock, three answers, hand-in, 1034. */
    @Test
    public void loggedInMockExamIsTimedHandedInAndSentToTheServer() throws Exception {
        d.home();
        d.login("13800000002", "abc12345");
        tap(subjectPage("科目一"), R.id.custom_btn5);
        assertTrue(AppDriver.texts(d.waitForScreen(EnterMockActivity.class)).contains("学员李娜"));
        d.clickText("我知道了");
        d.clickText("优先考未做题");
        MockExamActivity exam = paper();
        // The clock reading before any time passes, in seconds; "30:00" would give 1800, and after
        // 30 s the next assertion expects 1770.
        int left = seconds(text(exam, R.id.tv_timer));
        later(30000);
        assertEquals(left - 30, seconds(text(exam, R.id.tv_timer)));
        answer(exam, true);
        answer(exam, true);
        answer(exam, false);
        // After three answers the paper has moved to question 4 of its 24.
        assertEquals("4/24", text(exam, R.id.tv_num));
        d.clickText("交卷");
        // 24 questions minus the 3 answered leaves the 21 named in the confirmation.
        assertTrue(AppDriver.texts(exam).contains("您还有21道题未答,开始交卷?"));
        // The first tap on this text opened the confirmation; this second one confirms the
        // hand-in.
        d.clickText("交卷");

        ExamResultActivity result = d.waitForScreen(ExamResultActivity.class);
        List<String> shown = AppDriver.texts(result);
        // Two right answers score 2, so each right answer in subject 1 counts one point.
        assertEquals("2", text(result, R.id.tv_score));
        assertTrue(shown.contains("本次模考用时00分30秒"));
        // The summary line is the second-to-last visible text on the result screen.
        assertTrue(shown.get(shown.size() - 2).startsWith("本次模拟考试得分2分，用时0分30秒"));
        // The newest entry of mock_scores is taken as this exam's upload.
        JSONObject kept = d.server.list("mock_scores").getJSONObject(d.server.list("mock_scores").size() - 1);
        assertEquals("2", kept.getString("user_id"));
        assertEquals(2, kept.getIntValue("score"));
        assertEquals(30, kept.getIntValue("used_time"));
        // Counts the paper's questions whose stored answer is not empty; only the three answered
        // ones should be.
        int answered = 0;
        for (Object e : kept.getJSONArray("exam_paper")) {
            answered += ((JSONObject) e).getString("answer").isEmpty() ? 0 : 1;
        }
        assertEquals(3, answered);
        assertEquals(24, kept.getJSONArray("exam_paper").size());
    }

    /** A guest: no best score yet, the unanswered-first paper asks for login, the full paper stays local. */
    @Test
    public void guestMockExamIsKeptOnTheDeviceOnly() throws Exception {
        d.home();
        View page = subjectPage("科目一");
        // With no exam taken yet, the score area opens a notice instead of a result screen.
        tap(page, R.id.ll_score);
        assertTrue(AppDriver.texts(d.top()).contains("您还没有参加过模拟考试,还没有考试记录。"));
        d.clickText("我知道了");
        tap(page, R.id.custom_btn5);
        d.clickText("我知道了");
        d.clickText("优先考未做题");
        // A guest who picks unanswered-first is sent to login; going back returns to the mode
        // choice.
        d.waitForScreen(LoginActivity.class);
        d.back();
        d.clickText("全真模拟考试");
        MockExamActivity exam = paper();
        answer(exam, true);
        d.clickText("交卷");
        d.clickText("交卷");

        ExamResultActivity result = d.waitForScreen(ExamResultActivity.class);
        assertEquals("1", text(result, R.id.tv_score));
        // mock_scores holds 6 entries after the guest's hand-in.
        assertEquals(6, d.server.list("mock_scores").size());
        // The guest's score is kept in the cache under this key, its value starting with the score
        // 1 and "=>".
        assertTrue(cache().getAsString("MockExamScore111").startsWith("1=>"));
    }

    /**
     * Subject 4: the sixth wrong answer stops the clock and asks; going on restarts it, later wrong
     * answers no longer ask, the last answer hands the paper in, and each right answer counts 2 points.
     */
    @Test
    public void subjectFourFailLimitHoldsTheClockUntilTheUserGoesOn() throws Exception {
        d.home();
        tap(subjectPage("科目四"), R.id.custom_btn5);
        // The entry screen names the subject 4 paper of 50 questions.
        assertTrue(AppDriver.texts(d.waitForScreen(EnterMockActivity.class)).contains("科目四理论考试(50题)"));
        d.clickText("我知道了");
        d.clickText("全真模拟考试");
        MockExamActivity exam = paper();
        // Six wrong answers reach the fail limit and open the dialog checked next.
        for (int i = 0; i < 6; i++) {
            answer(exam, false);
        }
        assertTrue(AppDriver.texts(exam).contains("您已做错6道题,考试不及格\n是否继续答题？"));
        String held = text(exam, R.id.tv_timer);
        // While the dialog is open, 5 s pass without the timer changing.
        later(5000);
        assertEquals(held, text(exam, R.id.tv_timer));
        d.clickText("继续答题");
        later(5000);
        // Once the user goes on, the timer runs again.
        assertFalse(held.equals(text(exam, R.id.tv_timer)));
        answer(exam, false);
        // A seventh wrong answer brings no second dialog.
        assertFalse(AppDriver.texts(exam).contains("继续答题"));
        for (int i = 0; i < 9; i++) {
            answer(exam, true);
        }
        // Nine right answers at 2 points each give 18, and the last answer opens the result screen
        // with no hand-in tap.
        assertEquals("18", text(d.waitForScreen(ExamResultActivity.class), R.id.tv_score));
    }

    /** A hand-in the server turns down leaves the user on the paper with the clock stopped. */
    @Test
    public void handInTheServerRefusesKeepsTheClockStopped() throws Exception {
        d.home();
        d.login("13800000002", "abc12345");
        tap(subjectPage("科目一"), R.id.custom_btn5);
        // Waits for the subject 1 sync before the password changes on the server, so only the
        // hand-in meets the stale login.
        d.waitFor("the sync", () -> UserUtil.with().getSynchronizeKe1(d.app));
        d.server.userByMobile("13800000002").put("password", "changed elsewhere");
        d.clickText("我知道了");
        d.clickText("全真模拟考试");
        MockExamActivity exam = paper();
        answer(exam, true);
        d.clickText("交卷");
        d.clickText("交卷");
        // The refusal shows only as a toast, so the test polls the latest toast text.
        d.waitFor("the refusal", () -> "用户信息已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        String stopped = text(exam, R.id.tv_timer);
        later(10000);
        // 10 s later the timer still reads the same, and the exam screen stays on top.
        assertEquals(stopped, text(exam, R.id.tv_timer));
        assertTrue(d.top() instanceof MockExamActivity);
    }

    /** The synced exams: best score on the subject page, the record newest first (90 is a pass), one exam reviewed. */
    @Test
    public void examRecordBestScoreAndReviewOfAPastExam() throws Exception {
        ((JSONObject) d.server.list("mock_scores").get(0)).put("score", 90);
        d.home();
        d.login("13800000003", "abc12345");
        View page = subjectPage("科目一");
        // The best score shows on the subject page only after the sync, hence the wait.
        d.waitFor("the best score", () -> "90".equals(text(page, R.id.tv_score)));
        tap(page, R.id.ll_score);
        ExamResultActivity best = d.waitForScreen(ExamResultActivity.class);
        // The best exam's result screen shows its score and its used time of 9 minutes.
        assertTrue(AppDriver.texts(best).containsAll(Arrays.asList("90", "本次模考用时09分00秒")));
        d.back();

        tap(page, R.id.rl_exam_record);
        ExamRecordActivity record = d.waitForScreen(ExamRecordActivity.class);
        // Two synced exams, of which only the 90 counts as a pass.
        assertEquals("2", text(record, R.id.tv_exam_times));
        assertEquals("1", text(record, R.id.tv_pass_times));
        ListView rows = record.findViewById(R.id.listview);
        // Rows are newest first: the 23 of the later date sits above the 90.
        assertEquals(Arrays.asList("23", "用时08:00", "2024年03月22日"), texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("90", "用时09:00", "2024年03月18日"), texts(rows.getChildAt(1)));
        // Opens the second row, the 90, and settle lets the result screen start.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        d.settle();
        assertEquals("90", text(d.waitForScreen(ExamResultActivity.class), R.id.tv_score));
        d.clickText("查看试卷");
        LookExamActivity look = d.waitForScreen(LookExamActivity.class);
        assertEquals("1/24", text(look, R.id.tv_num));
        // Question text is shown after three full-width spaces.
        assertTrue(texts(currentPage(look)).contains("　　　" + question("1001")));
    }

    /** Wrong-only review: the pages, their end and the collect mark follow the wrong questions. */
    @Test
    public void wrongOnlyReviewPagesAndCollectsTheWrongQuestions() throws Exception {
        d.home();
        d.login("13800000003", "abc12345");
        View page = subjectPage("科目一");
        // Without the score edit of the previous test, the subject page shows 23 once the sync is
        // in.
        d.waitFor("the sync", () -> "23".equals(text(page, R.id.tv_score)));
        tap(page, R.id.rl_exam_record);
        ListView rows = d.waitForScreen(ExamRecordActivity.class).findViewById(R.id.listview);
        // The second row is opened, as in the record test.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        d.settle();
        d.clickText("查看试卷");
        LookExamActivity look = d.waitForScreen(LookExamActivity.class);
        d.clickText("只看错题");
        // Wrong-only mode pages through the two wrong questions, the first being 1005.
        assertEquals("1/2", text(look, R.id.tv_num));
        assertTrue(texts(currentPage(look)).contains("　　　" + question("1005")));
        d.clickText("下一题");
        // Gives the pager's page change and the app's delays 500 ms before the counter is read.
        later(500);
        assertEquals("2/2", text(look, R.id.tv_num));
        d.clickText("下一题");
        // Past the last wrong question a toast says so and the page stays.
        assertEquals("已经到最后一页", ShadowToast.getTextOfLatestToast());
        d.clickText("收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // Three backs leave the review, result and record screens for the subject page.
        d.back();
        d.back();
        d.back();

        // The question marks are kept in the cache as a map keyed by question id; only the
        // collected wrong question 1011 is marked, and 1002 is absent.
        Map<String, AnswerData> marks = Api.string2HashMap(cache().getAsString("Ke1ke4Fragment11countKey"));
        assertTrue(marks.get("1011").isCollect());
        assertFalse(marks.containsKey("1002"));
        assertEquals("1", text(page, R.id.tv_num4));
    }

    /** The ranking: each user's best score of the day, week, month and all time, best first. */
    @Test
    public void rankingShowsEachPeriodsBestScoresFromTheServer() throws Exception {
        // A score for user 2 dated now, so it falls inside the day, week and month as well as all
        // time.
        JSONObject today = new JSONObject();
        today.put("user_id", "2");
        today.put("subject_id", "1");
        today.put("model_id", "1");
        today.put("score", 24);
        today.put("used_time", 600);
        // The time is written in the same pattern the server records use.
        today.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        today.put("exam_paper", new JSONArray());
        d.server.list("mock_scores").add(today);
        d.home();
        tap(subjectPage("科目一"), R.id.rl_rank_score);
        RankExamScoreActivity rank = d.waitForScreen(RankExamScoreActivity.class);
        d.waitFor("the ranking", () -> rank.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        Fragment pages = rank.getSupportFragmentManager().findFragmentById(R.id.fl_container);

        d.clickText("日榜");
        // used_time 600 s shows as "10:00".
        assertEquals(Arrays.asList("1", "学员李娜", "10:00", "24", "分"), texts(rankPage(pages, 0)));
        d.clickText("周榜");
        assertEquals(Arrays.asList("1", "学员李娜", "10:00", "24", "分"), texts(rankPage(pages, 1)));
        d.clickText("月榜");
        assertEquals(Arrays.asList("1", "学员李娜", "10:00", "24", "分"), texts(rankPage(pages, 2)));
        d.clickText("总榜");
        // All time lists four users by score; of the two 23s, 08:00 comes before 12:00.
        assertEquals(Arrays.asList("1", "学员李娜", "10:00", "24", "分", "2", "学员王磊", "08:00", "23", "分",
                "3", "学员陈刚", "12:00", "23", "分", "4", "学员赵敏", "10:10", "20", "分"), texts(rankPage(pages, 3)));
    }

    // ---- helpers ----

    /** The learn tab's page of the subject ("科目一" or "科目四"), once its question bank is in. */
    private View subjectPage(String subject) {
        // The learn tab's fragment; its child fragments hold the subject pages.
        Fragment learn = d.tab(R.id.ll_learn);
        tap(learn.getView(), "科目一".equals(subject) ? R.id.ke1 : R.id.ke4);
        // A one-slot array lets the wait's lambda hand the found page back.
        View[] page = new View[1];
        d.waitFor(subject + " bank", () -> {
            for (Fragment f : learn.getChildFragmentManager().getFragments()) {
                View v = f.getView();
                // The wanted page has a score title naming the subject and a tv_num3 other than
                // "0", which marks the bank as loaded.
                if (v != null && v.findViewById(R.id.tv_scroe_title) != null
                        && text(v, R.id.tv_scroe_title).contains(subject) && !"0".equals(text(v, R.id.tv_num3))) {
                    page[0] = v;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** The mock exam screen once its paper is in. */
    private MockExamActivity paper() {
        MockExamActivity exam = d.waitForScreen(MockExamActivity.class);
        // The counter reads "0/0" until the questions are in.
        d.waitFor("the paper", () -> !"0/0".equals(text(exam, R.id.tv_num)));
        return exam;
    }

    /** Answers the current question: right, or wrong with one option (not for multiple choice). */
    private void answer(MockExamActivity exam, boolean right) {
        View page = currentPage(exam);
        // tv_right_select holds the right letters; a right answer picks them all, a wrong one
        // picks "A" unless A is right, then "B". Right "C" gives a wrong pick "A"; right "A" gives
        // "B".
        String letters = text(page, R.id.tv_right_select);
        String pick = right ? letters : letters.indexOf('A') < 0 ? "A" : "B";
        int[] rows = {R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d};
        // a multiple choice is handed in only after two picks
        View submit = page.findViewById(R.id.btn_multi_select);
        // The submit button must not already be usable before any pick is made.
        assertFalse(submit.getVisibility() == View.VISIBLE && submit.isClickable());
        for (char c : pick.toCharArray()) {
            // The letter's offset from 'A' indexes the four option rows.
            tap(page, rows[c - 'A']);
        }
        // Only multiple choice shows the submit button, which then hands in the picks.
        if (submit.getVisibility() == View.VISIBLE) {
            tap(page, R.id.btn_multi_select);
        }
        // 300 ms lets the app move to the next question before the next call reads the page.
        later(300);
    }

    /** The page the exam pager shows. */
    private static View currentPage(android.app.Activity a) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager lays pages side by side, so the shown one starts at currentItem times the
            // width; item 2 at width 1080 starts at 2160.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    /** The view of a ranking page: 0 day, 1 week, 2 month, 3 all. */
    private static View rankPage(Fragment pages, int index) {
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            // Each ranking page carries its period in the "index" argument; a page without a view
            // yet is skipped.
            if (f.getArguments().getInt("index") == index && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no ranking page " + index);
    }

    private String question(String examId) {
        return d.server.find("questions", "exam_id", examId).getString("question");
    }

    private ACache cache() {
        return ACache.get(d.app);
    }

    /** Lets the clock run on (the exam timer, the app's delays), then follows what the app started. */
    private void later(long millis) {
        // idleFor moves Robolectric's main looper clock and runs what falls due in that span,
        // timer ticks included, then settle follows the work that started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        d.settle();
    }

    private void tap(View root, int id) {
        root.findViewById(id).performClick();
        d.settle();
    }

    /** "mm:ss" in seconds. */
    private static int seconds(String mmss) {
        // Two-digit minutes, a separator and then seconds; "29:30" gives 29 * 60 + 30 = 1770.
        return Integer.parseInt(mmss.substring(0, 2)) * 60 + Integer.parseInt(mmss.substring(3));
    }

    private static String text(android.app.Activity a, int id) {
        // Searches the window's whole decor view, so dialogs and the activity's content views are
        // both reached.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible texts under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree; blank texts are dropped and the rest
        // are trimmed, in depth-first order.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
                out.add(((TextView) v).getText().toString().trim());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
