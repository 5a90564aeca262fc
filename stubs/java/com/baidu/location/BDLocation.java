/*
 * Stand-in for the Baidu location SDK (not served by any registry): one location fix.
 */
package com.baidu.location;

/**
 * A location fix: its kind (success or failure), coordinates and, when asked for, city and
 * address.
 */
public class BDLocation {
    /** A fix obtained through the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the location service could not give one. */
    public static final int TypeServerError = 167;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final String mCity;
    private final String mAddrStr;

    BDLocation(int locType, double latitude, double longitude, String city, String addrStr) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mCity = city;
        mAddrStr = addrStr;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** The city name, or null when the address was not asked for or there is no fix. */
    public String getCity() {
        return mCity;
    }

    /** The full address, or null when it was not asked for or there is no fix. */
    public String getAddrStr() {
        return mAddrStr;
    }
}
