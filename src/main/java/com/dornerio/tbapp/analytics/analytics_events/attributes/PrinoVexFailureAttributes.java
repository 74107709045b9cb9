package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PrinoVexFailureAttributes {
    public String reason;
    public String error;

    public PrinoVexFailureAttributes() {
    }

    public PrinoVexFailureAttributes(String reason, String error) {
        this.reason = reason;
        this.error = error;
    }
}
