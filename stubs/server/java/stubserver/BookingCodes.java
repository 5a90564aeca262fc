/*
 * Part of the server stand-in (see StubServer): booking practice with a coach. The booking tab
 * (banners, best rated training grounds and coaches of the city), the user's own training ground
 * with its coaches of subjects 2 and 3, a coach's practice slots for the coming days (made from
 * "slot_plan" when first asked for), booking and cancelling slots, and the user's reservations:
 * 1 ongoing, 2 cancelled by the user (3 by the ground), 4 finished and not reviewed, 5 reviewed
 * (HomeCodes' coach review sets 5).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BookingCodes {

    /** Grounds and coaches the booking tab ranks. */
    private static final int TOP_ROWS = 3;
    private static final DateTimeFormatter SN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private BookingCodes() {
    }

    static void register(StubServer s) {
        s.on("1051", BookingCodes::bookingTab);
        s.on("1054", BookingCodes::mySchool);
        s.on("1055", BookingCodes::coachSlots);
        s.on("1056", BookingCodes::book);
        s.on("1057", BookingCodes::myReservations);
        s.on("1058", BookingCodes::cancel);
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.replace("%", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A ground's rating: the mean of its reviews' four ratings, 0 before any review. */
    private static double rating(StubServer s, JSONObject place) {
        JSONArray reviews = HomeCodes.where(s, "place_reviews", "place_id", place.getString("place_id"));
        double sum = 0;
        for (Object o : reviews) {
            for (String n : new String[]{"one", "two", "three", "four"}) {
                sum += num(String.valueOf(((JSONObject) o).get("place_evaluation_" + n)));
            }
        }
        return reviews.isEmpty() ? 0 : sum / (reviews.size() * 4);
    }

    /** Coaches best rated first, then by lessons given. */
    private static void byStar(StubServer s, List<JSONObject> coaches) {
        coaches.sort(Comparator.comparingDouble((JSONObject c) -> -num(HomeCodes.star(s, c)))
                .thenComparingDouble(c -> -num(c.getString("service_count"))));
    }

    /** 1051: the booking tab's banners, and the city's best rated grounds and coaches. */
    private static Object bookingTab(StubServer.Req req) {
        StubServer s = req.server;
        String cityId = HomeCodes.city(req).getString("city_id");
        double[] from = HomeCodes.origin(req);
        JSONObject out = HomeCodes.header(s, "yuyue");
        List<JSONObject> places = new ArrayList<>();
        for (Object o : HomeCodes.where(s, "schools", "city_id", cityId)) {
            places.add((JSONObject) o);
        }
        places.sort(Comparator.comparingDouble((JSONObject p) -> -rating(s, p))
                .thenComparingDouble(p -> -num(p.getString("student_number"))));
        JSONArray placeRows = new JSONArray();
        for (JSONObject p : places.subList(0, Math.min(TOP_ROWS, places.size()))) {
            placeRows.add(HomeCodes.schoolRow(s, p, from));
        }
        List<JSONObject> coaches = new ArrayList<>();
        for (Object o : HomeCodes.cityCoaches(s, cityId)) {
            coaches.add((JSONObject) o);
        }
        byStar(s, coaches);
        JSONArray coachRows = new JSONArray();
        for (JSONObject c : coaches.subList(0, Math.min(TOP_ROWS, coaches.size()))) {
            coachRows.add(HomeCodes.coachRow(s, c, from));
        }
        out.put("place", placeRows);
        out.put("coach", coachRows);
        return out;
    }

    /** The training ground the user signed up with, or resCode 2 (the app then goes to the home tab). */
    private static JSONObject myPlace(StubServer.Req req, JSONObject user) {
        String id = user.getString("place_id");
        JSONObject place = id == null || id.isEmpty() ? null : req.server.find("schools", "place_id", id);
        if (place == null) {
            throw new StubServer.Reply(2, "您还没有报名训练场，请先选择训练场报名");
        }
        return place;
    }

    private static boolean teaches(JSONObject coach, String subject) {
        for (String v : String.valueOf(coach.getString("subjects")).split(",")) {
            if (subject.equals(v.trim())) {
                return true;
            }
        }
        return false;
    }

    /** 1054: the user's ground and its coaches of subject 2 and of subject 3, best rated first. */
    private static Object mySchool(StubServer.Req req) {
        StubServer s = req.server;
        JSONObject place = myPlace(req, req.user());
        double[] from = HomeCodes.origin(req);
        List<JSONObject> coaches = new ArrayList<>();
        for (Object o : HomeCodes.where(s, "coaches", "place_id", place.getString("place_id"))) {
            coaches.add((JSONObject) o);
        }
        byStar(s, coaches);
        JSONObject out = new JSONObject(true);
        out.put("place_img", place.getString("image"));
        out.put("place_title", place.getString("place_title"));
        out.put("number", String.valueOf(coaches.size()));
        for (String subject : new String[]{"2", "3"}) {
            JSONArray rows = new JSONArray();
            for (JSONObject c : coaches) {
                if (teaches(c, subject)) {
                    JSONObject r = new JSONObject(true);
                    r.put("coach_id", c.getString("coach_id"));
                    r.put("coach_img", c.getString("img"));
                    r.put("coach_name", c.getString("name"));
                    r.put("driving_age", c.getString("driving_age"));
                    r.put("distance", String.valueOf(HomeCodes.distance(from, place)));
                    r.put("star", (float) num(HomeCodes.star(s, c)));
                    rows.add(r);
                }
            }
            out.put("2".equals(subject) ? "subject_two" : "subject_three", rows);
        }
        return out;
    }

    // ---- slots ----

    private static JSONObject needCoach(StubServer.Req req) {
        JSONObject c = req.server.find("coaches", "coach_id", req.need("coach_id").trim());
        if (c == null) {
            throw StubServer.fail("该教练不存在");
        }
        return c;
    }

    private static LocalDateTime start(String date, String time) {
        return LocalDateTime.of(LocalDate.parse(date), LocalTime.parse(time));
    }

    /** Makes the plan's slots of the coming days for each subject the coach teaches, where none are yet. */
    private static void plan(StubServer s, JSONObject coach) {
        JSONObject plan = s.db.getJSONObject("slot_plan");
        String coachId = coach.getString("coach_id");
        for (int d = 0; d < plan.getIntValue("days"); d++) {
            String date = LocalDate.now().plusDays(d).toString();
            for (String subject : new String[]{"2", "3"}) {
                if (!teaches(coach, subject) || !slots(s, coachId, subject, date).isEmpty()) {
                    continue;
                }
                for (String half : new String[]{"am", "pm"}) {
                    for (Object time : plan.getJSONArray(half)) {
                        JSONObject slot = new JSONObject(true);
                        slot.put("reservation_id", String.valueOf(s.nextId("slots", "reservation_id")));
                        slot.put("coach_id", coachId);
                        slot.put("subject", subject);
                        slot.put("date", date);
                        slot.put("half", half);
                        slot.put("time", time);
                        slot.put("number", plan.getIntValue("capacity"));
                        s.list("slots").add(slot);
                    }
                }
            }
        }
    }

    /** A coach's slots of a subject on a date, earliest first. */
    private static List<JSONObject> slots(StubServer s, String coachId, String subject, String date) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("slots")) {
            JSONObject slot = (JSONObject) o;
            if (coachId.equals(slot.getString("coach_id")) && subject.equals(slot.getString("subject"))
                    && date.equals(slot.getString("date"))) {
                out.add(slot);
            }
        }
        out.sort(Comparator.comparing(slot -> slot.getString("time")));
        return out;
    }

    /** The reservations of a slot that hold a place (not cancelled), or the one of a user among them. */
    private static List<JSONObject> holders(StubServer s, JSONObject slot, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : HomeCodes.where(s, "reservations", "reservation_id", slot.getString("reservation_id"))) {
            JSONObject r = (JSONObject) o;
            int status = r.getIntValue("status");
            if (status != 2 && status != 3 && (userId == null || userId.equals(r.getString("user_id")))) {
                out.add(r);
            }
        }
        return out;
    }

    /** 1055: the coach and, per subject, the coming days' morning and afternoon slots as the user sees them. */
    private static Object coachSlots(StubServer.Req req) {
        StubServer s = req.server;
        String userId = req.user().getString("user_id");
        JSONObject coach = needCoach(req);
        plan(s, coach);
        JSONObject out = new JSONObject(true);
        out.put("coach_img", coach.getString("img"));
        out.put("coach_name", coach.getString("name"));
        for (String k : new String[]{"driving_age", "is_true", "service_count"}) {
            out.put(k, coach.getString(k));
        }
        out.put("star", (float) num(HomeCodes.star(s, coach)));
        int days = s.db.getJSONObject("slot_plan").getIntValue("days");
        for (String subject : new String[]{"2", "3"}) {
            JSONArray dates = new JSONArray();
            for (int d = 0; d < days; d++) {
                String date = LocalDate.now().plusDays(d).toString();
                JSONObject day = new JSONObject(true);
                day.put("date", date);
                day.put("am", new JSONArray());
                day.put("pm", new JSONArray());
                for (JSONObject slot : slots(s, coach.getString("coach_id"), subject, date)) {
                    boolean mine = !holders(s, slot, userId).isEmpty();
                    // places left to this user: their own booking stays theirs
                    int left = slot.getIntValue("number") - holders(s, slot, null).size() + (mine ? 1 : 0);
                    JSONObject r = new JSONObject(true);
                    r.put("reservation_id", slot.getString("reservation_id"));
                    r.put("reservation_time", slot.getString("time"));
                    r.put("reservation_number", String.valueOf(Math.max(0, left)));
                    r.put("is_reservation", mine ? "1" : "0");
                    day.getJSONArray(slot.getString("half")).add(r);
                }
                if (!day.getJSONArray("am").isEmpty() || !day.getJSONArray("pm").isEmpty()) {
                    dates.add(day);
                }
            }
            out.put("2".equals(subject) ? "reservation_two" : "reservation_three", dates);
        }
        return out;
    }

    /** 1056: books the slots (reservation_id "id1,id2") for the user: all of them or none. */
    private static Object book(StubServer.Req req) {
        StubServer s = req.server;
        JSONObject user = req.user();
        if (user.getIntValue("is_reservation") != 1) {
            throw StubServer.fail("您的账号暂未开通预约练车");
        }
        String placeId = myPlace(req, user).getString("place_id");
        List<JSONObject> picked = new ArrayList<>();
        for (String id : req.need("reservation_id").split(",")) {
            JSONObject slot = s.find("slots", "reservation_id", id.trim());
            if (slot == null) {
                throw StubServer.fail("预约时段不存在");
            }
            JSONObject coach = s.find("coaches", "coach_id", slot.getString("coach_id"));
            if (coach == null || !placeId.equals(coach.getString("place_id"))) {
                throw StubServer.fail("只能预约您所在训练场的教练");
            }
            if (!start(slot.getString("date"), slot.getString("time")).isAfter(LocalDateTime.now())) {
                throw StubServer.fail("该时段已过，请选择其他时段");
            }
            if (!holders(s, slot, user.getString("user_id")).isEmpty() || picked.contains(slot)) {
                throw StubServer.fail("您已预约过该时段");
            }
            if (holders(s, slot, null).size() >= slot.getIntValue("number")) {
                throw StubServer.fail("该时段已约满，请选择其他时段");
            }
            picked.add(slot);
        }
        for (JSONObject slot : picked) {
            JSONArray all = s.list("reservations");
            JSONObject r = new JSONObject(true);
            r.put("reservation_sn", LocalDateTime.now().format(SN) + String.format("%04d", all.size() + 1));
            r.put("reservation_id", slot.getString("reservation_id"));
            r.put("user_id", user.getString("user_id"));
            r.put("coach_id", slot.getString("coach_id"));
            r.put("subject", slot.getString("subject"));
            r.put("ymd", slot.getString("date"));
            r.put("time", slot.getString("time"));
            r.put("status", 1);
            r.put("create_time", AccountCodes.now());
            all.add(r);
        }
        return null;
    }

    /** The user's reservations, an ongoing one turned finished (4) once its lesson is over. */
    private static List<JSONObject> reservationsOf(StubServer s, JSONObject user) {
        int minutes = s.db.getJSONObject("slot_plan").getIntValue("lesson_minutes");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : HomeCodes.where(s, "reservations", "user_id", user.getString("user_id"))) {
            JSONObject r = (JSONObject) o;
            if (r.getIntValue("status") == 1
                    && start(r.getString("ymd"), r.getString("time")).plusMinutes(minutes).isBefore(LocalDateTime.now())) {
                r.put("status", 4);
            }
            out.add(r);
        }
        return out;
    }

    /** 1057: the user's reservations (MyOrderData), newest first. */
    private static Object myReservations(StubServer.Req req) {
        StubServer s = req.server;
        List<JSONObject> list = reservationsOf(s, req.user());
        list.sort(Comparator.comparing((JSONObject r) -> r.getString("create_time")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : list) {
            JSONObject coach = s.find("coaches", "coach_id", r.getString("coach_id"));
            JSONObject place = coach == null ? null : HomeCodes.placeOf(s, coach);
            JSONObject row = new JSONObject(true);
            row.put("reservation_id", r.getString("reservation_id"));
            row.put("reservation_sn", r.getString("reservation_sn"));
            row.put("coach_id", r.getString("coach_id"));
            row.put("coach_name", coach == null ? "" : coach.getString("name"));
            row.put("place_title", place == null ? "" : place.getString("place_title"));
            row.put("subject_type", "2".equals(r.getString("subject")) ? "科目二" : "科目三");
            row.put("ymd", r.getString("ymd"));
            row.put("reservation_time", r.getString("ymd") + " " + r.getString("time"));
            row.put("create_time", r.getString("create_time"));
            row.put("status", r.getIntValue("status"));
            out.add(row);
        }
        return out;
    }

    /** 1058: cancels the user's ongoing reservation of a slot, which frees its place. */
    private static Object cancel(StubServer.Req req) {
        String id = req.need("reservation_id").trim();
        for (JSONObject r : reservationsOf(req.server, req.user())) {
            if (id.equals(r.getString("reservation_id")) && r.getIntValue("status") == 1) {
                if (!start(r.getString("ymd"), r.getString("time")).isAfter(LocalDateTime.now())) {
                    throw StubServer.fail("练车已开始，不能取消");
                }
                r.put("status", 2);
                return null;
            }
        }
        throw StubServer.fail("没有可取消的预约");
    }
}
