/*
 * Stand-in for the Baidu location SDK (not served by any registry): the options of a location
 * request.
 */
package com.baidu.location;

/**
 * What a {@link LocationClient} should deliver.
 */
public class LocationClientOption {
    private String mCoorType = "gcj02";
    private boolean mIsNeedAddress;
    private boolean mOpenGps;

    /** The coordinate system of the fix, such as "bd09ll" or "gcj02". */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Whether the fix carries the city and street address; off by default. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    boolean isNeedAddress() {
        return mIsNeedAddress;
    }

    @Override
    public String toString() {
        return "coorType=" + mCoorType + ", isNeedAddress=" + mIsNeedAddress + ", openGps=" + mOpenGps;
    }
}
