/*
 * Plain stand-in for Umeng's analytics service: it records nothing but the page being shown, and
 * sends nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {

    private static String currentPage;

    public static void onPageStart(String page) {
        currentPage = page;
    }

    public static void onPageEnd(String page) {
        if (page.equals(currentPage)) {
            currentPage = null;
        }
    }
}
