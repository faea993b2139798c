/*
 * EventBus message that hands a fetched AuthenModel to subscribers.
 */
package com.britevik.ysdaiba.event;

import com.britevik.ysdaiba.model.AuthenModel;

public class CertificationEvent {
    public static class reloadEvent {
        public AuthenModel authenModel;

        public reloadEvent(AuthenModel authenModel) {
            this.authenModel = authenModel;
        }
    }
}
