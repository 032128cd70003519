/*
 * Plain stand-in for Umeng's update service: the listener of an update check (status from UpdateStatus).
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);
}
