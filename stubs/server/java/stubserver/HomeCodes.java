/*
 * Part of the server stand-in (see StubServer): the home and learn pages, training grounds
 * (schools) and coaches with their lists, details and rankings, the info texts (FAQ, registration
 * notes, learning process, service guarantee), and what users post about them: questions to a
 * training ground, reviews of a ground and of a coach after a lesson.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.function.UnaryOperator;

final class HomeCodes {

    /** Rows a list page holds; the app posts no size. */
    static final int PAGE_SIZE = 10;
    /** Rows of each kind on the home page. */
    private static final int HOME_ROWS = 5;

    private HomeCodes() {
    }

    static void register(StubServer s) {
        s.on("1001", HomeCodes::home);
        s.on("1016", req -> header(req.server, "learn"));
        s.on("1002", req -> schoolList(req, false));
        s.on("1052", req -> schoolList(req, true));
        s.on("1003", HomeCodes::schoolDetail);
        s.on("1005", req -> info(req.server, "faq"));
        s.on("1006", req -> info(req.server, "notes"));
        s.on("1007", req -> info(req.server, "process"));
        s.on("1008", req -> info(req.server, "guarantee"));
        s.on("1024", HomeCodes::coachDetail);
        s.on("1025", req -> coachList(req, "1025"));
        s.on("1044", req -> coachList(req, "1044"));
        s.on("1053", req -> coachList(req, "1053"));
        s.on("1045", HomeCodes::ask);
        s.on("1046", HomeCodes::reviewPlace);
        s.on("1047", HomeCodes::reviewCoach);
        s.on("1048", req -> placeList(req, "place_qas", q -> qaRow(req.server, q)));
        s.on("1049", req -> placeList(req, "place_reviews", r -> reviewRow(req.server, r)));
        s.on("1050", HomeCodes::coachReviews);
    }

    // ---- places, coaches and where the user is (shared with the other *Codes classes) ----

    /** The posted city (field city_id or region_id), or the first city of the data. */
    static JSONObject city(StubServer.Req req) {
        String id = req.get("city_id").isEmpty() ? req.get("region_id") : req.get("city_id");
        JSONObject c = req.server.find("cities", "city_id", id.trim());
        return c != null ? c : req.server.list("cities").getJSONObject(0);
    }

    /** The posted lat/lng, or the city's centre when the app has no location fix (0 or missing). */
    static double[] origin(StubServer.Req req) {
        try {
            double lat = Double.parseDouble(req.get("lat").trim());
            double lng = Double.parseDouble(req.get("lng").trim());
            if (lat != 0 || lng != 0) {
                return new double[]{lat, lng};
            }
        } catch (NumberFormatException e) {
            // no fix: fall through
        }
        JSONObject c = city(req);
        return new double[]{c.getDoubleValue("lat"), c.getDoubleValue("lng")};
    }

    /** Metres between two points (haversine). */
    static long distance(double[] from, double lat, double lng) {
        double dLat = Math.toRadians(lat - from[0]);
        double dLng = Math.toRadians(lng - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static long distance(double[] from, JSONObject place) {
        return place == null ? 0 : distance(from, place.getDoubleValue("lat"), place.getDoubleValue("lng"));
    }

    static JSONArray where(StubServer s, String list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : s.list(list)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject placeOf(StubServer s, JSONObject coach) {
        return s.find("schools", "place_id", coach.getString("place_id"));
    }

    /** The coaches whose training ground is in the city. */
    static JSONArray cityCoaches(StubServer s, String cityId) {
        JSONArray out = new JSONArray();
        for (Object o : s.list("coaches")) {
            JSONObject place = placeOf(s, (JSONObject) o);
            if (place != null && cityId.equals(place.getString("city_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** A training ground as the lists show it (SchoolListEntity). */
    static JSONObject schoolRow(StubServer s, JSONObject p, double[] from) {
        JSONObject r = new JSONObject(true);
        r.put("place_id", p.getString("place_id"));
        r.put("place_title", p.getString("place_title"));
        r.put("image", p.getString("image"));
        r.put("address", p.getString("address"));
        r.put("number", String.valueOf(where(s, "coaches", "place_id", p.getString("place_id")).size()));
        r.put("distance", String.valueOf(distance(from, p)));
        r.put("is_recommend", p.getString("is_recommend"));
        return r;
    }

    /** A coach as the lists show it (TrmainerListEntity). */
    static JSONObject coachRow(StubServer s, JSONObject c, double[] from) {
        JSONObject r = new JSONObject(true);
        r.put("coach_id", c.getString("coach_id"));
        r.put("name", c.getString("name"));
        r.put("img", c.getString("img"));
        r.put("is_true", c.getString("is_true"));
        r.put("star", star(s, c));
        r.put("driving_age", c.getString("driving_age"));
        r.put("is_recommend", c.getString("is_recommend"));
        r.put("distance", String.valueOf(distance(from, placeOf(s, c))));
        return r;
    }

    /** A coach's star: the mean of the reviews' ratings, or the data's star before any review. */
    static String star(StubServer s, JSONObject coach) {
        double score = meanScore(where(s, "coach_reviews", "coach_id", coach.getString("coach_id")), "coach");
        return score > 0 ? String.format("%.1f", score) : coach.getString("star");
    }

    /** The mean of the four ratings over the reviews, 0 with none. */
    private static double meanScore(JSONArray reviews, String prefix) {
        double sum = 0;
        for (Object o : reviews) {
            JSONObject r = (JSONObject) o;
            for (String n : new String[]{"one", "two", "three", "four"}) {
                sum += r.getDoubleValue(prefix + "_evaluation_" + n);
            }
        }
        return reviews.isEmpty() ? 0 : sum / (reviews.size() * 4);
    }

    private static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v).replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- home and learn pages ----

    /** {header_img: [{img, img_url}]} of the banners shown on a page ("home", "learn", ...). */
    static JSONObject header(StubServer s, String page) {
        JSONArray imgs = new JSONArray();
        for (Object o : where(s, "banners", "page", page)) {
            JSONObject b = (JSONObject) o;
            JSONObject i = new JSONObject(true);
            i.put("img", b.getString("img"));
            i.put("img_url", b.getString("img_url"));
            imgs.add(i);
        }
        JSONObject out = new JSONObject(true);
        out.put("header_img", imgs);
        return out;
    }

    private static Object home(StubServer.Req req) {
        StubServer s = req.server;
        String cityId = city(req).getString("city_id");
        double[] from = origin(req);
        JSONObject out = header(s, "home");
        out.put("focus_img", s.db.getJSONObject("focus"));
        // the app posts only the mobile here: the notice mark follows the account it names
        out.put("is_read", AccountCodes.anyUnread(s, s.userByMobile(req.get("mobile").trim())));
        for (String area : new String[]{"1", "2"}) {
            JSONObject cheapest = null;
            for (Object o : where(s, "classes", "city_id", cityId)) {
                JSONObject c = (JSONObject) o;
                if (area.equals(c.getString("area_type"))
                        && (cheapest == null || num(c.get("price")) < num(cheapest.get("price")))) {
                    cheapest = c;
                }
            }
            if (cheapest != null) {
                JSONObject card = new JSONObject(true);
                card.put("title", cheapest.getString("title"));
                card.put("price", cheapest.getString("price"));
                out.put("1".equals(area) ? "local_school" : "nonlocal_school", card);
            }
        }
        JSONArray places = where(s, "schools", "city_id", cityId);
        places.sort(Comparator.comparingLong(p -> distance(from, (JSONObject) p)));
        JSONArray near = new JSONArray();
        for (int i = 0; i < places.size() && i < HOME_ROWS; i++) {
            near.add(schoolRow(s, places.getJSONObject(i), from));
        }
        out.put("nearby_school", near);
        JSONArray coaches = new JSONArray();
        for (Object o : sortedCoaches(s, cityCoaches(s, cityId), from, "1025")) {
            if ("1".equals(((JSONObject) o).getString("is_recommend")) && coaches.size() < HOME_ROWS) {
                coaches.add(o);
            }
        }
        out.put("coach", coaches);
        return out;
    }

    private static Object info(StubServer s, String name) {
        JSONObject infos = s.db.getJSONObject("infos");
        JSONArray list = infos == null ? null : infos.getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    // ---- training grounds ----

    /** The city's grounds, nearest first, or for the booking tab's ranking (1052) best rated first. */
    private static Object schoolList(StubServer.Req req, boolean ranked) {
        StubServer s = req.server;
        double[] from = origin(req);
        JSONArray places = where(s, "schools", "city_id", city(req).getString("city_id"));
        if (ranked) {
            places.sort(Comparator.comparingDouble((Object p) -> -placeScore(s, (JSONObject) p))
                    .thenComparingDouble(p -> -num(((JSONObject) p).get("student_number"))));
        } else {
            places.sort(Comparator.comparingLong(p -> distance(from, (JSONObject) p)));
        }
        JSONArray rows = new JSONArray();
        for (Object o : places) {
            rows.add(schoolRow(s, (JSONObject) o, from));
        }
        return StubServer.page(rows, req.getInt("page", 1), PAGE_SIZE);
    }

    private static double placeScore(StubServer s, JSONObject place) {
        return meanScore(where(s, "place_reviews", "place_id", place.getString("place_id")), "place");
    }

    private static JSONObject needPlace(StubServer.Req req) {
        JSONObject p = req.server.find("schools", "place_id", req.need("place_id").trim());
        if (p == null) {
            throw StubServer.fail("该训练场不存在");
        }
        return p;
    }

    private static Object schoolDetail(StubServer.Req req) {
        StubServer s = req.server;
        JSONObject p = needPlace(req);
        String id = p.getString("place_id");
        JSONObject out = new JSONObject(true);
        out.put("place_id", id);
        out.put("place_title", p.getString("place_title"));
        out.put("number", String.valueOf(where(s, "coaches", "place_id", id).size()));
        for (String k : new String[]{"student_number", "address", "bus", "hotline", "content", "lat", "lng"}) {
            out.put(k, p.getString(k));
        }
        out.put("head_img", p.getJSONArray("head_img"));
        // the newest review and the newest question, each as JSON text, as the app reads them
        JSONArray reviews = newest(where(s, "place_reviews", "place_id", id));
        out.put("evaluation", reviews.isEmpty() ? "" : JSON.toJSONString(reviewRow(s, reviews.getJSONObject(0))));
        JSONArray qas = newest(where(s, "place_qas", "place_id", id));
        out.put("question", qas.isEmpty() ? "" : JSON.toJSONString(qaRow(s, qas.getJSONObject(0))));
        return out;
    }

    // ---- coaches ----

    /** 1025 recommended first then nearest; 1053 (ranking) and 1044 (a ground's coaches) best rated first. */
    private static JSONArray sortedCoaches(StubServer s, JSONArray coaches, double[] from, String code) {
        JSONArray rows = new JSONArray();
        for (Object o : coaches) {
            rows.add(coachRow(s, (JSONObject) o, from));
        }
        if ("1025".equals(code)) {
            rows.sort(Comparator.comparing((Object r) -> !"1".equals(((JSONObject) r).getString("is_recommend")))
                    .thenComparingDouble(r -> num(((JSONObject) r).get("distance"))));
        } else {
            rows.sort(Comparator.comparingDouble((Object r) -> -num(((JSONObject) r).get("star")))
                    .thenComparingDouble(r -> -num(s.find("coaches", "coach_id",
                            ((JSONObject) r).getString("coach_id")).get("service_count"))));
        }
        return rows;
    }

    private static Object coachList(StubServer.Req req, String code) {
        StubServer s = req.server;
        JSONArray coaches = "1044".equals(code)
                ? where(s, "coaches", "place_id", needPlace(req).getString("place_id"))
                : cityCoaches(s, city(req).getString("city_id"));
        return StubServer.page(sortedCoaches(s, coaches, origin(req), code), req.getInt("page", 1), PAGE_SIZE);
    }

    private static JSONObject needCoach(StubServer.Req req) {
        JSONObject c = req.server.find("coaches", "coach_id", req.need("coach_id").trim());
        if (c == null) {
            throw StubServer.fail("该教练不存在");
        }
        return c;
    }

    private static Object coachDetail(StubServer.Req req) {
        StubServer s = req.server;
        JSONObject c = needCoach(req);
        JSONObject place = placeOf(s, c);
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"coach_id", "name", "img", "sex", "is_true", "driving_age", "student_num",
                "graduation_day", "teaching_hour", "pass_rate", "service_count", "birthday", "min_time",
                "car_brand", "car_age"}) {
            out.put(k, c.getString(k));
        }
        out.put("star", star(s, c));
        out.put("coach_img", c.getJSONArray("coach_img"));
        if (place != null) {
            JSONObject city = s.find("cities", "city_id", place.getString("city_id"));
            out.put("city", city == null ? "" : city.getString("city"));
            out.put("place_title", place.getString("place_title"));
            out.put("address", place.getString("address"));
            out.put("lat", place.getString("lat"));
            out.put("lng", place.getString("lng"));
        }
        JSONArray reviews = newest(where(s, "coach_reviews", "coach_id", c.getString("coach_id")));
        out.put("evaluation", reviews.isEmpty() ? "" : JSON.toJSONString(reviewRow(s, reviews.getJSONObject(0))));
        return out;
    }

    // ---- questions and reviews ----

    /** The list sorted newest first by create_time. */
    private static JSONArray newest(JSONArray list) {
        list.sort((a, b) -> ((JSONObject) b).getString("create_time").compareTo(((JSONObject) a).getString("create_time")));
        return list;
    }

    /** A review with its writer's current nickname and head photo. */
    private static JSONObject reviewRow(StubServer s, JSONObject r) {
        JSONObject row = new JSONObject(true);
        row.putAll(r);
        JSONObject u = s.find("users", "user_id", r.getString("user_id"));
        row.put("nickname", u == null ? "学员" : u.getString("nickname"));
        row.put("head_img", u == null ? "" : u.getString("head_img"));
        return row;
    }

    /** A question with its asker, and the ground's answer under the ground's name and picture. */
    private static JSONObject qaRow(StubServer s, JSONObject q) {
        JSONObject row = reviewRow(s, q);
        JSONObject place = s.find("schools", "place_id", q.getString("place_id"));
        row.put("title", place == null ? "" : place.getString("place_title"));
        row.put("school_img", place == null ? "" : place.getString("image"));
        return row;
    }

    /** A ground's questions (1048) or reviews (1049), newest first, one page. */
    private static Object placeList(StubServer.Req req, String list, UnaryOperator<JSONObject> row) {
        JSONArray rows = new JSONArray();
        for (Object o : newest(where(req.server, list, "place_id", needPlace(req).getString("place_id")))) {
            rows.add(row.apply((JSONObject) o));
        }
        return StubServer.page(rows, req.getInt("page", 1), PAGE_SIZE);
    }

    private static Object coachReviews(StubServer.Req req) {
        JSONArray rows = new JSONArray();
        for (Object o : newest(where(req.server, "coach_reviews", "coach_id", needCoach(req).getString("coach_id")))) {
            rows.add(reviewRow(req.server, (JSONObject) o));
        }
        return StubServer.page(rows, req.getInt("page", 1), PAGE_SIZE);
    }

    private static Object ask(StubServer.Req req) {
        JSONObject u = req.user();
        JSONObject p = needPlace(req);
        JSONObject q = new JSONObject(true);
        q.put("qa_id", String.valueOf(req.server.nextId("place_qas", "qa_id")));
        q.put("place_id", p.getString("place_id"));
        q.put("user_id", u.getString("user_id"));
        q.put("question", req.need("question").trim());
        q.put("create_time", AccountCodes.now());
        q.put("answer", "");
        q.put("answer_time", "");
        req.server.list("place_qas").add(q);
        return null;
    }

    /** A new review of a ground or coach: the four ratings (0 to 5, not all 0) and the text. */
    private static JSONObject review(StubServer.Req req, String list, String prefix, String idField, String id) {
        JSONObject r = new JSONObject(true);
        r.put("review_id", String.valueOf(req.server.nextId(list, "review_id")));
        r.put(idField, id);
        r.put("user_id", req.user().getString("user_id"));
        r.put("content", req.need("content").trim());
        int total = 0;
        for (String n : new String[]{"one", "two", "three", "four"}) {
            int v = Math.max(0, Math.min(5, req.getInt(prefix + "_evaluation_" + n, 0)));
            total += v;
            r.put(prefix + "_evaluation_" + n, String.valueOf(v));
        }
        if (total == 0) {
            throw StubServer.fail("请为评价打分");
        }
        r.put("create_time", AccountCodes.now());
        return r;
    }

    private static Object reviewPlace(StubServer.Req req) {
        req.user();
        JSONObject r = review(req, "place_reviews", "place", "place_id", needPlace(req).getString("place_id"));
        req.server.list("place_reviews").add(r);
        return null;
    }

    /** Reviews the coach of one of the user's finished lessons and marks that booking reviewed (5). */
    private static Object reviewCoach(StubServer.Req req) {
        JSONObject u = req.user();
        JSONObject c = needCoach(req);
        String sn = req.need("reservation_sn").trim();
        JSONObject booking = null;
        for (Object o : where(req.server, "reservations", "reservation_sn", sn)) {
            if (u.getString("user_id").equals(((JSONObject) o).getString("user_id"))) {
                booking = (JSONObject) o;
            }
        }
        if (booking == null) {
            throw StubServer.fail("预约记录不存在");
        }
        if (booking.getIntValue("status") != 4) {
            throw StubServer.fail(booking.getIntValue("status") == 5 ? "该预约已评价" : "该预约暂不能评价");
        }
        JSONObject r = review(req, "coach_reviews", "coach", "coach_id", c.getString("coach_id"));
        r.put("reservation_sn", sn);
        req.server.list("coach_reviews").add(r);
        booking.put("status", 5);
        return null;
    }
}
