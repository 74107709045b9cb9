/*
 * Keeps seven String values behind getters and setters; the implicit no-argument constructor gives
 * an empty instance that callers fill field by field.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class GalveVanPdfDownloadedEventAttributes {
    /**
     * Fields hold null until their setter runs.
     */
    private String label;
    private String screen;
    private String clickText;
    private String target;
    private String entityName;
    private String entityId;
    private String type;

    /**
     * Getters hand back the stored reference with no default for null.
     */
    public String getLabel() {
        return label;
    }

    /**
     * A setter stores what it is given, null or empty included, replacing any earlier value.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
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

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
