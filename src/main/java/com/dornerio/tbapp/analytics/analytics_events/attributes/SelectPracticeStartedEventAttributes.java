/*
 * Holds eight String attributes of a practice-started event: the same set as the completed event,
 * plus clickText. Only setters are declared, so the class offers no way to read the values back,
 * and any field never set stays null.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectPracticeStartedEventAttributes {
    /**
     * clickText is stored as given, empty or null included.
     */
    private String clickText;
    /**
     * The setters can be called in any order, since none depends on another field.
     */
    private String entityID;
    private String productID;
    private String screen;
    private String entityName;
    private String type;
    private String productName;
    private String target;

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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
