/*
 * Started service that reads cached exam questions from ACache under the key passed in the intent
 * and collects the image URL of each question that has one. Only on Wi-Fi, it downloads these
 * images to external storage with up to ten worker threads. The threads share one map of exam ids
 * to URLs. A synchronized take-and-remove hands each entry to exactly one thread, and each thread
 * loops until the map is empty. Binding is not supported.
 */
package com.bridemex.daishuxueche.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bridemex.daishuxueche.bean.ExamQuestionData;
import com.bridemex.daishuxueche.network.NetworkUtils;
import com.bridemex.daishuxueche.util.ACache;
import com.bridemex.daishuxueche.util.Api;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamImageDowloadService extends Service {
    private ACache mAcache;
    private List<ExamQuestionData.ResDataEntity> mData;
    private Map<String, String> imgs;
    private String acacheKey;

    public ExamImageDowloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;//系统重启服务时没有任务
        acacheKey = intent.getStringExtra("acacheKey");
        mAcache = ACache.get(this);
        mData = new ArrayList<>();
        // If the key has no cached JSON, or Api.isNullOrEmpty reports it empty, mData stays empty
        // and no download starts.
        String cachedJson = mAcache.getAsString(acacheKey);
        if (!Api.isNullOrEmpty(cachedJson)) {
            mData.addAll(JSON.parseObject(cachedJson, ExamQuestionData.class).getResData());
        }
        if (mData != null && !mData.isEmpty()) {
            dowloadImgs();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void dowloadImgs() {
        // On any network other than Wi-Fi the method returns without downloading and without
        // clearing mData.
        if (NetworkUtils.networkType(this) == ConnectivityManager.TYPE_WIFI) {
            imgs = new HashMap<>();
            for (int i = 0; i < mData.size(); i++) {
                if (!Api.isNullOrEmpty(mData.get(i).getImg())) {
                    // Keyed by exam id, so two questions with the same id keep only the later URL;
                    // questions whose image is empty are skipped.
                    imgs.put(mData.get(i).getExam_id(), mData.get(i).getImg());
                }
            }
            // The question list is released once the URLs are copied; a later start command builds
            // a new list.
            mData.clear();
            mData = null;

            // 最多开 10 个线程下载
            for (int i = 0; i < 10; i++) {
                // Starts min(10, imgs.size()) threads; for example, 4 images start 4 threads and
                // 25 images start 10, each of which keeps pulling entries.
                if (i < imgs.size()) {
                    createThread();
                } else {
                    break;
                }
            }

        }

    }

    // 取出并移除一条待下载的图片
    private synchronized Map.Entry getEntry() {
        // Synchronized on the service, so no two threads receive the same entry. Removing the key
        // after next() does not disturb the iteration, because the method returns before calling
        // next() again. Returns null once the map is empty, which ends a worker's loop.
        Iterator it = imgs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            imgs.remove(entry.getKey());
            return entry;
        }
        return null;
    }

    private void createThread() {
        // Each worker repeats take-entry and download until getEntry returns null; a failure on
        // one image is printed, and the worker moves on to the next entry.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map.Entry entry = getEntry();
                while (entry != null) {
                    // The file name is the exam id plus the URL's extension from the last dot: id
                    // "12" with ".../q/a.png" gives "12.png".
                    String name = entry.getKey() + ((String) entry.getValue()).substring(((String) entry.getValue()).lastIndexOf("."), ((String) entry.getValue()).length());
                    File file = new File(Environment.getExternalStorageDirectory() + "/dsxcAcache", name);
                    // The download is skipped when a file of that name already exists in the
                    // dsxcAcache directory of external storage.
                    if (!file.exists()) {
                        try {
                            download((String) entry.getValue(), name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    entry = getEntry();
                }
            }
        }).start();

    }

    /**
     * Writes the image under the images directory of external storage. Returns quietly when
     * storage is not mounted or when the resolved path leaves that directory.
     */
    private void download(String path, String filename) throws Exception {
        // 获取SDCard的状态
        String sdcardState = Environment.getExternalStorageState();
        // 判断SDCard时候可用
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
        } else {
            return;
        }
        // 目标文件必须位于图片目录内
        File imageDir = new File(Environment.getExternalStorageDirectory() + "/com.bridemex.daishuxueche/images");
        File file = new File(imageDir, filename);
        // Canonical paths resolve ".." and links, so a name such as "../x.png" resolves outside
        // imageDir and is not written.
        if (!file.getCanonicalPath().startsWith(imageDir.getCanonicalPath() + File.separator)) {
            return;
        }
        // 获取URL对象
        URL url = new URL(path);
        // 获取链接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 设置链接超时 5s
        conn.setConnectTimeout(5 * 1000);
        // 获取输入流
        try {
            // Opening the stream sends the HTTP request; an error status or a timeout throws here,
            // before any file is created, and the worker prints the exception.
            InputStream is = conn.getInputStream();
            imageDir.mkdirs();// 创建文件夹（各下载线程同时进行，逐个线程确保图片目录已在）
            // The nested finally blocks close the file, then the input stream, then disconnect,
            // even when the copy throws midway.
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Copies in 5120-byte chunks; read returns -1 at the end of the stream.
                    byte[] buffer = new byte[5120];
                    int len;
                    while ((len = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                bis.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
