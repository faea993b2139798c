/*
 * Marker event posted after login succeeds and the token is stored.
 */
package com.britevik.ysdaiba.event;

public class UserEvent {
    public static class loginEvent {
    }
}
