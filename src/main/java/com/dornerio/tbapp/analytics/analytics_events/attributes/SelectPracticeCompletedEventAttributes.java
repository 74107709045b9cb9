/*
 * Holds seven String attributes of a practice-completed event. Only setters are declared, so
 * within this class the values can be written but not read back, and each field stays null until
 * its setter runs.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectPracticeCompletedEventAttributes {
    /**
     * Each setter overwrites its field, so calling one twice keeps only the later value.
     */
    private String entityID;
    private String screen;
    private String productID;
    private String entityName;
    private String type;
    private String productName;
    private String target;

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
