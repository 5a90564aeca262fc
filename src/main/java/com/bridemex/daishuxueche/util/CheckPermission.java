/*
 * Checks runtime permissions against the wrapped activity. permissionSet returns true as soon as
 * one permission is denied, so it answers whether anything is missing, not whether everything is
 * granted. With no arguments it returns false.
 */
package com.bridemex.daishuxueche.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class CheckPermission {

    private final Activity mActivity;

    public CheckPermission(Activity activity) {
        mActivity = activity;
    }

    /**
     * 有任一权限未授予时返回true
     */
    public boolean permissionSet(String... permissions) {
        for (String permission : permissions) {
            if (isLackPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isLackPermission(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_DENIED;
    }
}
