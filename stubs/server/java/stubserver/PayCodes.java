/*
 * Part of the server stand-in (see StubServer): classes (packages) and their prices, vouchers,
 * and the orders the app creates: signing up for a class, VIP, stage and retake fees, and class
 * upgrades. Orders are only created and kept (status 0, unpaid): what it answers is what each
 * payment SDK takes to start (WeChat's pay request fields, an Alipay order string, a UnionPay
 * tn), and as billing here is a stand-in, no payment is ever confirmed.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PayCodes {

    /** The merchant ids the payment requests carry. */
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String ALIPAY_APP_ID = "2016000000000000";

    private PayCodes() {
    }

    static void register(StubServer s) {
        s.on("1067", PayCodes::classList);
        s.on("1068", PayCodes::classOrUpgradeInfo);
        s.on("1043", PayCodes::packageDetail);
        s.on("1066", req -> {
            JSONObject out = new JSONObject(true);
            out.put("discount_amount", voucher(req.server, req.need("coupon")).getString("discount_amount"));
            return out;
        });
        s.on("1026", PayCodes::signUpOrder);
        s.on("1059", PayCodes::vipOrder);
        s.on("1061", PayCodes::rechargeInfo);
        s.on("1062", PayCodes::rechargeOrder);
        s.on("1069", PayCodes::upgradeOrder);
    }

    // ---- classes ----

    /** An upgrade's id: "u" + the class moved from + "-" + the class moved to. */
    private static final Pattern UPGRADE_ID = Pattern.compile("u(\\w+)-(\\w+)");

    /** The class a class_id names; for an upgrade's id, the class it moves to. */
    private static JSONObject needClass(StubServer.Req req) {
        Matcher m = UPGRADE_ID.matcher(req.need("class_id").trim());
        JSONObject c = req.server.find("classes", "class_id", m.matches() ? m.group(2) : req.get("class_id").trim());
        if (c == null) {
            throw StubServer.fail("该班型不存在");
        }
        return c;
    }

    private static BigDecimal money(Object v) {
        String t = v == null ? "" : String.valueOf(v).trim();
        return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
    }

    private static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * A city's classes of one area type (1 local, 2 nonlocal). For a user who signed up already,
     * a dearer class is offered as an upgrade (upgrade_type 1, its own id: see UPGRADE_ID) priced
     * at the difference.
     */
    private static Object classList(StubServer.Req req) {
        StubServer s = req.server;
        String cityId = req.get("city_id").isEmpty() ? req.get("region_id") : req.get("city_id");
        String area = req.get("area_type").trim();
        // the app posts user_id and mobile here, no password
        JSONObject u = s.userByMobile(req.get("mobile").trim());
        JSONObject mine = u != null && u.getString("user_id").equals(req.get("user_id"))
                ? s.find("classes", "class_id", u.getString("class_id")) : null;
        JSONArray out = new JSONArray();
        for (Object o : s.list("classes")) {
            JSONObject c = (JSONObject) o;
            if (!cityId.trim().equals(c.getString("city_id")) || !area.equals(c.getString("area_type"))) {
                continue;
            }
            boolean upgrade = mine != null && money(c.get("price")).compareTo(money(mine.get("price"))) > 0;
            JSONObject row = new JSONObject(true);
            row.put("class_id", upgrade ? "u" + mine.getString("class_id") + "-" + c.getString("class_id")
                    : c.getString("class_id"));
            row.put("img", c.getString("img"));
            row.put("model_sub_title", c.getString("model_sub_title"));
            row.put("price", upgrade ? text(money(c.get("price")).subtract(money(mine.get("price"))))
                    : c.getString("price"));
            row.put("promise", c.getString("promise"));
            row.put("upgrade_type", upgrade ? 1 : 0);
            out.add(row);
        }
        return out;
    }

    /** A class's price and stages (OrderData). */
    private static JSONObject classInfo(JSONObject c) {
        JSONObject out = new JSONObject(true);
        out.put("id", c.getString("class_id"));
        for (String k : new String[]{"title", "sub_title", "price", "fee_detail", "stage_one_fee", "stage_two_fee",
                "stage_three_fee", "stage_one_title", "stage_two_title", "stage_three_title"}) {
            out.put(k, c.getString(k));
        }
        out.put("is_stage", c.getIntValue("is_stage"));
        return out;
    }

    /** 1068: a class's price and stages, or an upgrade's: the difference, paid at once. */
    private static Object classOrUpgradeInfo(StubServer.Req req) {
        JSONObject c = needClass(req);
        JSONObject out = classInfo(c);
        Matcher m = UPGRADE_ID.matcher(req.get("class_id").trim());
        JSONObject from = m.matches() ? req.server.find("classes", "class_id", m.group(1)) : null;
        if (from != null) {
            String diff = text(money(c.get("price")).subtract(money(from.get("price"))));
            out.put("id", m.group());
            out.put("price", diff);
            out.put("fee_detail", "由" + from.getString("title") + "升级为" + c.getString("title")
                    + "，补交差价" + diff + "元。");
            out.put("is_stage", 0);
        }
        return out;
    }

    private static Object packageDetail(StubServer.Req req) {
        JSONObject c = needClass(req);
        String cityId = req.get("city_id").trim();
        if (!cityId.isEmpty() && !cityId.equals(c.getString("city_id"))) {
            throw StubServer.fail("当前城市暂无该班型");
        }
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"class_id", "title", "sub_title", "price", "promise", "fee_title",
                "feature_service", "remark"}) {
            out.put(k, c.getString(k));
        }
        return out;
    }

    /** A voucher that can still be used, by its code. */
    private static JSONObject voucher(StubServer s, String code) {
        JSONObject v = null;
        for (Object o : s.list("vouchers")) {
            if (((JSONObject) o).getString("coupon").equalsIgnoreCase(code.trim())) {
                v = (JSONObject) o;
            }
        }
        if (v == null) {
            throw StubServer.fail("优惠码不存在");
        }
        if (v.getBooleanValue("used")) {
            throw StubServer.fail("该优惠码已被使用");
        }
        if (v.getString("expire_time").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            throw StubServer.fail("该优惠码已过期");
        }
        return v;
    }

    // ---- orders ----

    private static int method(StubServer.Req req) {
        int m = req.getInt("payment_method", 0);
        if (m < 1 || m > 3) {
            throw StubServer.fail("请选择支付方式");
        }
        return m;
    }

    /** Keeps a new unpaid order and answers what the chosen payment SDK needs to start. */
    private static Object order(StubServer.Req req, JSONObject u, String type, String title, BigDecimal amount,
                                JSONObject extra) {
        int method = method(req);
        if (amount.signum() <= 0) {
            throw StubServer.fail("订单金额有误");
        }
        JSONObject o = new JSONObject(true);
        int id = req.server.nextId("orders", "order_id");
        String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", id);
        o.put("order_id", id);
        o.put("order_sn", sn);
        o.put("type", type);
        o.put("title", title);
        o.put("user_id", u.getString("user_id"));
        o.put("amount", text(amount));
        o.put("payment_method", method);
        o.put("status", 0);
        o.put("create_time", AccountCodes.now());
        o.putAll(extra);
        req.server.list("orders").add(o);
        StubServer.log("order " + sn + " (" + type + ") " + text(amount) + " by method " + method + ", unpaid");
        if (method == 1) {
            // WeChat's pay request (WxPayData): prepay id, nonce, time, and the package value
            Map<String, String> p = new TreeMap<>();
            p.put("partnerid", WX_PARTNER_ID);
            // The prepay id is made here from the order number, unlike WeChat Pay, where the
            // prepay id is issued by WeChat in answer to the merchant's unified order request.
            p.put("prepayid", "wx" + sn);
            p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.put("package", "Sign=WXPay");
            JSONObject out = new JSONObject(true);
            out.putAll(p);
            // The sign is the upper-cased MD5 of the sorted key=value pairs alone, unlike WeChat
            // Pay, where the merchant's API key is appended as &key= to that string before
            // hashing.
            out.put("sign", md5(join(p, false)).toUpperCase());
            return out;
        }
        if (method == 2) {
            // Alipay's app order string: sorted, URL-encoded parameters and their sign
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", sn);
            biz.put("total_amount", text(amount));
            biz.put("subject", title);
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", ALIPAY_APP_ID);
            p.put("biz_content", biz.toJSONString());
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            p.put("version", "1.0");
            // sign_type says RSA2, but the sign appended here is the hex MD5 of the unencoded
            // pairs, unlike Alipay, where RSA2 means a SHA256withRSA signature over those pairs,
            // Base64-encoded and then URL-encoded in the order string.
            return join(p, true) + "&sign=" + md5(join(p, false));
        }
        // UnionPay's transaction number
        return sn + String.format("%06d", Math.floorMod(System.nanoTime(), 1000000L));
    }

    private static String join(Map<String, String> p, boolean encode) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            try {
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                        .append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
            } catch (java.io.UnsupportedEncodingException x) {
                throw new IllegalStateException(x);
            }
        }
        return b.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 1026: signing up for a class at a training ground, paid in full (payment_type 1) or the
     * first "number" stages (2), less a voucher.
     */
    private static Object signUpOrder(StubServer.Req req) {
        JSONObject u = req.user();
        if (u.getIntValue("progress") > 1) {
            throw StubServer.fail("您已报名，无需重复报名");
        }
        JSONObject c = needClass(req);
        JSONObject place = req.server.find("schools", "place_id", req.get("place_id").trim());
        if (place == null) {
            throw StubServer.fail("请选择训练场");
        }
        String name = req.need("student_name").trim();
        String idCard = req.need("id_card_number").trim();
        String phone = req.need("phone_number").trim();
        String type = req.get("payment_type").trim();
        int number = "1".equals(type) ? 3 : req.getInt("number", 0);
        BigDecimal amount;
        if ("1".equals(type)) {
            amount = money(c.get("price"));
        } else if ("2".equals(type) && c.getIntValue("is_stage") == 1 && number >= 1 && number <= 3) {
            amount = BigDecimal.ZERO;
            String[] stages = {"stage_one_fee", "stage_two_fee", "stage_three_fee"};
            for (int i = 0; i < number; i++) {
                amount = amount.add(money(c.get(stages[i])));
            }
        } else {
            throw StubServer.fail("请选择缴费方式");
        }
        String coupon = req.get("coupon").trim();
        if (!coupon.isEmpty()) {
            amount = amount.subtract(money(voucher(req.server, coupon).get("discount_amount")));
        }
        JSONObject extra = new JSONObject(true);
        extra.put("class_id", c.getString("class_id"));
        extra.put("place_id", place.getString("place_id"));
        extra.put("student_name", name);
        extra.put("phone_number", phone);
        extra.put("id_card_number", idCard);
        extra.put("payment_type", type);
        extra.put("number", number);
        extra.put("coupon", coupon.toUpperCase());
        return order(req, u, "enroll", "报名缴费（" + c.getString("title") + "）", amount, extra);
    }

    private static Object vipOrder(StubServer.Req req) {
        JSONObject u = req.user();
        if (u.getIntValue("is_vip") == 1) {
            throw StubServer.fail("您已是VIP会员");
        }
        JSONObject vip = req.server.db.getJSONObject("vip");
        JSONObject extra = new JSONObject(true);
        extra.put("real_name", req.need("real_name").trim());
        extra.put("id_card_number", req.need("id_card_number").trim());
        return order(req, u, "vip", vip.getString("title"), money(vip.get("fee")), extra);
    }

    /** The class the user signed up for, or a failure. */
    private static JSONObject userClass(StubServer.Req req, JSONObject u) {
        JSONObject c = req.server.find("classes", "class_id", u.getString("class_id"));
        if (c == null || u.getIntValue("progress") <= 1) {
            throw StubServer.fail("您还未报名");
        }
        return c;
    }

    /** 1061: the user's progress, stages paid (is_end) and the fees still payable. */
    private static Object rechargeInfo(StubServer.Req req) {
        JSONObject u = req.user();
        JSONObject c = userClass(req, u);
        JSONObject out = new JSONObject(true);
        out.put("progress", u.getIntValue("progress"));
        out.put("is_end", u.getIntValue("is_end"));
        for (String k : new String[]{"stage_two_title", "stage_two_fee", "stage_three_title", "stage_three_fee",
                "stage_one_exam_fee", "stage_two_exam_fee", "stage_three_exam_fee"}) {
            out.put(k, c.getString(k));
        }
        return out;
    }

    /**
     * 1062: payment_fee_type 5 (second stage), 6 (third), 7 (both), or 1/2/3 (the retake fee of
     * subject 1/2/3, payable at progress 5/9/13, after failing that exam).
     */
    private static Object rechargeOrder(StubServer.Req req) {
        JSONObject u = req.user();
        JSONObject c = userClass(req, u);
        int type = req.getInt("payment_fee_type", 0);
        int paid = u.getIntValue("is_end");
        BigDecimal amount;
        String title;
        if (type == 5 || type == 7) {
            if (paid >= 2) {
                throw StubServer.fail("二期费用已缴纳");
            }
            amount = money(c.get("stage_two_fee"));
            title = c.getString("stage_two_title");
            if (type == 7) {
                amount = amount.add(money(c.get("stage_three_fee")));
                title += "、" + c.getString("stage_three_title");
            }
        } else if (type == 6) {
            if (paid >= 3) {
                throw StubServer.fail("三期费用已缴纳");
            }
            if (paid < 2) {
                throw StubServer.fail("请先缴纳二期费用");
            }
            amount = money(c.get("stage_three_fee"));
            title = c.getString("stage_three_title");
        } else if (type >= 1 && type <= 3) {
            String[] subjects = {"一", "二", "三"};
            int[] failed = {5, 9, 13};
            if (u.getIntValue("progress") != failed[type - 1]) {
                throw StubServer.fail("您当前无需缴纳科目" + subjects[type - 1] + "补考费");
            }
            amount = money(c.get(new String[]{"stage_one_exam_fee", "stage_two_exam_fee",
                    "stage_three_exam_fee"}[type - 1]));
            title = "科目" + subjects[type - 1] + "补考费";
        } else {
            throw StubServer.fail("请选择缴费项目");
        }
        JSONObject extra = new JSONObject(true);
        extra.put("class_id", c.getString("class_id"));
        extra.put("payment_fee_type", type);
        return order(req, u, "recharge", title, amount, extra);
    }

    /** 1069: moving up to a dearer class (an upgrade's id from 1067, or the class), paying the difference. */
    private static Object upgradeOrder(StubServer.Req req) {
        JSONObject u = req.user();
        JSONObject mine = userClass(req, u);
        JSONObject target = needClass(req);
        Matcher m = UPGRADE_ID.matcher(req.get("class_id").trim());
        if (m.matches() && !m.group(1).equals(mine.getString("class_id"))) {
            throw StubServer.fail("您的班型已变更，请重新选择");
        }
        BigDecimal diff = money(target.get("price")).subtract(money(mine.get("price")));
        if (diff.signum() <= 0) {
            throw StubServer.fail("只能升级到更高价位的班型");
        }
        JSONObject extra = new JSONObject(true);
        extra.put("class_id", target.getString("class_id"));
        extra.put("from_class_id", mine.getString("class_id"));
        return order(req, u, "upgrade", "班型升级（" + target.getString("title") + "）", diff, extra);
    }
}
