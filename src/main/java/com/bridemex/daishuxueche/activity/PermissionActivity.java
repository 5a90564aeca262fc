/*
 * Requests runtime permissions for a calling activity. startActivityForResult packs the permission
 * names into the intent, onCreate asks the system for them once, and onRequestPermissionsResult
 * reduces the grant array to one of two result codes before finishing. A missing or empty list
 * finishes at once with PERMISSIONS_GRANTED. The caller's requestCode is used only to start this
 * activity; the request to the system always uses PERMISSION_REQUEST_CODE.
 */
package com.bridemex.daishuxueche.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 权限申请页：运行时申请传入的权限，全部同意返回 {@link #PERMISSIONS_GRANTED}，
 * 有任一拒绝返回 {@link #PERMISSIONS_DENIED}
 */
public class PermissionActivity extends Activity {

    /**
     * These are sent back with setResult and arrive as resultCode in the caller's
     * onActivityResult.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "EXTRA_PERMISSIONS";
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * 打开权限申请页
     *
     * @param activity    发起的页面，在 onActivityResult 中收到结果
     * @param requestCode 回传给 onActivityResult 的请求码
     * @param flags       调用方保留的参数(现传 0)，不影响申请
     * @param permissions 要申请的权限
     */
    public static void startActivityForResult(Activity activity, int requestCode, int flags, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        // The varargs arrive as a String[] and are read back in onCreate with getStringArrayExtra.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            setResult(PERMISSIONS_GRANTED);
            finish();
            return;
        }
        // 重建(如旋转屏幕)时申请仍在进行，不再重复申请
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made in onCreate is handled here.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // 结果为空表示申请被中断，按拒绝处理
        boolean allGranted = grantResults.length > 0;
        // The loop stops at the first denial, so results {GRANTED, DENIED} give
        // PERMISSIONS_DENIED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        setResult(allGranted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
    }
}
