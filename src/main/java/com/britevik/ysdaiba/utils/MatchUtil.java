/*
 * Accepts 5 to 11 digits with no leading zero; null gives false.
 */
package com.britevik.ysdaiba.utils;

public class MatchUtil {
    public static boolean isQQ(String qq) {
        return qq != null && qq.matches("[1-9][0-9]{4,10}");
    }
}
