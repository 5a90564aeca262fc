/*
 * Part of the server stand-in (see StubServer): theory learning for subjects 1 and 4 (the question
 * bank of a subject and car model, its chapters and special topics, each user's right, wrong and
 * collected questions, mock exam papers, the mock scores users submit and their rankings) and the
 * exam rooms of subjects 2 and 3 with their route videos.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class LearnCodes {

    /** The question types in the order a paper lists them; a question's name is one of them. */
    private static final List<String> TYPES = Arrays.asList("判断", "单选", "多选");
    /** What the app reads of a question (ExamQuestionData.ResDataEntity). */
    private static final String[] QUESTION_FIELDS = {"exam_id", "name", "question", "a", "b", "c", "d", "answer",
            "explain", "img"};
    /** Rows a ranking holds. */
    private static final int RANK_ROWS = 50;
    /** A mock paper's pass mark: 90 of 100 points. */
    private static final int PASS_SCORE = 90;
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Random RANDOM = new Random();

    private LearnCodes() {
    }

    static void register(StubServer s) {
        s.on("1014", req -> rows(bank(req)));
        s.on("1009", req -> groups(req, "chapters", "chapter_id"));
        s.on("1011", req -> groups(req, "topics", "topic_id"));
        // a chapter's or a topic's questions: the app posts either id as chapter_id
        s.on("1010", req -> rows(inGroup(req, "chapter_id")));
        s.on("1012", req -> rows(inGroup(req, "topic_id")));
        s.on("1015", req -> paper(req, null));
        s.on("1035", req -> paper(req, req.user()));
        s.on("1034", LearnCodes::submitMock);
        s.on("1037", LearnCodes::ranking);
        s.on("1038", LearnCodes::sync);
        s.on("1030", req -> mark(req, "collection", true));
        s.on("1031", req -> mark(req, "collection", false));
        s.on("1032", req -> mark(req, "right", true));
        s.on("1033", req -> mark(req, "error", true));
        s.on("1039", LearnCodes::examRooms);
        s.on("1040", LearnCodes::examRoom);
    }

    // ---- the question bank ----

    private static String subject(StubServer.Req req) {
        String subject = req.need("subject_id").trim();
        if (!"1".equals(subject) && !"4".equals(subject)) {
            throw StubServer.fail("科目一和科目四才有题库");
        }
        return subject;
    }

    /** The questions of the posted subject and model, in the bank's order. */
    private static JSONArray bank(StubServer.Req req) {
        String subject = subject(req);
        String model = req.need("model_id").trim();
        JSONArray out = new JSONArray();
        for (Object o : req.server.list("questions")) {
            JSONObject q = (JSONObject) o;
            if (subject.equals(q.getString("subject_id")) && model.equals(q.getString("model_id"))) {
                out.add(q);
            }
        }
        return out;
    }

    /** The questions as the app reads them. */
    private static JSONArray rows(List<Object> questions) {
        JSONArray out = new JSONArray();
        for (Object o : questions) {
            JSONObject q = (JSONObject) o;
            JSONObject r = new JSONObject(true);
            for (String k : QUESTION_FIELDS) {
                r.put(k, q.getString(k) == null ? "" : q.getString(k));
            }
            out.add(r);
        }
        return out;
    }

    /**
     * The subject's chapters (1009) or topics (1011) that hold questions of the model, each with
     * its count, and last a row for the whole bank (the app opens the whole bank from the last row).
     */
    private static Object groups(StubServer.Req req, String list, String field) {
        JSONArray bank = bank(req);
        String subject = subject(req);
        JSONArray out = new JSONArray();
        for (Object o : req.server.list(list)) {
            JSONObject g = (JSONObject) o;
            if (!subject.equals(g.getString("subject_id"))) {
                continue;
            }
            int count = 0;
            for (Object q : bank) {
                if (g.getString(field).equals(((JSONObject) q).getString(field))) {
                    count++;
                }
            }
            if (count > 0) {
                out.add(group(g.getString("name"), g.getString(field), count));
            }
        }
        if (!bank.isEmpty()) {
            out.add(group("全部试题", "", bank.size()));
        }
        return out;
    }

    private static JSONObject group(String name, String id, int count) {
        JSONObject r = new JSONObject(true);
        r.put("name", name);
        r.put("chapter_id", id);
        r.put("count", String.valueOf(count));
        return r;
    }

    private static JSONArray inGroup(StubServer.Req req, String field) {
        String id = req.need("chapter_id").trim();
        JSONArray out = new JSONArray();
        for (Object o : bank(req)) {
            if (id.equals(((JSONObject) o).getString(field))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject question(StubServer.Req req, JSONArray bank) {
        String id = req.need("exam_id").trim();
        for (Object o : bank) {
            if (id.equals(((JSONObject) o).getString("exam_id"))) {
                return (JSONObject) o;
            }
        }
        throw StubServer.fail("试题不存在");
    }

    // ---- what each user did with the questions ----

    /** The user's record of a subject and model: the ids answered right and wrong and collected. */
    private static JSONObject record(StubServer s, JSONObject user, String subject, String model) {
        for (Object o : s.list("exam_counts")) {
            JSONObject r = (JSONObject) o;
            if (user.getString("user_id").equals(r.getString("user_id")) && subject.equals(r.getString("subject_id"))
                    && model.equals(r.getString("model_id"))) {
                return r;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("user_id", user.getString("user_id"));
        r.put("subject_id", subject);
        r.put("model_id", model);
        for (String k : new String[]{"right", "error", "collection"}) {
            r.put(k, new JSONArray());
        }
        s.list("exam_counts").add(r);
        return r;
    }

    private static JSONObject record(StubServer.Req req) {
        return record(req.server, req.user(), subject(req), req.need("model_id").trim());
    }

    /** Puts the id in a set of the record or takes it out; right and error exclude each other. */
    private static void put(JSONObject record, String set, String id, boolean in) {
        record.getJSONArray(set).remove(id);
        if (in) {
            record.getJSONArray(set).add(id);
            String other = "right".equals(set) ? "error" : "error".equals(set) ? "right" : null;
            if (other != null) {
                record.getJSONArray(other).remove(id);
            }
        }
    }

    /** 1030 collect, 1031 uncollect, 1032 answered right, 1033 answered wrong. */
    private static Object mark(StubServer.Req req, String set, boolean in) {
        JSONObject record = record(req);
        put(record, set, question(req, bank(req)).getString("exam_id"), in);
        return null;
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** {"list":[{"exam_id":...}]} as JSON text, as the app reads a set of ids. */
    private static String idList(JSONArray ids) {
        JSONArray list = new JSONArray();
        for (Object id : ids) {
            JSONObject e = new JSONObject();
            e.put("exam_id", id);
            list.add(e);
        }
        JSONObject out = new JSONObject();
        out.put("list", list);
        return out.toJSONString();
    }

    /**
     * 1038: takes in the ids the app holds (right, error, collection, and uncollection for those
     * neither answered nor collected) and its mock exams, then answers all the server holds.
     */
    private static Object sync(StubServer.Req req) {
        StubServer s = req.server;
        JSONObject user = req.user();
        JSONArray bank = bank(req);
        String subject = subject(req);
        String model = req.need("model_id").trim();
        JSONObject record = record(s, user, subject, model);
        List<String> known = new ArrayList<>();
        for (Object q : bank) {
            known.add(((JSONObject) q).getString("exam_id"));
        }
        String[][] posted = {{"right", "right", "1"}, {"error", "error", "1"}, {"collection", "collection", "1"},
                {"uncollection", "collection", "0"}};
        for (String[] p : posted) {
            for (String id : ids(req.get(p[0]))) {
                if (known.contains(id)) {
                    put(record, p[1], id, "1".equals(p[2]));
                }
            }
        }
        String mk = req.get("mk").trim();
        if (!mk.isEmpty()) {
            for (Object m : JSON.parseArray(mk)) {
                storeMock(s, user, subject, model, (JSONObject) m);
            }
        }
        JSONArray mocks = new JSONArray();
        for (JSONObject m : mocks(s, subject, model, user.getString("user_id"))) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"score", "used_time", "time", "exam_paper"}) {
                r.put(k, m.get(k));
            }
            mocks.add(r);
        }
        JSONObject out = new JSONObject(true);
        out.put("right", idList(record.getJSONArray("right")));
        out.put("error", idList(record.getJSONArray("error")));
        out.put("collection", idList(record.getJSONArray("collection")));
        out.put("mk", mocks.toJSONString());
        return out;
    }

    // ---- mock exams ----

    /**
     * A mock paper: as many questions as the real exam has (100 for subject 1, 50 for subject 4)
     * or all the bank holds, picked at random and listed by type. For a user (1035) the questions
     * not yet answered come first.
     */
    private static Object paper(StubServer.Req req, JSONObject user) {
        JSONArray bank = bank(req);
        if (bank.isEmpty()) {
            throw StubServer.fail("题库暂无试题");
        }
        List<Object> pool = new ArrayList<>(bank);
        Collections.shuffle(pool, RANDOM);
        if (user != null) {
            JSONObject record = record(req);
            List<Object> fresh = new ArrayList<>();
            List<Object> done = new ArrayList<>();
            for (Object q : pool) {
                String id = ((JSONObject) q).getString("exam_id");
                boolean answered = record.getJSONArray("right").contains(id) || record.getJSONArray("error").contains(id);
                (answered ? done : fresh).add(q);
            }
            if (fresh.isEmpty()) {
                throw new StubServer.Reply(2, "题库中的试题您都已做过，请选择全真模拟考试");
            }
            pool = fresh;
            pool.addAll(done);
        }
        int size = "4".equals(subject(req)) ? 50 : 100;
        List<Object> picked = new ArrayList<>(pool.subList(0, Math.min(size, pool.size())));
        picked.sort(Comparator.comparingInt(q -> TYPES.indexOf(((JSONObject) q).getString("name"))));
        return rows(picked);
    }

    /** Keeps one posted mock exam (MockExamCountEntity) unless the user's same exam is kept already. */
    private static JSONObject storeMock(StubServer s, JSONObject user, String subject, String model, JSONObject m) {
        String time = m.getString("time");
        if (time == null || millis(time) < 0) {
            return null;
        }
        for (JSONObject old : mocks(s, subject, model, user.getString("user_id"))) {
            if (time.equals(old.getString("time"))) {
                return old;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("user_id", user.getString("user_id"));
        r.put("subject_id", subject);
        r.put("model_id", model);
        r.put("score", m.getIntValue("score"));
        r.put("used_time", m.getLongValue("used_time"));
        r.put("time", time);
        JSONArray paper = m.getJSONArray("exam_paper");
        r.put("exam_paper", paper == null ? new JSONArray() : paper);
        s.list("mock_scores").add(r);
        return r;
    }

    /** 1034: keeps the posted mock exams and answers a message about the last one. */
    private static Object submitMock(StubServer.Req req) {
        StubServer s = req.server;
        JSONObject user = req.user();
        String subject = subject(req);
        String model = req.need("model_id").trim();
        JSONArray mk = JSON.parseArray(req.need("mk"));
        JSONObject last = null;
        for (Object m : mk) {
            JSONObject kept = storeMock(s, user, subject, model, (JSONObject) m);
            last = kept != null ? kept : last;
        }
        if (last == null) {
            throw StubServer.fail("考试成绩不完整，提交失败");
        }
        int score = last.getIntValue("score");
        long used = last.getLongValue("used_time");
        List<JSONObject> today = best(s, subject, model, since(Calendar.DAY_OF_MONTH));
        int place = 0;
        for (int i = 0; i < today.size(); i++) {
            if (user.getString("user_id").equals(today.get(i).getString("user_id"))) {
                place = i + 1;
            }
        }
        return String.format("本次模拟考试得分%d分，用时%d分%d秒，%s。您今日的最好成绩在排行榜中位列第%d名。",
                score, used / 60, used % 60, score >= PASS_SCORE ? "成绩合格" : "成绩不合格，请继续努力", place);
    }

    /** The mock exams kept for a subject and model (of one user, or of all when userId is null), oldest first. */
    private static List<JSONObject> mocks(StubServer s, String subject, String model, String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("mock_scores")) {
            JSONObject m = (JSONObject) o;
            if (subject.equals(m.getString("subject_id")) && model.equals(m.getString("model_id"))
                    && (userId == null || userId.equals(m.getString("user_id")))) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparing(m -> m.getString("time")));
        return out;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The start of the current day, week (from Monday) or month (a Calendar field), or 0 for all time. */
    private static long since(int field) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.WEEK_OF_YEAR) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        } else if (field != Calendar.DAY_OF_MONTH) {
            return 0;
        }
        return c.getTimeInMillis();
    }

    /** Each user's best mock exam since a time: highest score, then shortest time; best first. */
    private static List<JSONObject> best(StubServer s, String subject, String model, long since) {
        Comparator<JSONObject> order = Comparator.comparingInt((JSONObject m) -> -m.getIntValue("score"))
                .thenComparingLong(m -> m.getLongValue("used_time"))
                .thenComparing(m -> m.getString("time"));
        Map<String, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject m : mocks(s, subject, model, null)) {
            if (millis(m.getString("time")) >= since) {
                JSONObject old = byUser.get(m.getString("user_id"));
                if (old == null || order.compare(m, old) < 0) {
                    byUser.put(m.getString("user_id"), m);
                }
            }
        }
        List<JSONObject> out = new ArrayList<>(byUser.values());
        out.sort(order);
        return out;
    }

    /** 1037: the rankings of the day, week, month and all time, each as JSON text of RankScoreEntity rows. */
    private static Object ranking(StubServer.Req req) {
        StubServer s = req.server;
        String subject = subject(req);
        String model = req.need("model_id").trim();
        JSONObject out = new JSONObject(true);
        String[] names = {"day", "week", "month", "all"};
        int[] fields = {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, -1};
        for (int i = 0; i < names.length; i++) {
            JSONArray rows = new JSONArray();
            for (JSONObject m : best(s, subject, model, since(fields[i]))) {
                if (rows.size() == RANK_ROWS) {
                    break;
                }
                JSONObject u = s.find("users", "user_id", m.getString("user_id"));
                JSONObject r = new JSONObject(true);
                r.put("nickname", u == null ? "学员" : u.getString("nickname"));
                r.put("head_img", u == null ? "" : u.getString("head_img"));
                r.put("score", m.getIntValue("score"));
                r.put("used_time", m.getLongValue("used_time") * 1000);
                rows.add(r);
            }
            // the texts pass withUrls too, so head photos written "{files}/..." become URLs
            out.put(names[i], rows.toJSONString());
        }
        return out;
    }

    // ---- exam rooms of subjects 2 and 3 ----

    /** 1039: the city's exam rooms of the subject, nearest first. */
    private static Object examRooms(StubServer.Req req) {
        String subject = req.need("subject_id").trim();
        String cityId = HomeCodes.city(req).getString("city_id");
        double[] from = HomeCodes.origin(req);
        JSONArray out = new JSONArray();
        for (Object o : HomeCodes.where(req.server, "exam_rooms", "city_id", cityId)) {
            JSONObject room = (JSONObject) o;
            if (!ids(room.getString("subjects")).contains(subject)) {
                continue;
            }
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"exam_place_id", "place_title", "place_img", "is_true", "place_feature"}) {
                r.put(k, room.getString(k));
            }
            r.put("star", room.getFloatValue("star"));
            r.put("distance", String.valueOf(HomeCodes.distance(from, room)));
            out.add(r);
        }
        out.sort(Comparator.comparingLong(r -> Long.parseLong(((JSONObject) r).getString("distance"))));
        return out;
    }

    /** 1040: one exam room with its videos. */
    private static Object examRoom(StubServer.Req req) {
        JSONObject room = req.server.find("exam_rooms", "exam_place_id", req.need("exam_place_id").trim());
        if (room == null) {
            throw StubServer.fail("考场不存在");
        }
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"place_title", "place_img", "is_true", "place_feature", "address", "bus",
                "lat", "lng", "pass_rate", "reservation_number"}) {
            r.put(k, room.getString(k));
        }
        r.put("star", room.getFloatValue("star"));
        JSONArray video = room.getJSONArray("video");
        r.put("video", video == null ? new JSONArray() : video);
        return r;
    }
}
