/*
 * Stand-in for the Baidu location SDK (not served by any registry): receives location fixes.
 */
package com.baidu.location;

/**
 * Told, on the main thread, each location a started {@link LocationClient} obtains.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /**
     * Told whether the device's network is a phone's hotspot.
     *
     * @param connectWifiMac the MAC of the connected access point
     * @param hotSpotState   whether it is a hotspot
     */
    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
