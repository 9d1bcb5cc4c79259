/*
 * Carries a single action string that can be set but has no getter here.
 */
package com.quanelio.collagephoto.model;

public class RequestParams {

    private String action;

    public void setAction(String action) {
        this.action = action;
    }
}
