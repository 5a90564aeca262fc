/*
 * Part of the server stand-in (see StubServer): accounts. SMS codes for registering and for
 * resetting a password (printed to the log, as no SMS can be sent), registering, logging in (also
 * the app's silent re-login that refreshes the stored profile and learning progress), changing the
 * password and the profile (head photos are kept in memory and served under /files/uploads/),
 * feedback, the account's transactions, notices with per-user read marks, and the version check.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class AccountCodes {

    /** How long an SMS code stays good. */
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    private AccountCodes() {
    }

    static void register(StubServer s) {
        s.on("1017", req -> sendCode(req, "1017", false));
        s.on("1021", req -> sendCode(req, "1021", true));
        s.on("1018", AccountCodes::registerUser);
        s.on("1019", AccountCodes::login);
        s.on("1020", AccountCodes::changePassword);
        s.on("1022", AccountCodes::resetPassword);
        s.on("1023", AccountCodes::editProfile);
        s.on("1060", AccountCodes::feedback);
        s.on("1063", AccountCodes::transactions);
        s.on("1064", AccountCodes::notices);
        s.on("1065", AccountCodes::readNotice);
        s.on("1200", AccountCodes::version);
    }

    // ---- shared with the other *Codes classes ----

    /** "yyyy-MM-dd HH:mm" of now, as the data's create_time fields. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** What the app keeps of an account (UserData): everything but the password and the marks. */
    static JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject(true);
        for (String k : new String[]{"user_id", "mobile", "nickname", "sex", "head_img"}) {
            p.put(k, u.getString(k));
        }
        for (String k : new String[]{"is_reservation", "progress", "is_end", "is_vip", "no_pass_num"}) {
            p.put(k, u.getIntValue(k));
        }
        return p;
    }

    // ---- SMS codes, registering, logging in ----

    private static Object sendCode(StubServer.Req req, String purpose, boolean mustExist) {
        String mobile = req.get("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw StubServer.fail("请输入正确的手机号");
        }
        boolean exists = req.server.userByMobile(mobile) != null;
        if (exists && !mustExist) {
            throw StubServer.fail("该手机号已注册，请直接登录");
        }
        if (!exists && mustExist) {
            throw StubServer.fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject sent = new JSONObject();
        sent.put("code", code);
        sent.put("time", System.currentTimeMillis());
        codes(req.server).put(purpose + ":" + mobile, sent);
        StubServer.log("SMS to " + mobile + " (" + purpose + "): 验证码 " + code);
        return null;
    }

    /** The SMS codes sent, by "purpose:mobile"; kept in the data so tests can read them. */
    private static JSONObject codes(StubServer s) {
        JSONObject c = s.db.getJSONObject("sms_codes");
        if (c == null) {
            c = new JSONObject();
            s.db.put("sms_codes", c);
        }
        return c;
    }

    /** Checks the posted verify_code against the one sent for this purpose, and uses it up. */
    private static void useCode(StubServer.Req req, String purpose, String mobile) {
        JSONObject sent = codes(req.server).getJSONObject(purpose + ":" + mobile);
        if (sent == null || System.currentTimeMillis() - sent.getLongValue("time") > CODE_LIFE_MS) {
            throw StubServer.fail("验证码已失效，请重新获取");
        }
        if (!sent.getString("code").equals(req.get("verify_code").trim())) {
            throw StubServer.fail("验证码错误");
        }
        codes(req.server).remove(purpose + ":" + mobile);
    }

    private static Object registerUser(StubServer.Req req) {
        String mobile = req.need("mobile").trim();
        String password = req.need("password");
        if (req.server.userByMobile(mobile) != null) {
            throw StubServer.fail("该手机号已注册，请直接登录");
        }
        useCode(req, "1017", mobile);
        JSONObject u = new JSONObject(true);
        u.put("user_id", String.valueOf(req.server.nextId("users", "user_id")));
        u.put("mobile", mobile);
        u.put("password", password.toLowerCase());
        u.put("nickname", "学员" + mobile.substring(mobile.length() - 4));
        u.put("sex", "3");
        u.put("head_img", "");
        u.put("progress", 1);
        u.put("is_end", 0);
        u.put("is_vip", 0);
        u.put("no_pass_num", 0);
        u.put("is_reservation", 1);
        u.put("city_id", "");
        u.put("place_id", "");
        u.put("class_id", "");
        u.put("read_notices", new JSONArray());
        u.put("create_time", now());
        req.server.list("users").add(u);
        return profile(u);
    }

    private static Object login(StubServer.Req req) {
        JSONObject u = req.server.userByMobile(req.need("mobile").trim());
        if (u == null) {
            throw StubServer.fail("该手机号未注册");
        }
        if (!u.getString("password").equalsIgnoreCase(req.get("password"))) {
            throw StubServer.fail("密码错误");
        }
        return profile(u);
    }

    // ---- passwords and profile ----

    /** The current password's MD5 comes as "password", the new one as "new_password". */
    private static Object changePassword(StubServer.Req req) {
        JSONObject u = req.server.userByMobile(req.get("mobile"));
        if (u == null) {
            throw new StubServer.Reply(2, "用户信息已失效，请重新登录");
        }
        if (!u.getString("password").equalsIgnoreCase(req.get("password"))) {
            throw StubServer.fail("原密码错误");
        }
        String fresh = req.need("new_password");
        if (!req.get("user_id").isEmpty() && !req.get("user_id").equals(u.getString("user_id"))) {
            throw StubServer.fail("用户信息不匹配");
        }
        u.put("password", fresh.toLowerCase());
        return null;
    }

    private static Object resetPassword(StubServer.Req req) {
        String mobile = req.need("mobile").trim();
        String password = req.need("password");
        JSONObject u = req.server.userByMobile(mobile);
        if (u == null) {
            throw StubServer.fail("该手机号未注册");
        }
        useCode(req, "1021", mobile);
        u.put("password", password.toLowerCase());
        return null;
    }

    /** Multipart: nickname, sex ("1", "2", "3") and, when a photo was picked, the file "file". */
    private static Object editProfile(StubServer.Req req) {
        JSONObject u = req.user();
        String nickname = req.get("nickname").trim();
        if (!nickname.isEmpty()) {
            u.put("nickname", nickname);
        }
        String sex = req.get("sex").trim();
        if (sex.matches("[123]")) {
            u.put("sex", sex);
        }
        byte[] photo = req.files.get("file");
        if (photo != null && photo.length > 0) {
            String name = "head_" + u.getString("user_id") + "_" + System.currentTimeMillis() + imageExt(photo);
            req.server.uploads.put(name, photo);
            u.put("head_img", "{files}/uploads/" + name);
        }
        return profile(u);
    }

    /** The file name ending that matches an image's first bytes. */
    private static String imageExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return ".gif";
        }
        return ".jpg";
    }

    private static Object feedback(StubServer.Req req) {
        String content = req.need("feedback_content").trim();
        JSONObject u = req.userOrNull();
        JSONObject f = new JSONObject(true);
        f.put("feedback_id", req.server.nextId("feedbacks", "feedback_id"));
        f.put("user_id", u == null ? "" : u.getString("user_id"));
        f.put("mobile", u == null ? "" : u.getString("mobile"));
        f.put("email", req.get("email").trim());
        f.put("feedback_content", content);
        f.put("create_time", now());
        req.server.list("feedbacks").add(f);
        return null;
    }

    /** The account's transactions, newest first: {title, payment_amount, create_time}. */
    private static Object transactions(StubServer.Req req) {
        String userId = req.user().getString("user_id");
        JSONArray out = new JSONArray();
        for (Object o : req.server.list("transactions")) {
            JSONObject t = (JSONObject) o;
            if (userId.equals(t.getString("user_id"))) {
                JSONObject row = new JSONObject(true);
                row.put("title", t.getString("title"));
                row.put("payment_amount", t.getString("payment_amount"));
                row.put("create_time", t.getString("create_time"));
                out.add(row);
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getString("create_time").compareTo(((JSONObject) a).getString("create_time")));
        return out;
    }

    // ---- notices ----

    /** 1 when the account has read the notice, 2 when not (guests have read none). */
    static int readMark(JSONObject user, String sendno) {
        return user != null && user.getJSONArray("read_notices") != null
                && user.getJSONArray("read_notices").contains(sendno) ? 1 : 2;
    }

    /** 2 when any notice is unread by the account, else 1: the home page's notice icon. */
    static int anyUnread(StubServer s, JSONObject user) {
        for (Object o : s.list("notices")) {
            if (readMark(user, ((JSONObject) o).getString("sendno")) == 2) {
                return 2;
            }
        }
        return 1;
    }

    private static Object notices(StubServer.Req req) {
        JSONObject u = req.userOrNull();
        JSONArray out = new JSONArray();
        for (Object o : req.server.list("notices")) {
            JSONObject n = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("sendno", n.getString("sendno"));
            row.put("msg_title", n.getString("msg_title"));
            row.put("create_time", n.getString("create_time"));
            row.put("msg_url", n.getString("msg_url"));
            row.put("is_read", readMark(u, n.getString("sendno")));
            out.add(row);
        }
        out.sort((a, b) -> ((JSONObject) b).getString("create_time").compareTo(((JSONObject) a).getString("create_time")));
        return out;
    }

    /** Marks the notice read for a logged-in account and answers its detail. */
    private static Object readNotice(StubServer.Req req) {
        JSONObject n = req.server.find("notices", "sendno", req.need("sendno").trim());
        if (n == null) {
            throw StubServer.fail("该消息不存在");
        }
        JSONObject u = req.userOrNull();
        if (u != null && readMark(u, n.getString("sendno")) == 2) {
            if (u.getJSONArray("read_notices") == null) {
                u.put("read_notices", new JSONArray());
            }
            u.getJSONArray("read_notices").add(n.getString("sendno"));
        }
        return n;
    }

    // ---- version ----

    /** The newest released version: {version, url, description}. */
    private static Object version(StubServer.Req req) {
        JSONObject newest = null;
        for (Object o : req.server.list("versions")) {
            JSONObject v = (JSONObject) o;
            if (newest == null || compareVersions(v.getString("version"), newest.getString("version")) > 0) {
                newest = v;
            }
        }
        if (newest == null) {
            throw StubServer.fail("暂无版本信息");
        }
        return newest;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0,
                    i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
