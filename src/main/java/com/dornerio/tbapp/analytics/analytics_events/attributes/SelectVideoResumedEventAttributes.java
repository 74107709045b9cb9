/*
 * Holds eight String attributes of a video-resumed event, with plain getters and setters and no
 * logic. Values are kept exactly as set, and a field never set reads back as null. Reusing one
 * instance for a later event carries over any field that is not overwritten.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectVideoResumedEventAttributes {
    /**
     * Accessor names follow the field casing, so getEntityID sits alongside getProductId.
     */
    private String entityID;
    private String productId;
    private String screen;
    /**
     * clickText and target are stored verbatim.
     */
    private String clickText;
    private String productName;
    private String target;
    /**
     * entityName and entityID are set independently, so either may be null while the other holds a
     * value.
     */
    private String entityName;
    private String type;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
}
