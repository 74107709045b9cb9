/*
 * Holds seven String values, a long watch time and an int view count, each with a getter and
 * setter, filled after the implicit no-argument constructor.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class GalveVanPracticeCompletedEventAttributes {
    /**
     * String fields never set read back as null.
     */
    private String entityID;
    private String clickText;
    private String screen;
    /**
     * watchTime is a long and defaults to 0; no unit is fixed here, and the setter takes any
     * value, negative included.
     */
    private long watchTime;
    private String target;
    private String entityName;
    private String type;
    /**
     * viewCount defaults to 0, so an unset count and a real count of zero look the same to a
     * reader.
     */
    private int viewCount;
    private String category;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
