package com.bridemex.daishuxueche.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @des 网络判断工具
 */
public class NetworkUtils {

    /**
     * 判断网络是否连接，一般和{@link android.Manifest.permission#ACCESS_NETWORK_STATE}联合使用
     *
     * @return true已连接，false未连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * 获取网络类型，一般和{@link android.Manifest.permission#ACCESS_NETWORK_STATE}联合使用
     *
     * @param context a {@link Context} to get access to the {@link ConnectivityManager}
     * @return int which represents the current network type. One of <ul>
     * <li>0 when Network is Unavailable</li>
     * <li>1 when Network is WiFi</li>
     * <li>2 when Network is Mobile</li></ul>
     */
    public static int networkType(Context context) {
        int result = 0; // Returns connection type. 0: none; 1: wifi; 2: mobile
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return result;
        }
        // Any other active type, such as ethernet or bluetooth, leaves the result at 0, the same
        // as no network.
        if (ni.getType() == ConnectivityManager.TYPE_WIFI)
            result = 1;
        else if(ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            result = 2;
        }
        return result;
    }
}
