/*
 * Stores string values under string keys, one file per key named by MD5.getMD5 of the key. get
 * hands out one shared instance per directory path, so every caller in the process synchronizes on
 * the same object. Reads parse the leading deadline line, delete the file when it is expired or
 * unparseable, and return the rest. A null value passed to put deletes the entry.
 */
package com.bridemex.daishuxueche.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件，放在应用缓存目录下的dsxcAcache中。可设保存时间，过期后读不到。
 * 文件第一行是过期时刻（毫秒，0表示不过期），其后是值。
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "dsxcAcache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute path, so repeated get calls return the same object and share its lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
        synchronized (INSTANCES) {
            String path = dir.getAbsolutePath();
            ACache cache = INSTANCES.get(path);
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(path, cache);
            }
            return cache;
        }
    }

    /**
     * 保存，不过期
     */
    public void put(String key, String value) {
        write(key, value, 0);
    }

    /**
     * 保存，saveTime秒后过期
     */
    public void put(String key, String value, int saveTime) {
        // saveTime is widened to long before multiplying, so large values do not overflow int.
        // Example: written at t=1000 with saveTime 60, the deadline is 61000. A saveTime of 0 or
        // less sets a deadline at or before now.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * 读取；不存在或已过期时返回null（过期的同时删除）
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try {
            content = new String(readAll(file), UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int lineEnd = content.indexOf('\n');
        // Content without any newline is treated as absent and left on disk.
        if (lineEnd < 0) {
            return null;
        }
        long deadline;
        try {
            deadline = Long.parseLong(content.substring(0, lineEnd));
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        // With deadline 61000, a read at 61000 still returns the value, while a read at 61001
        // deletes the file and returns null.
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        // The value is everything after the first newline, so stored values may themselves contain
        // newlines.
        return content.substring(lineEnd + 1);
    }

    /**
     * 按JSON对象读取；不存在、已过期或不是JSON对象时返回null
     */
    public JSONObject getAsJSONObject(String key) {
        String str = getAsString(key);
        if (str == null) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    /**
     * 清空所有缓存
     */
    public synchronized void clear() {
        // Only direct entries of the directory are deleted, and failures go unreported.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Truncates and rewrites the whole file. Being synchronized like getAsString, a read on the
     * shared instance cannot interleave with a write.
     */
    private synchronized void write(String key, String value, long deadline) {
        if (value == null) {
            // Without this, concatenation would store the text "null".
            remove(key);
            return;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = fileOf(key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((deadline + "\n" + value).getBytes(UTF_8));
            out.flush();
        } catch (IOException e) {
            // Write failures are only logged, so put gives the caller no signal.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File fileOf(String key) {
        return new File(cacheDir, MD5.getMD5(key));
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Sized from file.length() and trimmed if the stream ends early, so a file that
            // shrinks during the read returns only the bytes actually read.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            if (off < data.length) {
                byte[] shorter = new byte[off];
                System.arraycopy(data, 0, shorter, 0, off);
                return shorter;
            }
            return data;
        } finally {
            in.close();
        }
    }
}
