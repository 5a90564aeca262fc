/*
 * Stand-in for the app's server, which can't be had here. A small working replacement on the JDK's
 * HTTP server: every screen POSTs form fields to one ".../api" endpoint and the field "code" says
 * what is asked; each code has one handler (see the *Codes classes beside this file), which works
 * from what is posted and from what the server holds. Its starting data is data.json beside this
 * folder; files it hands out (images, videos, the app package) are served from files/ under
 * /files/. Run alone: java stubserver.StubServer [port].
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** What a handler answers: resCode 1 with resData, or another resCode with a message. */
    public static class Reply extends RuntimeException {
        final int code;

        public Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One code's handler. It returns resData, or throws a Reply. */
    public interface Handler {
        Object handle(Req req);
    }

    /** A posted request: its form fields and files, and the server it came to. */
    public static class Req {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final StubServer server;

        Req(StubServer server) {
            this.server = server;
        }

        /** The field, or "" when it was not posted. */
        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The field, which must be posted and not empty. */
        public String need(String name) {
            String v = get(name);
            if (v.trim().isEmpty()) {
                throw fail("缺少参数" + name);
            }
            return v;
        }

        /** The account the request's mobile and password (MD5) name, or a failure. */
        public JSONObject user() {
            JSONObject u = server.userByMobile(get("mobile"));
            if (u == null || !u.getString("password").equalsIgnoreCase(get("password"))) {
                throw new Reply(2, "用户信息已失效，请重新登录");
            }
            return u;
        }

        /** The account when the request names one that matches, else null (guests). */
        public JSONObject userOrNull() {
            JSONObject u = server.userByMobile(get("mobile"));
            return u != null && u.getString("password").equalsIgnoreCase(get("password")) ? u : null;
        }
    }

    public static Reply fail(String msg) {
        return new Reply(0, msg);
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final File filesDir;
    /** All the server holds: the starting data, then what the app posts. */
    public final JSONObject db;
    /** Files the app uploads (head photos), kept in memory and served under /files/uploads/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public StubServer(int port, File dataFile) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        filesDir = new File(dataFile.getParentFile(), "files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AccountCodes.register(this);
        HomeCodes.register(this);
        LearnCodes.register(this);
        PayCodes.register(this);
        BookingCodes.register(this);
    }

    /** Starts a server on a free loopback port with the data file beside this folder. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(0, new File(System.getProperty("stubserver.data", "stubs/server/data.json")));
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer s = new StubServer(port, new File(System.getProperty("stubserver.data", "stubs/server/data.json")));
        s.http.start();
        System.out.println("stub server on " + s.base());
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:port", the base that the app's setting daishuxueche.api.base takes. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String code, Handler h) {
        handlers.put(code, h);
    }

    /** The URL of a file under files/. */
    public String fileUrl(String name) {
        return base() + "/files/" + name;
    }

    public static void log(String msg) {
        System.out.println("[stub server] " + msg);
    }

    // ---- the data ----

    /** A list of the data, created empty when absent. */
    public synchronized JSONArray list(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            db.put(name, a);
        }
        return a;
    }

    /** The first item of a list whose field has the value, or null. */
    public synchronized JSONObject find(String list, String field, Object value) {
        for (Object o : list(list)) {
            JSONObject j = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(j.getString(field))) {
                return j;
            }
        }
        return null;
    }

    public JSONObject userByMobile(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : find("users", "mobile", mobile);
    }

    /** The next id of a list: one more than the highest numeric "field" in it. */
    public synchronized int nextId(String list, String field) {
        int max = 0;
        for (Object o : list(list)) {
            Integer v = ((JSONObject) o).getInteger(field);
            if (v != null && v > max) {
                max = v;
            }
        }
        return max + 1;
    }

    /** Replaces "{files}" in the data's strings with this server's file URL base. */
    public Object withUrls(Object data) {
        String text = JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
        return JSON.parse(text.replace("{files}", base() + "/files"));
    }

    /** One page of a list, as {count: pages, data: [...]}; pages of "size" items. */
    public static JSONObject page(JSONArray all, int page, int size) {
        JSONArray data = new JSONArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) {
            data.add(all.get(i));
        }
        JSONObject o = new JSONObject();
        o.put("count", Math.max(1, (all.size() + size - 1) / size));
        o.put("data", data);
        return o;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/uploads/")) {
                byte[] b = uploads.get(path.substring("/files/uploads/".length()));
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), b);
                }
            } else if (path.startsWith("/files/")) {
                File f = new File(filesDir, path.substring("/files/".length()));
                if (!f.isFile() || !f.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
                }
            } else if (path.endsWith("/api") && "POST".equals(ex.getRequestMethod())) {
                Req req = parse(ex);
                send(ex, 200, "application/json;charset=utf-8", answer(req).getBytes(StandardCharsets.UTF_8));
            } else {
                // pages the app opens in its web view: the agreement, the share link ...
                String html = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String answer(Req req) {
        String code = req.get("code");
        Handler h = handlers.get(code);
        JSONObject out = new JSONObject(true);
        if (h == null) {
            out.put("resCode", 0);
            out.put("resMsg", "未知的请求" + code);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = h.handle(req);
                }
                out.put("resCode", 1);
                out.put("resMsg", "成功");
                out.put("resData", data == null ? "" : withUrls(data));
            } catch (Reply r) {
                out.put("resCode", r.code);
                out.put("resMsg", r.getMessage());
            }
        }
        log(code + " " + req.fields + " -> " + out.getIntValue("resCode") + " " + out.getString("resMsg"));
        return JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req(this);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req.fields, req.files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    req.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".jpg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Android's HTTP stack adds this header to every response; the app reads it.
        ex.getResponseHeaders().set("X-Android-Received-Millis", String.valueOf(System.currentTimeMillis()));
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
