/*
 * Robolectric tests that drive the real screens through the AppDriver rule. They run the account
 * flows of the Me tab: register, log in, password reset and change, profile editing, settings and
 * feedback. They also cover what the home screen starts on its own: the update check and the
 * silent re-login. A test taps and types into views, then waits for a screen or a toast. It then
 * checks the records kept by the rule's server and the values UserUtil stored on the device. The
 * helpers at the end open screens through the Me tab and put a JPEG into a small media-store
 * provider. They also play the part of the device's crop screen.
 */
package com.bridemex.daishuxueche;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bridemex.daishuxueche.activity.AboutActivity;
import com.bridemex.daishuxueche.activity.FeedbackActivity;
import com.bridemex.daishuxueche.activity.ForgetPwdActivity;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.LoginActivity;
import com.bridemex.daishuxueche.activity.MeActivity;
import com.bridemex.daishuxueche.activity.ModifyPwdActivity;
import com.bridemex.daishuxueche.activity.RegisterActivity;
import com.bridemex.daishuxueche.activity.SettingActivity;
import com.bridemex.daishuxueche.activity.WebViewActivity;
import com.bridemex.daishuxueche.util.MD5;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.widget.uploadwidget.ImageBucketActivity;
import com.bridemex.daishuxueche.widget.uploadwidget.ImageChildGridActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs from the Me tab, and what the home screen runs in the background. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The mobile of the account the server already knows; with PWD it logs in as user id "1".
     */
    private static final String ZHANG = "13800000001";
    private static final String PWD = "abc12345";

    /**
     * JUnit builds a new rule for each test, so every test starts from its own app and server
     * state.
     */
    @Rule
    public final AppDriver d = new AppDriver();

    // ---- register, log in, passwords ----

    /** Register with the SMS code (a wrong one first), reading the agreement; the Me tab then shows the account. */
    @Test
    public void registerWithSmsCode() throws Exception {
        d.home();
        tap(openLogin(), R.id.tv_register);
        RegisterActivity reg = d.waitForScreen(RegisterActivity.class);

        tap(reg, R.id.tv_agreement);
        WebViewActivity web = d.waitForScreen(WebViewActivity.class);
        assertTrue(AppDriver.texts(web).contains("服务协议"));
        // The agreement page loads from the server's base address plus "/protocol".
        assertEquals(d.server.base() + "/protocol", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        d.back();
        // back in front, the form listens for the SMS once, and no longer once it is gone
        assertEquals(1, smsObservers());

        // A mobile the server does not know yet, so the register form is allowed to ask for a
        // code.
        String mobile = "13900000009";
        type(reg, R.id.et_phone, mobile);
        tap(reg, R.id.btn_get_verify_code);
        waitToast("验证码已发送，请注意查收!");
        // The server keeps each sent code under a number, a colon and the mobile; the register
        // form's number is 1017 and the reset form's 1021, as these tests read them.
        String code = d.server.db.getJSONObject("sms_codes").getJSONObject("1017:" + mobile).getString("code");
        // Picks a code sure to differ from the real one: "654321" if the real code is "123456",
        // else "123456".
        type(reg, R.id.et_verify_code, code.equals("123456") ? "654321" : "123456");
        type(reg, R.id.et_pwd, "pass1234");
        type(reg, R.id.et_re_pwd, "pass1234");
        // Ticks the agreement before submitting, so the failure that follows comes from the code
        // alone.
        tap(reg, R.id.iv_agreement);
        tap(reg, R.id.btn_register);
        waitToast("验证码错误");
        assertTrue(d.top() instanceof RegisterActivity);

        type(reg, R.id.et_verify_code, code);
        tap(reg, R.id.btn_register);
        d.waitForScreen(MeActivity.class);
        // After registering, the form's SMS observer is unregistered.
        assertEquals(0, smsObservers());
        // The server keeps an MD5 digest of the password; the comparison ignores case because the
        // two sides may differ in letter case.
        assertTrue(MD5.getMD5("pass1234").equalsIgnoreCase(d.server.userByMobile(mobile).getString("password")));
        d.back();
        // New accounts are named "学员" plus the mobile's last four digits, and the mobile is shown
        // with its middle four digits masked.
        assertTrue(meTabTexts().containsAll(Arrays.asList("学员0009", "账号:139****0009")));
    }

    /**
     * The SMS-code refusals: a registered mobile can't register, an unknown one can't reset, a
     * wrong code resets nothing; the register form checks the password before asking.
     */
    @Test
    public void smsCodeRefusalsAndPasswordRules() throws Exception {
        d.home();
        LoginActivity login = openLogin();
        tap(login, R.id.tv_register);
        RegisterActivity reg = d.waitForScreen(RegisterActivity.class);
        type(reg, R.id.et_phone, ZHANG);
        tap(reg, R.id.btn_get_verify_code);
        waitToast("该手机号已注册，请直接登录");
        type(reg, R.id.et_phone, "13900000008");
        type(reg, R.id.et_verify_code, "123456");
        type(reg, R.id.et_pwd, "abcdefgh");
        type(reg, R.id.et_re_pwd, "abcdefgh");
        tap(reg, R.id.iv_agreement);
        tap(reg, R.id.btn_register);
        // Read without waiting: the form checks the password rule itself before sending anything,
        // and "abcdefgh" has no digit.
        assertEquals("密码必须为字母和数字的组合", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, "abc12345");
        type(reg, R.id.et_re_pwd, "abc12346");
        tap(reg, R.id.btn_register);
        assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
        // Neither refused submit reached the server, so no account exists for that mobile.
        assertNull(d.server.userByMobile("13900000008"));
        d.back();

        tap(login, R.id.tv_forgetpwd);
        ForgetPwdActivity forget = d.waitForScreen(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13900000008");
        tap(forget, R.id.btn_get_verify_code);
        waitToast("该手机号未注册");
        type(forget, R.id.et_phone, ZHANG);
        tap(forget, R.id.btn_get_verify_code);
        waitToast("成功");
        String code = d.server.db.getJSONObject("sms_codes").getJSONObject("1021:" + ZHANG).getString("code");
        type(forget, R.id.et_verify_code, code.equals("123456") ? "654321" : "123456");
        type(forget, R.id.et_pwd, "xyz98765");
        type(forget, R.id.et_re_pwd, "xyz98765");
        tap(forget, R.id.btn_register);
        waitToast("验证码错误");
        assertTrue(d.top() instanceof ForgetPwdActivity);
        // The wrong code left the stored digest at the old password.
        assertTrue(MD5.getMD5(PWD).equalsIgnoreCase(d.server.userByMobile(ZHANG).getString("password")));
    }

    /** A wrong password shows the server's message; the right one shows the nickname and masked mobile. */
    @Test
    public void logIn() throws Exception {
        d.home();
        LoginActivity login = openLogin();
        submitLogin(login, ZHANG, "wrong123");
        waitToast("密码错误");
        assertTrue(d.top() instanceof LoginActivity);

        submitLogin(login, ZHANG, PWD);
        d.waitForScreen(HomeActivity.class);
        // A successful login stores the account's id on the device.
        assertEquals("1", UserUtil.with().getID(d.app));
        assertTrue(meTabTexts().containsAll(Arrays.asList("新学员小张", "账号:138****0001")));
    }

    /** Forgot password: the SMS code sets a new password, which then logs in. */
    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        d.home();
        tap(openLogin(), R.id.tv_forgetpwd);
        ForgetPwdActivity forget = d.waitForScreen(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, ZHANG);
        tap(forget, R.id.btn_get_verify_code);
        // Waits for the code to reach the server's records rather than for a toast, since the next
        // step needs the code itself.
        d.waitFor("the SMS", () -> d.server.db.getJSONObject("sms_codes") != null
                && d.server.db.getJSONObject("sms_codes").containsKey("1021:" + ZHANG));
        type(forget, R.id.et_verify_code, d.server.db.getJSONObject("sms_codes").getJSONObject("1021:" + ZHANG).getString("code"));
        type(forget, R.id.et_pwd, "xyz98765");
        type(forget, R.id.et_re_pwd, "xyz98765");
        tap(forget, R.id.btn_register);
        // A successful reset returns to the login screen, where the new password is used.
        submitLogin(d.waitForScreen(LoginActivity.class), ZHANG, "xyz98765");
        d.waitForScreen(HomeActivity.class);
        assertTrue(meTabTexts().contains("新学员小张"));
    }

    /** Change password from the profile screen: a wrong old one shows the server's message. */
    @Test
    public void changePassword() throws Exception {
        d.home();
        d.login(ZHANG, PWD);
        MeActivity me = openProfile();
        tap(me, R.id.rl_modify_pwd);
        ModifyPwdActivity modify = d.waitForScreen(ModifyPwdActivity.class);
        type(modify, R.id.et_old_pwd, "abc99999");
        type(modify, R.id.et_new_pwd, "new12345");
        type(modify, R.id.et_new_repwd, "new12345");
        tap(modify, R.id.btn_confirm);
        // This message comes from the server, since the new passwords meet the local rule.
        waitToast("原密码错误");
        type(modify, R.id.et_new_pwd, "12345678");
        type(modify, R.id.et_new_repwd, "12345678");
        tap(modify, R.id.btn_confirm);
        // All digits fails the local rule, so the toast is there at once, before any request.
        assertEquals("密码必须为字母和数字的组合", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_new_pwd, "new12345");
        type(modify, R.id.et_new_repwd, "new12345");

        // The old password is corrected last, so the final submit has all three fields right.
        type(modify, R.id.et_old_pwd, PWD);
        tap(modify, R.id.btn_confirm);
        d.waitForScreen(MeActivity.class);
        assertTrue(MD5.getMD5("new12345").equalsIgnoreCase(d.server.userByMobile(ZHANG).getString("password")));
        // only the digest the requests send is kept on the device
        assertEquals(MD5.getMD5("new12345"), UserUtil.with().getPwd(d.app));
    }

    // ---- profile ----

    /** Nickname, sex and a head photo picked from the device's pictures; the Me tab shows them. */
    @Test
    public void editProfile() throws Exception {
        // A 400x300 red picture; the checks after saving look for this red in the uploaded head.
        File picture = putPictureOnDevice("IMG_0001.jpg", Color.rgb(220, 20, 20));
        d.home();
        d.login(ZHANG, PWD);
        MeActivity me = openProfile();

        tap(me, R.id.rl_username);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("小张同学");
        d.clickText("确定");
        tap(me, R.id.rl_usersex);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_female)).setChecked(true);
        d.clickText("确定");

        // Finishing the picker with one picture selected returns to the profile, which then asks
        // for a crop.
        tap(pickDevicePicture(me), R.id.btnFinish);
        assertTrue(d.top() instanceof MeActivity);
        cropAsTheDeviceWould(me, picture);

        tap(me, R.id.btn_save);
        d.waitForScreen(HomeActivity.class);
        JSONObject u = d.server.userByMobile(ZHANG);
        assertEquals("小张同学", u.getString("nickname"));
        assertEquals("2", u.getString("sex"));
        // The server stores the head as "{files}/uploads/" plus a file name; stripping the prefix
        // gives the key into the uploaded bytes.
        String name = u.getString("head_img").substring("{files}/uploads/".length());
        Bitmap head = BitmapFactory.decodeByteArray(d.server.uploads.get(name), 0, d.server.uploads.get(name).length);
        // The width 200 comes from the outputX the app puts in its crop request; without that
        // extra, cropAsTheDeviceWould would give 300, the short side of 400x300.
        assertEquals(200, head.getWidth());
        // The centre pixel must still be red after two JPEG passes, so the bounds leave room for
        // compression drift.
        assertTrue(Color.red(head.getPixel(100, 100)) > 180 && Color.green(head.getPixel(100, 100)) < 60);
        assertEquals(d.server.fileUrl("uploads/" + name), UserUtil.with().getHead(d.app));
        assertTrue(meTabTexts().contains("小张同学"));
        openProfile();
        assertTrue(AppDriver.texts(d.top()).contains("女"));
    }

    /** Saving sends only a change: the sex already saved is none; a new nickname alone goes without a photo. */
    @Test
    public void profileSavesOnlyWhatChanged() throws Exception {
        d.home();
        d.login(ZHANG, PWD);
        MeActivity me = openProfile();
        tap(me, R.id.rl_usersex);
        // The account starts as male, so confirming the dialog unchanged is no change to save.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_male)).isChecked());
        d.clickText("确定");
        tap(me, R.id.btn_save);
        assertEquals("用户信息未更新,无需上传保存", ShadowToast.getTextOfLatestToast());

        tap(me, R.id.rl_username);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("张三");
        d.clickText("确定");
        tap(me, R.id.btn_save);
        d.waitForScreen(HomeActivity.class);
        JSONObject u = d.server.userByMobile(ZHANG);
        assertEquals("张三", u.getString("nickname"));
        assertEquals("1", u.getString("sex"));
        // Only the nickname was sent; the head stays empty on the server.
        assertEquals("", u.getString("head_img"));
        assertTrue(meTabTexts().contains("张三"));
    }

    /** On a device with no crop screen the picked photo is dropped with a word, and the profile stays open. */
    @Test
    public void aDeviceWithoutACropScreenSaysSo() throws Exception {
        putPictureOnDevice("IMG_0002.jpg", Color.BLUE);
        d.home();
        d.login(ZHANG, PWD);
        ImageChildGridActivity pics = pickDevicePicture(openProfile());
        // With activity checks on, Robolectric throws when no activity can take the crop intent,
        // which makes the app show its toast; they are turned off again straight after.
        shadowOf(d.app).checkActivities(true);
        tap(pics, R.id.btnFinish);
        shadowOf(d.app).checkActivities(false);
        assertTrue(d.top() instanceof MeActivity);
        assertEquals("无法裁剪图片", ShadowToast.getTextOfLatestToast());
    }

    // ---- settings ----

    @Test
    public void settingsLogOut() throws Exception {
        d.home();
        d.login(ZHANG, PWD);
        openSettings();
        d.clickText("退出登录");
        waitToast("用户注销成功!");
        d.waitForScreen(LoginActivity.class);
        d.back();
        // Logging out leaves empty strings, not nulls, for the stored id and password.
        assertEquals("", UserUtil.with().getID(d.app));
        assertEquals("", UserUtil.with().getPwd(d.app));
        assertTrue(meTabTexts().contains("点击头像登录"));
    }

    /**
     * The push switch stops and resumes pushes; clear cache empties the cache; about shows the
     * version; feedback asks a guest to log in.
     */
    @Test
    public void settingsPushCacheAbout() throws Exception {
        d.home();
        // 2048 bytes in the cache folder, so the cache row shows a size above zero and clearing
        // has something to delete.
        File junk = new File(d.app.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[2048]);
        SettingActivity set = openSettings();
        // A guest who taps feedback is sent to the login screen first.
        tap(set, R.id.rl_help_feedback);
        d.waitForScreen(LoginActivity.class);
        d.back();
        CheckBox push = (CheckBox) set.findViewById(R.id.cb_push);
        // Push starts on; one tap unchecks the switch and stops JPush.
        tap(set, R.id.rl_push_setting);
        assertFalse(push.isChecked());
        assertTrue(JPushInterface.isPushStopped(d.app));
        // opened again, the switch shows the stopped push and turns it back on
        d.back();
        set = openSettings();
        push = (CheckBox) set.findViewById(R.id.cb_push);
        // The reopened screen reads the stopped state from JPush instead of starting checked.
        assertFalse(push.isChecked());
        tap(set, R.id.rl_push_setting);
        assertFalse(JPushInterface.isPushStopped(d.app));

        String before = ((TextView) set.findViewById(R.id.tv_clear_cache)).getText().toString();
        tap(set, R.id.rl_clear_acache);
        // Advances the main looper's clock by one second, so work posted with a delay runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The toast is "清除缓存" followed by the size the row showed before clearing.
        assertEquals("清除缓存" + before, ShadowToast.getTextOfLatestToast());
        // An empty cache is shown as "0.00B".
        assertEquals("0.00B", ((TextView) set.findViewById(R.id.tv_clear_cache)).getText().toString());
        assertFalse(junk.exists());

        tap(set, R.id.rl_about);
        assertTrue(AppDriver.texts(d.waitForScreen(AboutActivity.class)).contains("V1.0.1"));
    }

    /** Feedback checks the e-mail, then the server keeps the text under the account. */
    @Test
    public void feedback() throws Exception {
        d.home();
        d.login(ZHANG, PWD);
        tap(openSettings(), R.id.rl_help_feedback);
        FeedbackActivity fb = d.waitForScreen(FeedbackActivity.class);
        type(fb, R.id.et_content, "希望增加夜间练车时段");
        type(fb, R.id.et_email, "zhang@");
        tap(fb, R.id.btn_submit);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(fb, R.id.et_email, "zhang@example.com");
        tap(fb, R.id.btn_submit);
        waitToast("提交成功");
        d.waitForScreen(SettingActivity.class);
        // The newest feedback record is the last in the list; user_id "1" is the logged-in
        // account.
        JSONObject f = (JSONObject) d.server.list("feedbacks").get(d.server.list("feedbacks").size() - 1);
        assertEquals("希望增加夜间练车时段", f.getString("feedback_content"));
        assertEquals("1", f.getString("user_id"));
    }

    // ---- what the home screen starts ----

    /** On mobile data the user is asked; the package then comes from the server and install is offered. */
    @Test
    public void updateAskedOnMobileData() throws Exception {
        // A version entry newer than the app's own makes the home screen offer an update at start.
        offerVersion("1.0.2", "新增模拟考试排行");
        HomeActivity home = d.home();
        d.waitFor("the update question", () -> AppDriver.texts(home).contains("新增模拟考试排行"));
        // This test sets no Wi-Fi network, unlike the next one, so the app asks before
        // downloading.
        d.clickText("后台更新");
        d.waitFor("the install question", () -> AppDriver.texts(home).contains("有版本更新，是否现在安装？"));
        // The downloaded package must equal the server's file byte for byte; the stub path is read
        // from the test's working folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app.apk").toPath()),
                Files.readAllBytes(new File(d.app.getFilesDir(), "dsxcxyd.apk").toPath()));
    }

    /** On Wi-Fi the package downloads at once, in place of a package left from an earlier update. */
    @Test
    public void updateDownloadsAtOnceOnWifi() throws Exception {
        // A file at the package's path, which the download has to replace.
        Files.write(new File(d.app.getFilesDir(), "dsxcxyd.apk").toPath(), "an earlier package".getBytes());
        // Makes the active network a connected Wi-Fi, so the app downloads without asking.
        shadowOf(d.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offerVersion("1.0.2", "新增模拟考试排行");
        HomeActivity home = d.home();
        d.waitFor("the install question", () -> AppDriver.texts(home).contains("有版本更新，是否现在安装？"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app.apk").toPath()),
                Files.readAllBytes(new File(d.app.getFilesDir(), "dsxcxyd.apk").toPath()));
    }

    /**
     * At each start the silent re-login checks the progress: unchanged, home says nothing and lets
     * the service go; changed on the server, it is stored and home tells the user.
     */
    @Test
    public void reLoginRefreshesProgress() throws Exception {
        d.home();
        d.login(ZHANG, PWD);
        // Counted before the new home starts, so a later increase shows that this home released
        // its service.
        int unbound = shadowOf(d.app).getUnboundServiceConnections().size();
        HomeActivity same = d.home();
        d.waitFor("the service let go", () -> shadowOf(d.app).getUnboundServiceConnections().size() > unbound);
        assertFalse(AppDriver.texts(same).contains("恭喜您"));

        // A server-side change of progress makes the next re-login bring back 3, which shows the
        // congratulation dialog.
        d.server.userByMobile(ZHANG).put("progress", 3);
        HomeActivity home = d.home();
        d.waitFor("the progress dialog", () -> AppDriver.texts(home).contains("您已在驾校报名成功！\n您可以进入APP\"学车\"界面进行科目一练习。"));
        assertEquals(3, UserUtil.with().getProgress(d.app));
    }

    /** A re-login the server refuses (password changed elsewhere) keeps what is stored and lets the service go. */
    @Test
    public void refusedReLoginKeepsStoredProgress() throws Exception {
        d.home();
        d.login(ZHANG, PWD);
        // The server's digest no longer matches what the device sends, so the silent re-login is
        // refused.
        d.server.userByMobile(ZHANG).put("password", MD5.getMD5("other123").toLowerCase());
        d.server.userByMobile(ZHANG).put("progress", 3);
        int unbound = shadowOf(d.app).getUnboundServiceConnections().size();
        HomeActivity home = d.home();
        d.waitFor("the service let go", () -> shadowOf(d.app).getUnboundServiceConnections().size() > unbound);
        // Progress stays at 1, the value stored by the earlier login, although the server now has
        // 3.
        assertEquals(1, UserUtil.with().getProgress(d.app));
        assertFalse(AppDriver.texts(home).contains("恭喜您"));
    }

    // ---- helpers ----

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Settling after each click lets work queued by the click run before the test goes on.
     */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        d.settle();
    }

    /** From the profile's photo row, picks the device's first picture; the picker is left open. */
    private ImageChildGridActivity pickDevicePicture(MeActivity me) {
        tap(me, R.id.fl_photo);
        d.clickText("从相册选择");
        ImageBucketActivity buckets = d.waitForScreen(ImageBucketActivity.class);
        // The folder's display name is the name of the folder that putPictureOnDevice writes to.
        assertTrue(AppDriver.texts(buckets).contains("Camera"));
        GridView grid = (GridView) buckets.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        d.settle();
        ImageChildGridActivity pics = d.waitForScreen(ImageChildGridActivity.class);
        ((GridView) pics.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.iv_image).performClick();
        return pics;
    }

    /** How many observers listen for the SMS (the shadow may list one observer more than once). */
    private int smsObservers() {
        // The set removes repeats, so the count is of distinct observers.
        return new HashSet<>(shadowOf(d.app.getContentResolver()).getContentObservers(Uri.parse("content://sms/"))).size();
    }

    private void waitToast(String text) {
        // Waits instead of reading at once, because toasts that follow server replies arrive
        // later.
        d.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private LoginActivity openLogin() {
        // The head opens the login screen for a guest; openProfile taps the same view when logged
        // in and gets the profile.
        d.tab(R.id.ll_me);
        tap(d.top(), R.id.imgHead);
        return d.waitForScreen(LoginActivity.class);
    }

    private void submitLogin(LoginActivity login, String mobile, String password) {
        type(login, R.id.login_editText_personName, mobile);
        type(login, R.id.login_editText_password, password);
        tap(login, R.id.btn_login);
    }

    private MeActivity openProfile() {
        d.tab(R.id.ll_me);
        tap(d.top(), R.id.imgHead);
        return d.waitForScreen(MeActivity.class);
    }

    private SettingActivity openSettings() {
        d.tab(R.id.ll_me);
        tap(d.top(), R.id.rl_setting);
        return d.waitForScreen(SettingActivity.class);
    }

    private List<String> meTabTexts() {
        // Waits until home is in front, then switches to the Me tab before collecting its texts.
        HomeActivity home = d.waitForScreen(HomeActivity.class);
        d.tab(R.id.ll_me);
        return AppDriver.texts(home);
    }

    private void offerVersion(String version, String description) {
        JSONObject v = new JSONObject();
        v.put("version", version);
        // "{files}" is the same prefix the server uses for head_img, and fileUrl turns it into an
        // address.
        v.put("url", "{files}/app.apk");
        v.put("description", description);
        d.server.list("versions").add(v);
    }

    /** A picture in the device's camera folder, indexed by the media store as the device would. */
    private File putPictureOnDevice(String name, int color) throws Exception {
        // The public DCIM/Camera folder, where a camera app would save.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Registers the fake provider under the media store's authority, so AlbumHelper's query
        // reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        // The bucket id is the folder path's int hash; AlbumHelper reads it back as a string
        // through the cursor.
        v.put(MediaStore.Images.Media.BUCKET_ID, dir.getAbsolutePath().hashCode());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        // The media store keeps modification times in seconds, so milliseconds are divided by
        // 1000.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        d.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /**
     * The device's crop screen (another app): crops the picture it was given to outputX x outputY
     * into the "output" file and answers OK.
     */
    private void cropAsTheDeviceWould(Activity me, File picture) throws Exception {
        ShadowActivity.IntentForResult asked;
        // Skips other activities started for a result until the crop intent; null means none was
        // started.
        do {
            asked = shadowOf(me).getNextStartedActivityForResult();
        } while (asked != null && !"com.android.camera.action.CROP".equals(asked.intent.getAction()));
        assertNotNull("no crop asked for", asked);
        // The crop intent's data must point at the picture that was put on the device.
        assertEquals(picture.getAbsolutePath(), new File(asked.intent.getData().getPath()).getAbsolutePath());
        Bitmap src = BitmapFactory.decodeFile(picture.getAbsolutePath());
        int side = Math.min(src.getWidth(), src.getHeight());
        // Takes the centre square: for 400x300, side is 300, the left edge is (400 - 300) / 2 = 50
        // and the top is 0.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        Bitmap out = Bitmap.createScaledBitmap(square, asked.intent.getIntExtra("outputX", side),
                asked.intent.getIntExtra("outputY", side), true);
        // The app names the file it wants the crop in through the "output" extra.
        Uri output = asked.intent.getParcelableExtra("output");
        try (OutputStream os = new FileOutputStream(output.getPath())) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Delivers RESULT_OK to the profile screen as if the crop app had answered.
        shadowOf(me).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        d.settle();
    }

    /** The device's media store: the pictures put on the device, answered with the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the asked columns; selection and sort order are ignored, so
            // rows come back in insertion order.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column never inserted for this row is answered with null.
                    row[i] = v.get(projection[i]);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues v = new ContentValues(values);
            // Ids count from 1 in insertion order, and the returned URI ends with the same id.
            v.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(v);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted or updated here, so both report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
