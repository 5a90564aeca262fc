/*
 * Walks file trees recursively, either to total their sizes or to delete them.
 */
package com.bridemex.daishuxueche.util;

import java.io.File;

/**
 * 缓存清理：计算目录大小，删除目录。
 */
public class DataCleanManager {

    /**
     * 目录（或文件）的总字节数
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory adds its own recursive total and a file adds its length. A directory
                // that cannot be listed contributes 0.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 删除目录及其中所有内容（也可删除单个文件）。全部删掉时返回true。
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            // A missing path counts as deleted, so calling twice returns true both times.
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that cannot be deleted, leaving later children and
                    // the directory itself in place.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
