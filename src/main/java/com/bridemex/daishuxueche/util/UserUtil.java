/*
 * Keeps the signed-in user's profile, login flags, payment results and assorted app settings in
 * the key-value store reached through Prefs.with(context), with one fixed string key per value.
 * Callers get a single shared instance from with(), and each save method writes one key and
 * returns that instance, so several saves can be chained on one line. Each getter passes a fixed
 * default that is returned when the key is absent. getDrivingData is the only getter that decodes
 * structured data, parsing stored JSON back into a MyOrderData.DataEntity. clearUser removes most
 * account keys and rewrites two counters, while device-level values such as the session id,
 * mobile, version and sync flags stay in place.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bridemex.daishuxueche.bean.MyOrderData;

public class UserUtil {
    //获取用户信息
    //单例
    static UserUtil singleton = null;

    /**
     * The first call creates the instance and later calls return the same one. The class holds no
     * per-instance state, because the Context is passed into every call instead.
     */
    public static UserUtil with() {
        if (singleton == null) {
            singleton = new UserUtil();
        }
        return singleton;
    }

    /**
     * Pairs with getCommonData. Both take a caller-chosen key in the same namespace as the fixed
     * keys, so passing "VIP_USER" here overwrites the flag that isVip reads.
     */
    public UserUtil saveCommonData(Context mContext, String key, boolean isFlag) {
        Prefs.with(mContext).save(key, isFlag);
        return singleton;
    }

    public boolean getSynchronizeKe1(Context mContext) {
        return Prefs.with(mContext).getBoolean("SYNCHRONIZE_Ke1", false);
    }

    public UserUtil saveSetTagStatus(Context mContext, boolean isFlag) {
        Prefs.with(mContext).save("SETTAGSTATUS", isFlag);
        return singleton;
    }

    public boolean getSetTagStatus(Context mContext) {
        return Prefs.with(mContext).getBoolean("SETTAGSTATUS", false);
    }

    public UserUtil saveSynchronizeKe1(Context mContext, boolean flag) {
        Prefs.with(mContext).save("SYNCHRONIZE_Ke1", flag);
        return singleton;
    }

    public boolean getSynchronizeKe4(Context mContext) {
        return Prefs.with(mContext).getBoolean("SYNCHRONIZE_Ke4", false);
    }

    public UserUtil saveSynchronizeKe4(Context mContext, boolean flag) {
        Prefs.with(mContext).save("SYNCHRONIZE_Ke4", flag);
        return singleton;
    }

    /**
     * Defaults to 1, and clearUser writes 1 back, so a reader cannot tell a reset value from one
     * that was never set.
     */
    public int getProgress(Context mContext) {
        return Prefs.with(mContext).getInt("LEARN_PROGRESS", 1);
    }

    public UserUtil setProgress(Context mContext, int progress) {
        Prefs.with(mContext).save("LEARN_PROGRESS", progress);
        return singleton;
    }

    /**
     * Defaults to 1 when nothing has been saved.
     */
    public int getSwitchYuyue(Context mContext) {
        return Prefs.with(mContext).getInt("SWITCH_YUYUE", 1);
    }

    public UserUtil setSwitchYuyue(Context mContext, int switchYuyue) {
        Prefs.with(mContext).save("SWITCH_YUYUE", switchYuyue);
        return singleton;
    }

    /**
     * Defaults to 0, the same value clearUser writes.
     */
    public int getPartFee(Context mContext) {
        return Prefs.with(mContext).getInt("PART_FEE", 0);
    }

    public UserUtil setPartFee(Context mContext, int partFee) {
        Prefs.with(mContext).save("PART_FEE", partFee);
        return singleton;
    }

    /**
     * This boolean key is separate from the string key PREFS_USERISVIP behind getIsVip, and
     * nothing here keeps the two in step.
     */
    public boolean isVip(Context mContext) {
        return Prefs.with(mContext).getBoolean("VIP_USER", false);
    }

    public UserUtil setVip(Context mContext, boolean isSet) {
        Prefs.with(mContext).save("VIP_USER", isSet);
        return singleton;
    }

    public int getNoPassNum(Context mContext) {
        return Prefs.with(mContext).getInt("NOPASSS_NUMBER", 0);
    }

    public UserUtil saveNoPassNum(Context mContext, int number) {
        Prefs.with(mContext).save("NOPASSS_NUMBER", number);
        return singleton;
    }

    /**
     * Returns false for a key that was never saved, so an unset key and a saved false look the
     * same.
     */
    public boolean getCommonData(Context mContext, String key) {
        return Prefs.with(mContext).getBoolean(key, false);
    }

    public UserUtil saveSessionId(Context mContext, String sessionId) {
        Prefs.with(mContext).save("PREFS_USERSESSIONID", sessionId);
        return singleton;
    }

    /**
     * The session id is not among the keys clearUser removes, so it survives clearing.
     */
    public String getSessionID(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERSESSIONID", "");
    }

    /**
     * longValue() unboxes the argument, so a null Long throws NullPointerException before anything
     * is written.
     */
    public UserUtil saveServerTime(Context mContext, Long serverTime) {
        Prefs.with(mContext).save("SERVER_TIME", serverTime.longValue());
        return singleton;
    }

    /**
     * Returns 0L until saveServerTime has run once.
     */
    public Long getServerTime(Context mContext) {
        return Prefs.with(mContext).getLong("SERVER_TIME", 0L);
    }

    public UserUtil saveId(Context mContext, String id) {
        Prefs.with(mContext).save("PREFS_USERSEID", id);
        return singleton;
    }

    public String getID(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERSEID", "");
    }

    public UserUtil saveNickname(Context mContext, String nickname) {
        Prefs.with(mContext).save("PREFS_USERNICKNAME", nickname);
        return singleton;
    }

    public String getNickname(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERNICKNAME", "");
    }

    public UserUtil saveUsername(Context mContext, String name) {
        Prefs.with(mContext).save("PREFS_USERNAME", name);
        return singleton;
    }

    public String getUsername(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERNAME", "");
    }

    public UserUtil saveMobile(Context mContext, String mobile) {
        Prefs.with(mContext).save("PREFS_USERMOBILE", mobile);
        return singleton;
    }

    /**
     * PREFS_USERMOBILE is not removed by clearUser, unlike PREFS_USERTHIRDMOBILE and
     * PREFS_USERTEL.
     */
    public String getMobile(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERMOBILE", "");
    }


    public UserUtil saveThirdMobile(Context mContext, String mobile) {
        Prefs.with(mContext).save("PREFS_USERTHIRDMOBILE", mobile);
        return singleton;
    }

    public String getThirdMobile(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERTHIRDMOBILE", "");
    }

    public UserUtil saveTel(Context mContext, String tel) {
        Prefs.with(mContext).save("PREFS_USERTEL", tel);
        return singleton;
    }

    public String getTel(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERTEL", "");
    }

    // Only the password's MD5 digest, the form every request sends, is kept; getPwd returns it.
    public UserUtil savePwd(Context mContext, String pwd) {
        Prefs.with(mContext).save("PREFS_USERPWD", MD5.getMD5(pwd));
        return singleton;
    }

    public String getPwd(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERPWD", "");
    }

    public UserUtil saveEmail(Context mContext, String email) {
        Prefs.with(mContext).save("PREFS_USEREMAIL", email);
        return singleton;
    }

    public String getEmail(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USEREMAIL", "");
    }

    public UserUtil saveQQID(Context mContext, String id) {
        Prefs.with(mContext).save("PREFS_USERQQID", id);
        return singleton;
    }

    public String getQQID(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERQQID", "");
    }

    public UserUtil saveWeiXinID(Context mContext, String id) {
        Prefs.with(mContext).save("PREFS_USERWEIXINID", id);
        return singleton;
    }

    public String getWeiXinID(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERWEIXINID", "");
    }

    public UserUtil saveWeiBoID(Context mContext, String id) {
        Prefs.with(mContext).save("PREFS_USERWEIBOID", id);
        return singleton;
    }

    public String getWeiBoID(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERWEIBOID", "");
    }

    public UserUtil saveHead(Context mContext, String img) {
        Prefs.with(mContext).save("PREFS_USERHEAD", img);
        return singleton;
    }

    public String getHead(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERHEAD", "");
    }

    /**
     * Uses its own key, separate from PREFS_USERHEAD. clearUser removes only PREFS_USERHEAD, so
     * this value outlives clearing.
     */
    public UserUtil saveHeadAcache(Context mContext, String img) {
        Prefs.with(mContext).save("PREFS_USERHEAD_ACACHE", img);
        return singleton;
    }

    public String getHeadAcache(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERHEAD_ACACHE", "");
    }

    public UserUtil saveAddress(Context mContext, String address) {
        Prefs.with(mContext).save("PREFS_USERADDRESS", address);
        return singleton;
    }

    /**
     * Returns "1.0.0" until saveVersion has stored a value. clearUser leaves this key alone.
     */
    public String getVersion(Context mContext) {
        return Prefs.with(mContext).getString("OLDVERSION", "1.0.0");
    }

    public UserUtil saveVersion(Context mContext, String version) {
        Prefs.with(mContext).save("OLDVERSION", version);
        return singleton;
    }

    public String getAddress(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERADDRESS", "");
    }

    /**
     * Stored as free text. getIsVip returns "" when nothing is saved, and clearUser removes it.
     */
    public UserUtil saveIsVip(Context mContext, String isVip) {
        Prefs.with(mContext).save("PREFS_USERISVIP", isVip);
        return singleton;
    }

    public String getIsVip(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERISVIP", "");
    }

    public UserUtil saveBirthday(Context mContext, String birthday) {
        Prefs.with(mContext).save("PREFS_USERBIRTHDAY", birthday);
        return singleton;
    }

    public String getBirthday(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERBIRTHDAY", "");
    }

    public UserUtil saveSexy(Context mContext, String sex) {
        Prefs.with(mContext).save("PREFS_USERSEXY", sex);
        return singleton;
    }

    public String getSexy(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERSEXY", "");
    }

    public UserUtil saveCardID(Context mContext, String cardId) {
        Prefs.with(mContext).save("PREFS_USERCARDID", cardId);
        return singleton;
    }

    public String getCardID(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERCARDID", "");
    }

    public UserUtil saveIsLocal(Context mContext, String isLocal) {
        Prefs.with(mContext).save("PREFS_USERISLOACL", isLocal);
        return singleton;
    }

    public String getIsLocal(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_USERISLOACL", "");
    }


    /**
     * Read back by getAutoLogin with a default of false, which is also what clearUser leaves by
     * removing the key.
     */
    public UserUtil saveAutoLogin(Context mContext, boolean isAutoLogin) {
        Prefs.with(mContext).save("PREFS_USERAUTOLOGIN", isAutoLogin);
        return singleton;
    }

    public UserUtil saveHongbaoValua(Context mContext, String hongbao) {
        Prefs.with(mContext).save("PREFS_HONGBAO", hongbao);
        return singleton;
    }

    public String getHongbaoValua(Context mContext) {
        return Prefs.with(mContext).getString("PREFS_HONGBAO", "");
    }

    /**
     * Stores the text exactly as given, expected to be JSON for MyOrderData.DataEntity. Nothing is
     * checked until getDrivingData parses it.
     */
    public UserUtil saveDrivingData(Context mContext, String drivingData) {
        Prefs.with(mContext).save("PREFS_JIAXIAO", drivingData);
        return singleton;
    }

    public MyOrderData.DataEntity getDrivingData(Context mContext) {
        // A missing key and a stored empty string both return null, so callers must null-check.
        // Parsing only runs on non-empty text.
        if (TextUtils.isEmpty(Prefs.with(mContext).getString("PREFS_JIAXIAO", ""))) {
            return null;
        }
        // Reads the key a second time and hands the text to fastjson, which maps JSON fields onto
        // the entity by name. Malformed text makes fastjson throw instead of returning null. As an
        // example, a stored "{}" yields an entity whose fields all hold their defaults.
        return JSON.parseObject(Prefs.with(mContext).getString("PREFS_JIAXIAO", ""), MyOrderData.DataEntity.class);
    }

    public boolean getAutoLogin(Context mContext) {
        return Prefs.with(mContext).getBoolean("PREFS_USERAUTOLOGIN", false);
    }

    public UserUtil saveWxpayResultCode(Context mContext, int resultCode) {
        Prefs.with(mContext).save("WXPAY_RESULT_CODE", resultCode);
        return singleton;
    }

    public int getWxpayResultCode(Context mContext) {
        // Returns 2 whenever the key is absent, which includes the time right after
        // removeWxpayResultCode.
        return Prefs.with(mContext).getInt("WXPAY_RESULT_CODE", 2);
    }

    /**
     * Removes the key instead of writing a value, so the next getWxpayResultCode returns its
     * default of 2.
     */
    public UserUtil removeWxpayResultCode(Context mContext) {
        Prefs.with(mContext).remove("WXPAY_RESULT_CODE");
        return singleton;
    }


    /**
     * Removes the profile, third-party id, password digest, auto-login, driving-data and
     * red-packet keys, plus two keys not written in this class. Values that survive include the
     * session id, mobile, cached head image, version, sync and tag flags, pay result and record.
     */
    public void clearUser(Context mContext) {
        Prefs.with(mContext).remove("PREFS_USERSEID");
        Prefs.with(mContext).remove("PREFS_USERPWD");
        Prefs.with(mContext).remove("PREFS_USERNICKNAME");
        Prefs.with(mContext).remove("PREFS_USERNAME");
        Prefs.with(mContext).remove("PREFS_USERTEL");
        Prefs.with(mContext).remove("PREFS_USEREMAIL");
        Prefs.with(mContext).remove("PREFS_USERHEAD");
        Prefs.with(mContext).remove("PREFS_USERADDRESS");
        Prefs.with(mContext).remove("PREFS_USERQQID");
        Prefs.with(mContext).remove("PREFS_USERWEIBOID");
        Prefs.with(mContext).remove("PREFS_USERWEIXINID");
        Prefs.with(mContext).remove("PREFS_USERTHIRDMOBILE");
        Prefs.with(mContext).remove("PREFS_USERISVIP");
        Prefs.with(mContext).remove("PREFS_USERBIRTHDAY");
        Prefs.with(mContext).remove("PREFS_USERSEXY");
        Prefs.with(mContext).remove("PREFS_USERCARDID");
        Prefs.with(mContext).remove("PREFS_USERISLOACL");
        Prefs.with(mContext).remove("PREFS_USERAUTOLOGIN");
        Prefs.with(mContext).remove("PREFS_USERAUTOLOGIN");
        Prefs.with(mContext).remove("PREFS_JIAXIAO");
        Prefs.with(mContext).remove("PREFS_HONGBAO");
        Prefs.with(mContext).remove("KEY_PREFS_YANZHENG");
        Prefs.with(mContext).remove("KEY_PREFS_ThirdLogin");
        // These two are written rather than removed. Since 1 and 0 equal the getters' defaults,
        // reads after clearing match reads on a fresh install.
        setProgress(mContext, 1);
        setPartFee(mContext, 0);
        // After this, isVip returns its default of false.
        Prefs.with(mContext).remove("VIP_USER");
    }

    /**
     * Returns void rather than the instance, so it cannot be chained. The "record" key is not
     * touched by clearUser.
     */
    public void setResultRecord(Context mContext, String data) {
        Prefs.with(mContext).save("record", data);
    }

    /**
     * Returns "" until setResultRecord has stored something.
     */
    public String getResultRecord(Context mContext) {
        return Prefs.with(mContext).getString("record", "");
    }
}
