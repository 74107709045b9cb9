/*
 * Holds eight String values that can be supplied all at once through the full constructor or one
 * at a time through setters, and implements Serializable, which its fields allow because all of
 * them are Strings.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseVideoScreenAttributes implements java.io.Serializable {
    private String entityID;
    private String entityName;
    private String productID;
    private String productName;
    /**
     * Watch time is kept as text, not a number; nothing here parses or checks its format.
     */
    private String watchTime;
    private String screen;
    private String productType;
    private String notesAdded;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public CourseVideoScreenAttributes() {
    }

    /**
     * Arguments are taken in a different order from the field declarations, and all eight are
     * Strings, so a swapped pair still compiles; for example, new
     * CourseVideoScreenAttributes("p1", "Intro", "video", "home", "Course", "0", "e1", "120") sets
     * productID to p1, productType to video, entityID to e1 and watchTime to 120.
     */
    public CourseVideoScreenAttributes(String productID, String entityName, String productType, String screen,
                                       String productName, String notesAdded, String entityID, String watchTime) {
        this.productID = productID;
        this.entityName = entityName;
        this.productType = productType;
        this.screen = screen;
        this.productName = productName;
        this.notesAdded = notesAdded;
        this.entityID = entityID;
        this.watchTime = watchTime;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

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

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getNotesAdded() {
        return notesAdded;
    }

    public void setNotesAdded(String notesAdded) {
        this.notesAdded = notesAdded;
    }
}
