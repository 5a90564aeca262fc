/*
 * Builds fresh client options on each call and holds the last fix in two static fields shared
 * across the app. The two fields stay 0 until a fix is written.
 */
package com.bridemex.daishuxueche.util;

import com.baidu.location.LocationClientOption;

/**
 * 百度定位：定位参数，以及最近一次定位得到的经纬度（首页定位成功时写入，各列表请求读取）。
 */
public class BaiduLocationOption {

    /**
     * 最近一次定位的纬度，未定位时为0
     */
    public static double lat;
    /**
     * 最近一次定位的经度，未定位时为0
     */
    public static double lng;

    /**
     * 定位参数：百度经纬度坐标（扫描间隔取默认，首页取到结果后即停止），需要地址（城市匹配要用），允许GPS
     */
    public static LocationClientOption newInstance() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }
}
