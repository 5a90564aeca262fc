/*
 * Drives the booking side of the app under Robolectric against the stub server held by the
 * AppDriver rule, checking visible texts, toasts, dialogs and the server's stored records. A test
 * first shapes server data (a user's progress and fee, training ground, password, slots or
 * reservations), then logs in and navigates by tapping texts, and finally reads results back from
 * the screen and from d.server lists. The helpers search the top activity's view tree for exact
 * trimmed texts, tap list rows through the AdapterView item-click path, and set dates in the slot
 * screen's DatePickerDialog.
 */
package com.bridemex.daishuxueche;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridemex.daishuxueche.activity.EvaluateActivity;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.LearnProcessActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.activity.MyOrderActivity;
import com.bridemex.daishuxueche.activity.MySchoolActivity;
import com.bridemex.daishuxueche.activity.PageListActivity;
import com.bridemex.daishuxueche.activity.RechargeActivity;
import com.bridemex.daishuxueche.activity.SchoolListActivity;
import com.bridemex.daishuxueche.activity.YuyueExamActivity;
import com.bridemex.daishuxueche.activity.YuyueTrainerActivity;
import com.bridemex.daishuxueche.fragment.HomeFragment;
import com.bridemex.daishuxueche.fragment.YuyueFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking tab, exam booking, my training ground and its slots, my bookings, learning progress. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /** progress 7, stage fee 2, training ground 1 (coaches 1-3). */
    private static final String STUDENT = "13800000003";
    /** progress 3, reservations 1 (reviewed), 2 (cancelled), 3 (finished, not reviewed). */
    private static final String LEARNER = "13800000002";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own AppDriver
     * instance from this rule.
     */
    @Rule
    public final AppDriver d = new AppDriver();

    // ---- jobs ----

    @Test
    public void bookingTabRanksGroundsAndCoachesAndAGuestIsSentToLogIn() throws Exception {
        d.home();
        YuyueFragment tab = (YuyueFragment) d.tab(R.id.ll_yuyue);
        waitText("雁塔区电子城训练场");
        // The banner's second child is the row of indicator dots, so the test expects two slides
        // from the server.
        ViewGroup dots = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.banner)).getChildAt(1);
        assertEquals(2, dots.getChildCount());
        // Only relative order is checked: other texts may sit between the three names in the
        // flattened list.
        assertInOrder(texts(), "雁塔区电子城训练场", "长安区郭杜训练场", "高新区丈八训练场");
        d.clickText("教练排行");
        assertInOrder(texts(), "张卫东", "何斌", "王建军");
        d.clickText("更多");
        d.waitForScreen(PageListActivity.class);
        waitText("张卫东");
        assertTrue(texts().contains("教练排行列表"));
        d.back();
        d.clickText("训练场排行");
        d.clickText("更多");
        d.waitForScreen(SchoolListActivity.class);
        waitText("长安区郭杜训练场");
        d.back();
        // A guest who taps a subject is sent to the login screen instead of any booking screen.
        d.clickText("预约科目一");
        d.waitForScreen(LoginActivity.class);
    }

    /** The server's progress and fee of the user, read at the tap, pick where an exam booking goes. */
    @Test
    public void examBookingFollowsTheProgressAndFeeTheServerHolds() throws Exception {
        login(LEARNER);
        // Each tapSubject call rewrites the learner's progress and is_end on the server before the
        // tap; here progress 3 with is_end 3 on subject one leads to the exam screen with the
        // hotline text.
        tapSubject(3, 3, "预约科目一");
        d.waitForScreen(YuyueExamActivity.class);
        waitText("请联系客服人员进行预约考试\n服务热线4000-000-000");
        // without the call permission the dialler opens with the number
        shadowOf(d.app).denyPermissions(Manifest.permission.CALL_PHONE);
        assertEquals(Intent.ACTION_DIAL, tapAndCatch("拨打").getAction());
        // The permission is granted again so the final hotline case below takes the other dialling
        // path.
        shadowOf(d.app).grantPermissions(Manifest.permission.CALL_PHONE);
        d.back();

        // Progress 5 with is_end 3 shows the make-up fee prompt, whose button opens the recharge
        // screen.
        tapSubject(5, 3, "预约科目一");
        waitText("泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！");
        d.clickText("去缴费");
        d.waitForScreen(RechargeActivity.class);
        d.back();

        // Progress 7 with is_end 1 on subject two shows the stage-fee prompt instead.
        tapSubject(7, 1, "预约科目二");
        waitText("DUANG~主人，你该给小鼠（er）交（qi）粮（fen）饷（qi）了");
        d.clickText("去缴费");
        d.waitForScreen(RechargeActivity.class);
        d.back();

        // Progress 12 on subject three offers both practice booking and exam booking; the exam
        // choice confirms the sign-up.
        tapSubject(12, 3, "预约科目三");
        waitText("预约练车");
        d.clickText("预约考试");
        waitText("您已经成功报名科目三，可以准备参加科目三考试了！");

        tapSubject(15, 3, "预约科目四");
        d.waitForScreen(YuyueExamActivity.class);
        d.back();

        // Progress 1 with is_end 2 ends in the hotline dialog with an error code in its text.
        tapSubject(1, 2, "预约科目一");
        // The texts are joined because the code sits inside a longer text, which a whole-element
        // contains check would miss.
        d.waitFor("the hotline", () -> String.join("", texts()).contains("错误码:1-2"));
        // With CALL_PHONE granted, only the number in the intent's data is checked.
        assertEquals("tel:4000000000", tapAndCatch("拨打").getData().toString());
    }

    @Test
    public void mySchoolListsCoachesPerSubjectAndBooksAPracticeSlot() throws Exception {
        openMySchool();
        // The subject-two coach list is the default view, so both of its coaches must appear
        // first.
        d.waitFor("subject 2 coaches", () -> texts().containsAll(Arrays.asList("张卫东", "王建军")));
        d.clickText("科目三教练");
        assertFalse(texts().contains("王建军"));
        clickRow("刘芳");
        d.waitForScreen(YuyueTrainerActivity.class);
        waitText("8年教龄");
        // One day ahead, matching the day computed for the confirmation text below.
        pickDate(1);
        d.clickText("可约2人");
        d.clickText("确认预约");
        String day = LocalDate.now().plusDays(1).toString();
        assertTrue(texts().contains("你将预约刘芳教练于" + day + " 08:00进行科目三练车，请确认以上预约信息是否正确。"));
        d.clickText("确认");
        waitText("我知道了");
        // The coach in the server record is found by ID, and only an active (status 1) record
        // counts.
        JSONObject r = reservationOf("3", "2");
        assertEquals("3", r.getString("subject"));
        assertEquals(day + " 08:00", r.getString("ymd") + " " + r.getString("time"));
        assertTrue(texts().contains("已预约"));
        // the booked slot is no new pick, so confirming again asks for one
        ShadowToast.reset();
        d.clickText("确认预约");
        assertEquals("请选择时间段后预约", ShadowToast.getTextOfLatestToast());
        d.clickText("我知道了");
        // The success dialog's button leads to the bookings list, where the new booking shows as
        // ongoing.
        d.waitForScreen(MyOrderActivity.class);
        waitText("进行中");
        assertTrue(texts().contains(day + " 08:00"));
    }

    /** A tall screen, so the list shows all four bookings. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void myBookingsCancelReviewAndGoBook() throws Exception {
        // The true argument makes fastjson keep insertion order; the object is kept so the
        // server's later status change can be read straight off it.
        JSONObject ongoing = new JSONObject(true);
        ongoing.put("reservation_sn", "202612010800000009");
        ongoing.put("reservation_id", "90");
        ongoing.put("user_id", "2");
        ongoing.put("coach_id", "1");
        ongoing.put("subject", "2");
        ongoing.put("ymd", LocalDate.now().plusDays(2).toString());
        ongoing.put("time", "09:00");
        ongoing.put("status", 1);
        ongoing.put("create_time", "2099-01-01 10:00");
        // The ongoing booking is added before login, so it is among the learner's bookings on
        // first load.
        d.server.list("reservations").add(ongoing);
        login(LEARNER);
        openMyBookings();
        waitText("取消预约");
        d.clickText("取消预约");
        d.waitFor("cancelled", () -> !texts().contains("取消预约"));
        // Two cancelled rows: the learner's seeded cancelled reservation plus this one, whose
        // server status moves from 1 to 2.
        assertEquals(2, count(texts(), "已取消"));
        assertEquals(2, ongoing.getIntValue("status"));

        // Only the finished, unreviewed reservation offers a review.
        d.clickText("去评价");
        EvaluateActivity ev = d.waitForScreen(EvaluateActivity.class);
        for (int id : new int[]{R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4}) {
            ((RatingBar) ev.findViewById(id)).setRating(4);
        }
        // Four ratings without text are refused before anything reaches the server.
        d.clickText("提交");
        assertEquals("您没有提交的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ev.findViewById(R.id.et_content)).setText("耐心细致");
        d.clickText("提交");
        d.waitForScreen(MyOrderActivity.class);
        assertFalse(texts().contains("去评价"));
        assertEquals(2, count(texts(), "已评价"));
        // After the review, the reviewed booking's server record holds status 5.
        assertEquals(5, d.server.find("reservations", "reservation_sn", "202403120915000003").getIntValue("status"));

        // The go-book button returns to the home screen with the booking fragment in its
        // container.
        d.clickText("去预约");
        HomeActivity home = d.waitForScreen(HomeActivity.class);
        assertEquals(YuyueFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void learningProgressShowsTheStepsTheServerHolds() throws Exception {
        login(STUDENT);
        // Progress is raised after login but before the screen opens, so the steps screen reads 8.
        d.server.userByMobile(STUDENT).put("progress", 8);
        d.tab(R.id.ll_me);
        d.clickText("学车进程");
        LearnProcessActivity a = d.waitForScreen(LearnProcessActivity.class);
        ListView list = (ListView) a.findViewById(R.id.listview);
        d.waitFor("the steps", () -> list.getVisibility() == View.VISIBLE);
        // Progress 8 selects eight step labels, in order, across the list rows.
        assertEquals(Arrays.asList("注册", "缴费", "报名完成", "科目一学习", "预约考试", "考试通过", "科目二学习", "预约考试"),
                selectedTexts(list));
    }

    // ---- rules and error paths ----

    /** A user without a training ground is told so and sent to the home tab to find one. */
    @Test
    public void mySchoolWithoutAGroundGoesToTheHomeTab() throws Exception {
        login(STUDENT);
        // An empty place_id makes the server report the student as having no training ground.
        d.server.userByMobile(STUDENT).put("place_id", "");
        d.tab(R.id.ll_yuyue);
        d.clickText("预约科目二");
        waitText("预约练车");
        d.clickText("预约练车");
        HomeActivity home = d.waitForScreen(HomeActivity.class);
        assertEquals("您还没有报名训练场，请先选择训练场报名", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    /** One start time a day; a slot taken meanwhile is refused and nothing is booked. */
    @Test
    public void slotRules() throws Exception {
        openMySchool();
        waitText("王建军");
        clickRow("王建军");
        d.waitForScreen(YuyueTrainerActivity.class);
        waitText("12年教龄");
        pickDate(1);
        d.clickText("确认预约");
        assertEquals("请选择时间段后预约", ShadowToast.getTextOfLatestToast());
        // Both free slot labels of the day are gathered so two different start times can be tapped
        // in turn.
        List<View> free = findAll(d.top().getWindow().getDecorView(), "可约2人");
        ((View) free.get(0).getParent()).performClick();
        ((View) free.get(1).getParent()).performClick();
        // The second start time on the same day is refused with a toast, and the first pick stays.
        assertEquals("每天预约可选一个起始时间", ShadowToast.getTextOfLatestToast());
        // two other learners take the slot before this one confirms
        String day = LocalDate.now().plusDays(1).toString();
        // The first free slot is coach 1's 08:00 slot tomorrow; setting its number to 0 on the
        // server makes the confirmation fail.
        for (Object o : d.server.list("slots")) {
            JSONObject s = (JSONObject) o;
            if ("1".equals(s.getString("coach_id")) && day.equals(s.getString("date")) && "08:00".equals(s.getString("time"))) {
                s.put("number", 0);
            }
        }
        d.clickText("确认预约");
        d.clickText("确认");
        d.waitFor("refusal", () -> "该时段已约满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast()));
        // No active reservation of user 3 with coach 1 exists, so the refusal booked nothing.
        assertNull(reservationOf("3", "1"));
    }

    /** A session the server no longer accepts: each screen says so, opens nothing, and the slot screen closes. */
    @Test
    public void aRefusedSessionIsToldAndNothingOpens() throws Exception {
        openMySchool();
        waitText("王建军");
        // Changing the password on the server voids the session the app still holds.
        d.server.userByMobile(STUDENT).put("password", "0");
        clickRow("王建军");
        // The row tap shows the expired-session toast and stays on the ground screen.
        d.waitForScreen(MySchoolActivity.class);
        assertEquals("用户信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        d.back();
        ShadowToast.reset();
        d.tab(R.id.ll_home);
        // Leaving and reopening the booking tab makes it ask the server again with the voided
        // session.
        d.tab(R.id.ll_yuyue);
        d.clickText("预约科目二");
        d.waitFor("toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts().contains("预约练车"));
        ShadowToast.reset();
        d.tab(R.id.ll_me);
        d.clickText("学车进程");
        LearnProcessActivity a = d.waitForScreen(LearnProcessActivity.class);
        d.waitFor("toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The steps list stays hidden because no steps came back.
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());
    }

    // ---- helpers ----

    private List<String> texts() {
        return AppDriver.texts(d.top());
    }

    private void waitText(String text) {
        d.waitFor(text, () -> texts().contains(text));
    }

    private void login(String mobile) throws Exception {
        d.home();
        // All seeded users share this password.
        d.login(mobile, "abc12345");
    }

    /** Sets the user's progress and fee on the server, opens a fresh booking tab and taps a subject. */
    private void tapSubject(int progress, int fee, String subject) {
        // Only the learner's record is rewritten, so tapSubject is for LEARNER tests only.
        JSONObject u = d.server.userByMobile(LEARNER);
        u.put("progress", progress);
        u.put("is_end", fee);
        // Switching to home and back forces the booking tab to be rebuilt, so the new server
        // values are read at the tap.
        d.tab(R.id.ll_home);
        d.tab(R.id.ll_yuyue);
        d.clickText(subject);
    }

    private void openMySchool() throws Exception {
        login(STUDENT);
        d.tab(R.id.ll_yuyue);
        d.clickText("预约科目二");
        waitText("预约练车");
        d.clickText("预约练车");
        d.waitForScreen(MySchoolActivity.class);
    }

    private void openMyBookings() {
        d.tab(R.id.ll_me);
        d.clickText("我的预约");
        d.waitForScreen(MyOrderActivity.class);
    }

    /**
     * Cancelled or finished records (status other than 1) are skipped; null means the user has no
     * active booking with that coach.
     */
    private JSONObject reservationOf(String userId, String coachId) {
        for (Object o : d.server.list("reservations")) {
            JSONObject r = (JSONObject) o;
            if (userId.equals(r.getString("user_id")) && coachId.equals(r.getString("coach_id"))
                    && r.getIntValue("status") == 1) {
                return r;
            }
        }
        return null;
    }

    /** Taps a text in the showing dialog and returns the intent it started, before the driver takes it. */
    private Intent tapAndCatch(String text) {
        Dialog dlg = ShadowDialog.getLatestDialog();
        View v = findAll(dlg.getWindow().getDecorView(), text).get(0);
        v.performClick();
        // Peeking leaves the intent in the queue; settling afterwards lets the driver handle it as
        // usual.
        Intent started = shadowOf(d.app).peekNextStartedActivity();
        d.settle();
        return started;
    }

    /** Taps the row of the top activity's list that shows the text. */
    private void clickRow(String text) {
        // Only rows currently laid out are searched, so a row scrolled off screen is not found and
        // the helper fails.
        ListView lv = (ListView) d.top().findViewById(R.id.listview);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (!findAll(row, text).isEmpty()) {
                // The position comes from the list, so header rows are accounted for in the click.
                int pos = lv.getPositionForView(row);
                lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
                d.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks the day that many days from today in the slot screen's date dialog. */
    private void pickDate(int days) {
        d.top().findViewById(R.id.ll_date).performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(days);
        // DatePicker months are zero-based while LocalDate months run 1 to 12; for example,
        // 2026-03-05 becomes updateDate(2026, 2, 5).
        dlg.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
    }

    /**
     * A subtree that is not visible is skipped whole, so hidden views and their children never
     * match; texts match after trimming.
     */
    private static List<View> findAll(View v, String text) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) v).getChildAt(i), text));
            }
        }
        return out;
    }

    private static List<String> selectedTexts(View v) {
        List<String> out = new ArrayList<>();
        int id = v.getId();
        // Only the three step labels count, and only when selected; the ideographic space (U+3000)
        // is stripped so padded labels compare equal to the plain step names.
        if (v.isSelected() && (id == R.id.tv_process1 || id == R.id.tv_process2 || id == R.id.tv_process3)) {
            out.add(String.valueOf(((TextView) v).getText()).replace("　", ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(selectedTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * indexOf gives -1 for a missing name, and last starts at -1, so a missing first name fails
     * (-1 > -1 is false); so does any name found before the previous one.
     */
    private static void assertInOrder(List<String> all, String... names) {
        int last = -1;
        for (String n : names) {
            int at = all.indexOf(n);
            assertTrue(n + " after the one before in " + all, at > last);
            last = at;
        }
    }

    /**
     * Only exact, whole-text matches are counted.
     */
    private static int count(List<String> all, String text) {
        int n = 0;
        for (String s : all) {
            if (s.equals(text)) {
                n++;
            }
        }
        return n;
    }
}
