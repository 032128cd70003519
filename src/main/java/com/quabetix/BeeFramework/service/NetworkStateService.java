/*
 * Warns the user each time a connectivity change leaves the device with no network, for as long as
 * the service runs. The receiver is registered in onCreate and unregistered in onDestroy, so those
 * two calls must stay paired.
 */
package com.quabetix.BeeFramework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.Toast;

import com.mykar.framework.core.util.NetworkUtil;

/**
 * Runs while the main screen is open and tells the user when the network connection is lost.
 */
public class NetworkStateService extends Service {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast only says that something changed, so the current state is read from
            // NetworkUtil; a change that leaves a connection up shows nothing.
            if (NetworkUtil.getNetworkType() == NetworkUtil.NETWORK_NONE) {
                Toast.makeText(context, "网络连接已断开，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
