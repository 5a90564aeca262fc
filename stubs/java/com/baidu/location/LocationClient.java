/*
 * Stand-in for the Baidu location SDK (not served by any registry). There is no location service
 * here, so the fix comes from a setting: the Java system property "daishuxueche.location" as
 * "lat,lng,city,address" (default "34.2658,108.9541,西安市,陕西省西安市雁塔区").
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains a location fix once it is started and hands it to the registered listeners on the main
 * thread. A setting that cannot be read gives a failed fix (TypeServerError, no coordinates or
 * address).
 */
public class LocationClient {
    private static final String TAG = "LocationClient";
    private static final String LOCATION_PROPERTY = "daishuxueche.location";
    private static final String DEFAULT_LOCATION = "34.2658,108.9541,西安市,陕西省西安市雁塔区";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    /** Starts locating; the fix follows on the main thread. Starting a started client does nothing. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        Log.d(TAG, "start (" + mOption + ")");
        mHandler.post(mDeliver);
    }

    /** Stops locating; a fix not yet delivered is dropped. */
    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    public boolean isStarted() {
        return mStarted;
    }

    private BDLocation readLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",", 4);
        try {
            if (parts.length < 4) {
                throw new IllegalArgumentException("expected lat,lng,city,address");
            }
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            boolean withAddress = mOption.isNeedAddress();
            return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng,
                    withAddress ? parts[2].trim() : null, withAddress ? parts[3].trim() : null);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad " + LOCATION_PROPERTY + " setting: " + setting, e);
            return new BDLocation(BDLocation.TypeServerError, 0, 0, null, null);
        }
    }
}
