package com.bridemex.daishuxueche.widget.uploadwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picked-picture state and bitmap helpers. pickedPaths holds the file paths chosen in the album screens
 * (or saved from the camera crop); the helpers read, shrink, turn and save pictures as JPEG files
 * in the app's cache folder.
 */
public class Bimp {
    /**
     * Paths of the picked pictures, in the order they were picked.
     */
    public static List<String> pickedPaths = new ArrayList<String>();

    /**
     * Longest side, in pixels, that revitionImageSize lets through.
     */
    private static final int MAX_SIDE = 1000;

    /**
     * Forgets every picked picture, so the next pick starts empty.
     */
    public static void recycleBimp() {
        pickedPaths.clear();
    }

    /**
     * Saves the bitmap as a new JPEG in the cache folder and returns its path (named by the
     * current time, e.g. ".../1500000000000.jpg"), or null when it cannot be written.
     */
    public static String SavePicInLocal(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheFolder(context, "picked"), System.currentTimeMillis() + ".jpg");
        return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /**
     * Saves the bitmap as name + ".jpg" in the cache's upload folder, replacing an older file of
     * that name, and returns its path (null when it cannot be written).
     */
    public static String saveBitmap(Bitmap bitmap, String name, Context context) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheFolder(context, "upload"), name + ".jpg");
        return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /**
     * Rotation the camera stored in the picture's EXIF data: 0, 90, 180 or 270 degrees.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the picture at path, halving its size until neither side exceeds 1000 pixels.
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        while ((options.outWidth / sample) > MAX_SIDE || (options.outHeight / sample) > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Returns the bitmap turned clockwise by angle degrees; the original is left as it is.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static File getCacheFolder(Context context, String name) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        File folder = new File(root, name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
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
}
