package com.bridemex.daishuxueche.widget.uploadwidget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store and groups them by folder (bucket). The
 * result is kept, so later calls are cheap unless a refresh is asked for.
 */
public class AlbumHelper {
    private static AlbumHelper instance;

    private Context mContext;
    private ContentResolver mResolver;
    /**
     * Buckets by bucket id, in the order the newest picture of each was met.
     */
    private final Map<String, ImageBucket> mBuckets = new LinkedHashMap<String, ImageBucket>();
    private boolean mBuilt = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Must be called before getImagesBucketList; an application context keeps the shared helper
     * from holding an activity.
     */
    public void init(Context context) {
        if (mContext == null) {
            mContext = context;
            mResolver = context.getContentResolver();
        }
    }

    /**
     * The picture folders, each with its pictures, newest first.
     *
     * @param refresh true reads the media store again; false reuses the last result
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !mBuilt) {
            buildImagesBucketList();
        }
        return new ArrayList<ImageBucket>(mBuckets.values());
    }

    private void buildImagesBucketList() {
        mBuckets.clear();
        String[] columns = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String bucketId = cursor.getString(bucketIdColumn);
                ImageBucket bucket = mBuckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(bucketNameColumn);
                    bucket.imageList = new ArrayList<ImageItem>();
                    mBuckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(idColumn);
                item.imagePath = path;
                bucket.imageList.add(item);
                bucket.count++;
            }
            mBuilt = true;
        } catch (SecurityException e) {
            // No permission to read the pictures: the album shows nothing.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
