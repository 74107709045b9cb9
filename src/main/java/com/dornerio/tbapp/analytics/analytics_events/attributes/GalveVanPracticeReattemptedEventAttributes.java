/*
 * Stores eight String values, each with a getter and setter, in an instance made by the implicit
 * no-argument constructor.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class GalveVanPracticeReattemptedEventAttributes {
    /**
     * No field is initialized, so any value never set reads back as null.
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
     * Getters return the stored String directly, without substituting a default.
     */
    public String getClickText() {
        return clickText;
    }

    /**
     * Each setter assigns its argument as given, so null, empty and repeated values are all
     * accepted, the last one winning.
     */
    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
