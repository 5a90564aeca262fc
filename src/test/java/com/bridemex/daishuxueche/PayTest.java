/*
 * Drives the app under Robolectric from its start screen through every paid flow: signing up for a
 * class, upgrading it, stage and retake fees, the account list, VIP membership and the coin
 * screen. Each test logs in, taps through the screens by their visible text through the shared
 * AppDriver d, and then checks two things: what the UI shows, and what the stub server recorded,
 * read through lastOrder. Each test sets its payment outcome itself. The PaidAlipay shadow makes
 * Alipay report success, and WeChat outcomes are injected by sending a PayResp to
 * WXPayEntryActivity through the WeChat SDK's message channel. The helpers act on whatever screen
 * is on top, so they must be called in the order the app's screens appear.
 */
package com.bridemex.daishuxueche;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bridemex.daishuxueche.activity.AccountActivity;
import com.bridemex.daishuxueche.activity.ClassListActivity;
import com.bridemex.daishuxueche.activity.CoinActivity;
import com.bridemex.daishuxueche.activity.ConfirmOrderActivity;
import com.bridemex.daishuxueche.activity.EnterActivity;
import com.bridemex.daishuxueche.activity.HomeActivity;
import com.bridemex.daishuxueche.activity.PackageDetaileActivity;
import com.bridemex.daishuxueche.activity.RechargeActivity;
import com.bridemex.daishuxueche.activity.SchoolDetailActivity;
import com.bridemex.daishuxueche.activity.SchoolListActivity;
import com.bridemex.daishuxueche.activity.UpdateClassTypeActivity;
import com.bridemex.daishuxueche.activity.VipActivity;
import com.bridemex.daishuxueche.activity.VipRegisterActivity;
import com.bridemex.daishuxueche.util.UserUtil;
import com.bridemex.daishuxueche.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up for a class and paying, upgrading the class, stage and retake fees, VIP, the
 * account's transactions and coins, from the app's start against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Every login in this file uses this one password; only the mobile number changes which user,
     * and so which server data, a test sees.
     */
    private static final String PWD = "abc12345";
    /** Born 1990: a valid 18-digit ID of an adult. */
    private static final String ID = "610103199003071234";

    /** Alipay answering that the user paid (the stand-in answers unpaid). */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> m = new HashMap<>();
            // The tests that use this shadow expect the success dialogs after paying, so this
            // status is what the app's Alipay handling reads as paid.
            m.put("resultStatus", "9000");
            m.put("memo", "");
            // The result body is a JSON object holding only an out_trade_no, and memo is left
            // empty.
            m.put("result", "{\"out_trade_no\":\"x\"}");
            return m;
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own driver,
     * app and server state.
     */
    @Rule
    public final AppDriver d = new AppDriver();

    // ---- sign up ----

    @Test
    @Config(shadows = PaidAlipay.class)
    public void signUpFromHomePackageCardPaidByAlipayStoresProgressAndFee() throws Exception {
        toEnterFromHomeCard("13800000001");
        fillForm("张三", ID, "13900000009");
        d.clickText("立即报名");
        d.clickText("支付宝支付");
        d.clickText("确认支付");
        // The confirm screen repeats the amount, name and mobile that were entered on the form, so
        // a mismatch here points at how the form is passed along.
        ConfirmOrderActivity confirm = d.waitForScreen(ConfirmOrderActivity.class);
        assertTrue(AppDriver.texts(confirm).containsAll(
                List.of("金额：3800", "姓名：张三", "手机号码：13900000009")));
        submitOrder();
        waitText("恭喜您");
        d.clickText("我知道了");
        d.waitForScreen(HomeActivity.class);
        // A paid sign-up raises progress to 2, while an unpaid one leaves it at 1 (see the
        // UnionPay test). A full payment stores part fee 3, where two stages paid store 2.
        assertEquals(2, UserUtil.with().getProgress(d.app));
        assertEquals(3, UserUtil.with().getPartFee(d.app));
        JSONObject order = lastOrder();
        // The server keeps amounts as two-decimal strings, so the shown price 3800 is stored as
        // "3800.00".
        assertEquals("3800.00", order.getString("amount"));
        // The place id follows the training ground chosen in the school list. The detail-screen
        // route in the next test records 9 instead.
        assertEquals("8", order.getString("place_id"));
        assertEquals(2, order.getIntValue("payment_method"));
    }

    @Test
    public void signUpFromSchoolDetailUnpaidByUnionPaySaysSoAndKeepsProgress() throws Exception {
        // The app must be started before login, because login works through the running screens.
        d.home();
        d.login("13800000001", PWD);
        d.tab(R.id.ll_home);
        waitText("新城区韩森寨训练场");
        d.clickText("新城区韩森寨训练场");
        d.waitForScreen(SchoolDetailActivity.class);
        d.clickText("立即报名");
        // Picking the local school type leads to the class list, where this route chooses a dearer
        // class than the home card's.
        d.clickText("本地驾校");
        d.waitForScreen(ClassListActivity.class);
        waitText("本地自动挡班 · C2自动挡");
        d.clickText("本地自动挡班 · C2自动挡");
        d.waitForScreen(PackageDetaileActivity.class);
        d.clickText("立即报名");
        d.waitForScreen(EnterActivity.class);
        // The form's price comes from the chosen class. The same 4200 later appears as the order
        // amount "4200.00".
        waitText("4200元");
        fillForm("李四", ID, "13900000009");
        d.clickText("立即报名");
        d.clickText("银联支付");
        d.clickText("确认支付");
        d.waitForScreen(ConfirmOrderActivity.class);
        submitOrder();
        // UnionPay has no shadow here, so it returns its own unpaid result: the app stays on the
        // order screen and progress is unchanged.
        waitText("用户取消了支付");
        assertTrue(d.top() instanceof ConfirmOrderActivity);
        assertEquals(1, UserUtil.with().getProgress(d.app));
        assertEquals("9", lastOrder().getString("place_id"));
        assertEquals("4200.00", lastOrder().getString("amount"));
    }

    /** Two of three stages by WeChat: the payment's answer comes back through WXPayEntryActivity. */
    @Test
    public void signUpInStagesPaidByWeChatStoresTheStagesPaid() throws Exception {
        // Without an installed WeChat package the app refuses WeChat payment with a toast, as the
        // form-validation test shows.
        installWeChat();
        toEnterFromHomeCard("13800000001");
        // Choosing two of the three stages lowers the amount to 2500.00, and the order records
        // number 2 for the stages paid.
        d.clickText("分期支付");
        d.clickText("二期(科目二)");
        d.clickText("确定");
        waitText("2500.00元");
        fillForm("张三", ID, "13900000009");
        d.clickText("立即报名");
        d.clickText("确认支付");
        d.waitForScreen(ConfirmOrderActivity.class);
        submitOrder();
        // The answer is sent only after the order reaches the server and the looper is idle, so
        // the app has finished starting the WeChat payment before its result arrives.
        d.waitFor("the order", () -> d.server.list("orders").size() == 1);
        d.idle();
        weChatAnswers(0);
        waitText("恭喜您");
        d.clickText("我知道了");
        d.waitForScreen(HomeActivity.class);
        assertEquals(2, UserUtil.with().getProgress(d.app));
        assertEquals(2, UserUtil.with().getPartFee(d.app));
        assertEquals("2500.00", lastOrder().getString("amount"));
        assertEquals(2, lastOrder().getIntValue("number"));
    }

    @Test
    public void weChatPaymentCancelledInWeChatSaysSoAndKeepsProgress() throws Exception {
        installWeChat();
        toEnterFromHomeCard("13800000001");
        fillForm("张三", ID, "13900000009");
        d.clickText("立即报名");
        d.clickText("确认支付");
        d.waitForScreen(ConfirmOrderActivity.class);
        submitOrder();
        d.waitFor("the order", () -> d.server.list("orders").size() == 1);
        d.idle();
        // -2 is the WeChat SDK's user-cancel code. The app shows it as cancelled and stays on the
        // order screen.
        weChatAnswers(-2);
        waitText("支付结果：用户取消");
        assertTrue(d.top() instanceof ConfirmOrderActivity);
        assertEquals(1, UserUtil.with().getProgress(d.app));
    }

    @Test
    public void signUpFormRefusesMissingOrBadFieldsWithItsMessage() throws Exception {
        toEnterFromHomeCard("13800000001");
        d.clickText("立即报名");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        fillForm("Tom", "", "");
        d.clickText("立即报名");
        assertEquals("姓名只能输入中文", ShadowToast.getTextOfLatestToast());
        fillForm("张三", "", "");
        d.clickText("立即报名");
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        // This ID differs from the valid ID only in its last digit, which makes the 18-digit check
        // digit wrong and gives a format error rather than an age error.
        fillForm("张三", "610103199003071235", "");
        d.clickText("立即报名");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // Born 2010, so the holder is under 18 and the age rule fires.
        fillForm("张三", "610103201003071234", "");
        d.clickText("立即报名");
        assertEquals("年龄大于70小于18岁者不可参加驾考", ShadowToast.getTextOfLatestToast());
        fillForm("张三", ID, "");
        d.clickText("立即报名");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // With all three fields non-empty, fillForm ticks the agreement, so only the phone rule is
        // left to fail here.
        fillForm("张三", ID, "12345");
        d.clickText("立即报名");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) d.top().findViewById(R.id.et_user_mobile)).setText("13900000009");
        d.top().findViewById(R.id.iv_agreement).performClick();
        d.clickText("立即报名");
        assertEquals("请阅读并同意<<示例驾校用户协议>>后报名", ShadowToast.getTextOfLatestToast());
        // A second tap ticks the agreement again, so the form passes and the pay dialog opens.
        d.top().findViewById(R.id.iv_agreement).performClick();
        d.clickText("立即报名");
        d.clickText("确认支付");
        // WeChat is the default method, and no WeChat app is installed
        assertEquals("您没有安装微信客户端，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof EnterActivity);
    }

    @Test
    public void voucherOnlyAValidCodeLowersTheOrder() throws Exception {
        toEnterFromHomeCard("13800000001");
        // The server refuses expired and already-used codes with their own messages, which are
        // polled because the check runs asynchronously.
        useVoucher("old50");
        d.waitFor("toast", () -> "该优惠码已过期".equals(ShadowToast.getTextOfLatestToast()));
        useVoucher("USED300");
        d.waitFor("toast", () -> "该优惠码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        useVoucher("spring200");
        waitText("200元");
        // Opening the voucher dialog again empties tv_yhj, so the valid code must be entered once
        // more to count.
        d.clickText("代金券");
        assertEquals("", text(R.id.tv_yhj));
        useVoucher("spring200");
        waitText("200元");
        fillForm("张三", ID, "13900000009");
        d.clickText("立即报名");
        // 3800 minus the 200 voucher gives 3600.00 on the pay dialog and in the order.
        waitText("3600.00元");
        d.clickText("支付宝支付");
        d.clickText("确认支付");
        d.waitForScreen(ConfirmOrderActivity.class);
        submitOrder();
        waitText("支付失败");
        // The code was typed in lower case but the order stores it upper case.
        assertEquals("SPRING200", lastOrder().getString("coupon"));
        assertEquals("3600.00", lastOrder().getString("amount"));
        assertEquals(1, UserUtil.with().getProgress(d.app));
    }

    // ---- upgrade ----

    @Test
    public void upgradeShowsAndChargesTheDifferencePaidByWeChat() throws Exception {
        // User 13800000002 has already signed up for the ordinary local class, so the class list
        // offers other classes at their price difference.
        d.home();
        d.login("13800000002", PWD);
        d.tab(R.id.ll_home);
        d.top().findViewById(R.id.rl_local).performClick();
        d.settle();
        d.waitForScreen(ClassListActivity.class);
        waitText("¥1800.00元");
        // the user's own class: no upgrade, and no second sign-up
        assertTrue(AppDriver.texts(d.top()).contains("¥3800元"));
        d.clickText("本地普通班 · C1手动挡");
        d.waitForScreen(PackageDetaileActivity.class);
        waitText("¥3800");
        assertFalse(AppDriver.texts(d.top()).contains("立即报名"));
        d.back();
        d.clickText("本地VIP班 · C1手动挡 · 一对一");
        UpdateClassTypeActivity up = d.waitForScreen(UpdateClassTypeActivity.class);
        // The upgrade screen charges only the 1800.00 difference, and the order records type
        // upgrade with the target class id.
        waitText("1800.00元");
        assertTrue(AppDriver.texts(up).contains("班型：C1手动挡 · 一对一"));
        d.clickText("立即支付");
        d.waitFor("the order", () -> d.server.list("orders").size() == 1);
        d.idle();
        JSONObject order = lastOrder();
        assertEquals("upgrade", order.getString("type"));
        assertEquals("2", order.getString("class_id"));
        assertEquals("1800.00", order.getString("amount"));
        weChatAnswers(0);
        waitText("升级班型成功");
        d.clickText("我知道了");
        d.waitForScreen(HomeActivity.class);
    }

    // ---- stage and retake fees, the account ----

    @Test
    @Config(shadows = PaidAlipay.class)
    public void rechargeTheThirdStageByAlipay() throws Exception {
        // User 13800000003 has already paid stage two. Tapping a paid stage leaves the total at
        // 0.00元, while a selectable stage sets the total to its own price.
        toRecharge("13800000003");
        waitText("三期(科目三及科目四)\n1900");
        // the second stage is paid already: it can't be chosen
        d.clickText("二期(科目二)\n1900");
        assertEquals("0.00元", text(R.id.tv_count));
        d.clickText("三期(科目三及科目四)\n1900");
        assertEquals("1900元", text(R.id.tv_count));
        d.clickText("立即支付");
        // WeChat is the default method and is not installed, so Alipay must be picked before
        // paying.
        assertEquals("您没有安装微信客户端，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        d.clickText("支付宝支付");
        d.clickText("立即支付");
        waitText("三期费用缴费成功");
        d.clickText("我知道了");
        d.waitForScreen(HomeActivity.class);
        assertEquals(6, lastOrder().getIntValue("payment_fee_type"));
        assertEquals("1900.00", lastOrder().getString("amount"));
    }

    @Test
    public void retakeFeeOnlyForTheFailedSubjectAndOneKindAtATime() throws Exception {
        // User 13800000004 owes only the subject-two retake fee. The subject-one retake cannot be
        // chosen, and tapping a chosen fee again clears the total.
        toRecharge("13800000004");
        waitText("科目二补考费\n300元");
        d.clickText("科目一补考费\n150元");
        assertEquals("0.00元", text(R.id.tv_count));
        d.clickText("科目二补考费\n300元");
        assertEquals("300元", text(R.id.tv_count));
        d.clickText("科目二补考费\n300元");
        assertEquals("0.00元", text(R.id.tv_count));
        // Paying with nothing chosen is refused by a toast before any order is made.
        d.clickText("立即支付");
        assertEquals("请选择金额后再试", ShadowToast.getTextOfLatestToast());
        d.clickText("科目二补考费\n300元");
        // Choosing a stage fee while a retake fee is chosen opens a dialog, because one payment
        // may hold only one kind of fee.
        d.clickText("三期(科目三及科目四)\n1300");
        waitText("只能交一种类型的费用");
        d.clickText("我知道了");
        d.clickText("银联支付");
        d.clickText("立即支付");
        waitText("用户取消了支付");
        assertEquals(2, lastOrder().getIntValue("payment_fee_type"));
        assertEquals("300.00", lastOrder().getString("amount"));
        assertTrue(d.top() instanceof RechargeActivity);
        // The unpaid UnionPay result keeps the stored progress at 9 and stays on the fee screen.
        assertEquals(9, UserUtil.with().getProgress(d.app));
    }

    /** A retake fee paid from the home screen's reminder checks the progress again and tells the new step. */
    @Test
    @Config(shadows = PaidAlipay.class)
    public void aFeePaidFromTheReminderChecksTheProgressAgain() throws Exception {
        d.home();
        d.login("13800000004", PWD);
        // The stored progress is overwritten locally before the app restarts, and home still shows
        // the retake reminder.
        UserUtil.with().setProgress(d.app, 1);
        d.home();
        waitText("泪奔，小鼠不开心~，主人要补（bu）考（kao）了（fei）！");
        d.clickText("去缴费");
        d.waitForScreen(RechargeActivity.class);
        waitText("科目二补考费\n300元");
        d.clickText("科目二补考费\n300元");
        d.clickText("支付宝支付");
        d.clickText("立即支付");
        waitText("恭喜您");
        // The server's progress is raised to 10 before the dialog is closed, so the progress home
        // fetches afterwards is the new one, and its message changes with it.
        d.server.userByMobile("13800000004").put("progress", 10);
        d.clickText("我知道了");
        d.waitForScreen(HomeActivity.class);
        waitText("财大气粗，小鼠崇拜主人，不要看到主人再有下次了哦~再接再厉");
        assertEquals(10, UserUtil.with().getProgress(d.app));
    }

    /** Instalments tapped while the class's fees are missing (their request failed) open nothing. */
    @Test
    public void stagesWaitForTheClassFees() throws Exception {
        // Request 1068 is made to fail. The null price skips the price wait, since no price
        // arrives.
        d.server.on("1068", req -> {
            throw StubServer.fail("网络繁忙");
        });
        toEnterFromHomeCard("13800000001", null);
        d.top().findViewById(R.id.rl_repayment).performClick();
        d.settle();
        assertTrue(d.top() instanceof EnterActivity);
    }

    /** Fee tabs tapped while the fees are missing (their request failed) do nothing. */
    @Test
    public void feeTabsWaitForTheFees() throws Exception {
        // Request 1061 is made to fail, so the fee screen has no fee data to act on.
        d.server.on("1061", req -> {
            throw StubServer.fail("网络繁忙");
        });
        toRecharge("13800000004");
        d.top().findViewById(R.id.tv_tab1).performClick();
        d.settle();
        assertTrue(d.top() instanceof RechargeActivity);
    }

    @Test
    public void feesNeedASignedUpUser() throws Exception {
        // User 13800000001 has not signed up, so the account entry shows a notice and stays on
        // home.
        d.home();
        d.login("13800000001", PWD);
        d.clickText("我的账户");
        assertTrue(AppDriver.texts(d.top()).contains("请报名后再试"));
        assertTrue(d.top() instanceof HomeActivity);
    }

    @Test
    public void accountListsTheUsersOwnTransactions() throws Exception {
        toRecharge("13800000004");
        d.clickText("账户明细");
        AccountActivity account = d.waitForScreen(AccountActivity.class);
        waitText("科目一补考费");
        List<String> texts = AppDriver.texts(account);
        // The whole text list is the failure message, so a missing row shows what was listed.
        assertTrue(texts.toString(), texts.contains("报名缴费（本地普通班 一期、二期）"));
        assertFalse(texts.contains("VIP会员"));
    }

    // ---- VIP, coins ----

    @Test
    @Config(shadows = PaidAlipay.class)
    public void buyVipByAlipay() throws Exception {
        toVipRegister("13800000001");
        fillVip("张三", ID);
        // fillVip never ticks the agreement, so this test ticks it itself before registering.
        d.top().findViewById(R.id.iv_agreement).performClick();
        d.clickText("立即注册");
        d.clickText("支付宝支付");
        d.clickText("确认支付");
        d.waitForScreen(VipActivity.class);
        assertTrue(UserUtil.with().isVip(d.app));
        assertFalse(AppDriver.texts(d.top()).contains("注册会员"));
        assertEquals("vip", lastOrder().getString("type"));
        assertEquals("128.00", lastOrder().getString("amount"));
    }

    @Test
    public void vipNeedsNameAndIdAndStaysUnpaidWhenAlipayIsNotPaid() throws Exception {
        // The agreement is ticked first, so only the name and ID rules can stop registration.
        toVipRegister("13800000001");
        d.top().findViewById(R.id.iv_agreement).performClick();
        d.clickText("立即注册");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        fillVip("张三", "61010319900307");
        d.clickText("立即注册");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        fillVip("张三", ID);
        d.clickText("立即注册");
        d.clickText("支付宝支付");
        d.clickText("确认支付");
        // The wait needs both the register screen on top and a failure toast. String.valueOf turns
        // a missing toast into "null" so that startsWith does not throw.
        d.waitFor("the payment", () -> d.top() instanceof VipRegisterActivity
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertFalse(UserUtil.with().isVip(d.app));
    }

    @Test
    public void coinsOpenFromTheMeTab() throws Exception {
        d.home();
        d.login("13800000002", PWD);
        d.clickText("我的金币");
        assertTrue(AppDriver.texts(d.waitForScreen(CoinActivity.class)).contains("我的袋鼠币"));
    }

    // ---- helpers ----

    /** From the app's start, logged in: the home tab's local card, a class, a training ground. */
    private void toEnterFromHomeCard(String mobile) throws Exception {
        // The default expected price is that of the home card's ordinary class.
        toEnterFromHomeCard(mobile, "3800元");
    }

    /**
     * A null price skips the final wait, for tests whose class fees never load.
     */
    private void toEnterFromHomeCard(String mobile, String price) throws Exception {
        d.home();
        d.login(mobile, PWD);
        d.tab(R.id.ll_home);
        d.top().findViewById(R.id.rl_local).performClick();
        d.settle();
        d.waitForScreen(ClassListActivity.class);
        waitText("本地普通班 · C1手动挡");
        d.clickText("本地普通班 · C1手动挡");
        d.waitForScreen(PackageDetaileActivity.class);
        d.clickText("立即报名");
        SchoolListActivity schools = d.waitForScreen(SchoolListActivity.class);
        waitText("碑林区南稍门训练场");
        // The click goes to the list inside the pull-to-refresh view. performItemClick at position
        // 1 picks the ground that the first sign-up test records as place 8.
        ListView list = ((PullToRefreshListView) schools.findViewById(R.id.pull_refresh_list_view))
                .getRefreshableView();
        list.performItemClick(null, 1, 0);
        // settle lets the detail screen start before it is awaited.
        d.settle();
        d.waitForScreen(SchoolDetailActivity.class);
        d.clickText("立即报名");
        d.waitForScreen(EnterActivity.class);
        if (price != null) {
            waitText(price);
        }
    }

    private void fillForm(String name, String id, String phone) {
        ((TextView) d.top().findViewById(R.id.et_user_name)).setText(name);
        ((TextView) d.top().findViewById(R.id.et_id)).setText(id);
        ((TextView) d.top().findViewById(R.id.et_user_mobile)).setText(phone);
        // The agreement is ticked only when every field is filled and it is not yet ticked.
        // Blank-field checks therefore never reach the agreement rule, and repeated calls never
        // untick it.
        if (!name.isEmpty() && !id.isEmpty() && !phone.isEmpty()
                && !d.top().findViewById(R.id.iv_agreement).isSelected()) {
            d.top().findViewById(R.id.iv_agreement).performClick();
        }
    }

    private void useVoucher(String code) {
        d.clickText("代金券");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(code);
        d.clickText("确定");
    }

    private void toRecharge(String mobile) throws Exception {
        d.home();
        d.login(mobile, PWD);
        d.clickText("我的账户");
        d.waitForScreen(RechargeActivity.class);
    }

    private void toVipRegister(String mobile) throws Exception {
        d.home();
        d.login(mobile, PWD);
        d.clickText("会员服务");
        d.waitForScreen(VipActivity.class);
        d.clickText("注册会员");
        d.waitForScreen(VipRegisterActivity.class);
    }

    private void fillVip(String name, String id) {
        ((TextView) d.top().findViewById(R.id.et_name)).setText(name);
        ((TextView) d.top().findViewById(R.id.et_id)).setText(id);
    }

    /** A WeChat app whose signature is not WeChat's own: the SDK sends it nothing. */
    private void installWeChat() {
        // A package named com.tencent.mm, with its application info, is enough for the app to
        // treat WeChat as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // A one-byte signature that cannot match WeChat's own.
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(d.app.getPackageManager()).installPackage(wx);
    }

    /** WeChat ends a payment: it starts the app's WXPayEntryActivity with its answer. */
    private void weChatAnswers(int errCode) {
        // The response is written into the bundle in the SDK's own format, which
        // WXPayEntryActivity reads back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The message targets this app's WXPayEntryActivity, as a real WeChat reply would.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = d.app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = b;
        // The wrapper reports com.tencent.mm as the sending package. send must return true, or the
        // test fails here rather than later waiting for text.
        assertTrue(MMessageActV2.send(new ContextWrapper(d.app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // settle runs the entry activity and whatever result screen it opens.
        d.settle();
    }

    /** The order screen's own button (the form's pay dialog stays open below it). */
    private void submitOrder() {
        // settle runs the order request that the click starts.
        d.top().findViewById(R.id.btn_submit).performClick();
        d.settle();
    }

    private void waitText(String t) {
        // Polls the texts of whichever screen is on top until the wanted text appears.
        d.waitFor(t, () -> AppDriver.texts(d.top()).contains(t));
    }

    private String text(int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    private JSONObject lastOrder() {
        // Callers rely on at least one order having been recorded. With none, index -1 makes
        // getJSONObject throw.
        JSONArray orders = d.server.list("orders");
        return orders.getJSONObject(orders.size() - 1);
    }
}
