/*
 * Member info filled in by Gson that exposes only a Status code.
 */
package com.britevik.ysdaiba.model;

public class UserModel {
    private int Status;

    public int getStatus() {
        return Status;
    }
}
