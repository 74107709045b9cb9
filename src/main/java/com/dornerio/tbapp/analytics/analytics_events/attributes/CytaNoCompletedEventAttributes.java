/*
 * Holds seven String values plus an int view count and a long watch time, each with a getter and
 * setter, in an object made by the implicit no-argument constructor.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CytaNoCompletedEventAttributes {
    /**
     * String fields left unset read back as null.
     */
    private String entityID;
    private String productID;
    private String screen;
    private String productName;
    private String target;
    private String entityName;
    private String type;
    /**
     * As a primitive, viewCount reads 0 until set, so a report cannot tell zero views from a count
     * that was never supplied; the setter accepts negatives too.
     */
    private int viewCount;
    /**
     * watchTime is a long, so it holds values beyond the int range; it also defaults to 0, and no
     * unit is fixed by this class.
     */
    private long watchTime;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }
}
