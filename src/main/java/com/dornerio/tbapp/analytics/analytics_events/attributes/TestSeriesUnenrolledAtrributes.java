/*
 * Holds four String attributes of a test-series unenrol event behind getters and setters. Nothing
 * is validated, each field reads back as null until set, and each setter replaces the earlier
 * value.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class TestSeriesUnenrolledAtrributes {
    /**
     * productID and productName are not linked, so either may be set without the other.
     */
    private String productID;
    private String productName;
    private String target;
    private String screen;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
