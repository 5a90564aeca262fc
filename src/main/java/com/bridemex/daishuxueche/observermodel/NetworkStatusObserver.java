/*
 * Broadcast receiver whose onReceive does nothing with the context or intent it is given.
 */
package com.bridemex.daishuxueche.observermodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusObserver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
