/*
 * Holds four String attributes of a sign-up error behind getters and setters, storing each value
 * as given with no checks.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SignUpErrorAttributes {
    private String screen;
    private String client;
    private String error;
    /**
     * The error code is a String, not a number, so a code such as "-1" is kept as text. It stays
     * null unless its setter is called.
     */
    private String trueCallerErrorCode;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTrueCallerErrorCode() {
        return trueCallerErrorCode;
    }

    public void setTrueCallerErrorCode(String trueCallerErrorCode) {
        this.trueCallerErrorCode = trueCallerErrorCode;
    }
}
