/*
 * Takes eight String values through setters only; with no getters declared, none of its methods
 * reads the values back.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class GalveVanPracticeStartedEventAttributes {
    /**
     * Each field is null until its setter is called.
     */
    private String clickText;
    private String entityID;
    private String label;
    private String screen;
    private String entityName;
    private String type;
    private String target;
    private String category;

    /**
     * Setters store the argument without checks, and a second call overwrites the first.
     */
    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public void setTarget(String target) {
        this.target = target;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
