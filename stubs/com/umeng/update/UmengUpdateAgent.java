/*
 * Plain stand-in for Umeng's app-update service: update() answers the listener on the main thread with
 * UpdateStatus.No, unless a test's own call to setUpdateAvailable made an update available (then Yes,
 * and the update dialog when auto popup is on); with "only on Wi-Fi" set and no Wi-Fi it answers
 * NoneWifi. Nothing is downloaded.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UpdateResponse availableUpdate;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** For tests: the update the service offers from now on (null: none). */
    public static void setUpdateAvailable(UpdateResponse response) {
        availableUpdate = response;
    }

    public static void update(final Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        final UpdateResponse response = updateOnlyWifi && !wifi ? null : availableUpdate;
        final int status = updateOnlyWifi && !wifi ? UpdateStatus.NoneWifi
                : response != null ? UpdateStatus.Yes : UpdateStatus.No;
        final UmengUpdateListener listener = updateListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == UpdateStatus.Yes && updateAutoPopup) {
                    showUpdateDialog(context, response);
                }
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
            }
        });
    }

    /**
     * Only a confirm button that starts nothing; Umeng's dialog offers to download the update.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("确定", null)
                .show();
    }
}
