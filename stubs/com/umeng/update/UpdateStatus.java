/*
 * Plain stand-in for Umeng's update service: the answers of an update check.
 */
package com.umeng.update;

/**
 * Umeng's UpdateStatus also has Timeout, which this stub never answers.
 */
public class UpdateStatus {

    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
}
