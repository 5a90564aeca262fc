/*
 * Downloads a URL into one fixed file name inside the app's internal files directory and returns
 * that file. The URL first goes through RequestManager.rewriteUrl, so a configured API base also
 * redirects downloads. Because the name never changes, each download replaces the file left by the
 * previous one.
 */
package com.bridemex.daishuxueche.network;

import com.bridemex.daishuxueche.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载（更新安装包）。阻塞调用，须在子线程中使用。
 */
public class DownLoadManager {

    private static final String TEMP_NAME = "dsxcxyd.download";

    /**
     * 下载url指向的文件并返回它，存在应用私有目录（调用方在同一目录下改名）。
     * 应答码不是2xx时抛出IOException。
     */
    public static File getFileFromServer(String url) throws Exception {
        File dir = App.getInstanceApp().getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, TEMP_NAME);
        HttpURLConnection conn = (HttpURLConnection) new URL(RequestManager.rewriteUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30 * 1000);
            // getResponseCode sends the request. A status outside 200–299, such as 404, throws
            // before the file is opened, so no partial body is written.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("download failed, HTTP " + code + ": " + url);
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            // Any IOException, from the status check or during the copy, deletes the partly
            // written file before it is rethrown. Other exception types pass through without this
            // cleanup.
            file.delete();
            throw e;
        } finally {
            conn.disconnect();
        }
        return file;
    }
}
