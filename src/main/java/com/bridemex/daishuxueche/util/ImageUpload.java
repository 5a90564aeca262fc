/*
 * Builds a multipart/form-data body by hand and streams it over one HttpURLConnection: a text part
 * for each usable param, a binary part for each existing file, then the closing delimiter. The URL
 * goes through RequestManager.rewriteUrl, so a configured API base applies here too. The response
 * body is read fully into memory. The connection is disconnected on every exit, including
 * exceptions.
 */
package com.bridemex.daishuxueche.util;

import com.bridemex.daishuxueche.network.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 表单和文件一起上传（multipart/form-data）。阻塞调用，须在子线程中使用。
 */
public class ImageUpload {

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    private static final int TIME_OUT = 30 * 1000;

    /**
     * POST表单字段和文件，返回服务端的应答内容；应答码不是2xx时返回null。
     * 文件字段名依次为file、file1、file2……，为null或不存在的路径跳过。
     */
    public static String postWithFiles(String url, Map<String, String> params, List<String> filePaths) throws Exception {
        // A random UUID without dashes, 32 hex characters, is used as the boundary so that it does
        // not appear inside any part.
        String boundary = UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(RequestManager.rewriteUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary declared here must match, byte for byte, the one written before each
            // part and in the closing delimiter.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null key or value are skipped, not sent as the text "null".
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    // Each text part ends with CRLF before the next boundary line.
                    sb.append(entry.getValue()).append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                }
            }
            if (filePaths != null) {
                int index = 0;
                for (String path : filePaths) {
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    // isFile rejects both missing paths and directories. Skipped entries do not
                    // use an index, so names stay consecutive: paths [a, null, b] give parts
                    // "file" and "file1".
                    if (!file.isFile()) {
                        continue;
                    }
                    // Guessed from the file name's extension only; unknown extensions fall back to
                    // application/octet-stream.
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    if (contentType == null) {
                        contentType = "application/octet-stream";
                    }
                    String name = index == 0 ? "file" : "file" + index;
                    index++;
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(boundary).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(name)
                            .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                    sb.append("Content-Type: ").append(contentType).append(LINE_END);
                    sb.append(LINE_END);
                    out.write(sb.toString().getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            // Copies the file in 8 KB chunks right after its part headers.
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    // This CRLF ends the file part before the next boundary.
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The closing delimiter is the boundary with "--" on both sides; it marks the end of
            // the form.
            out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            // Closing the stream completes the request body, and getResponseCode then waits for
            // the server's reply.
            out.close();

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                // A non-2xx status returns null without reading the error body. Network failures
                // are thrown instead.
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
