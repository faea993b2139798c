/*
 * Certification status filled in by Gson; Global treats TrueName 1 as verified.
 */
package com.britevik.ysdaiba.model;

public class AuthenModel {
    private int TrueName;

    public int getTrueName() {
        return TrueName;
    }
}
