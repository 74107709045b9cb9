/*
 * Carries eight String values through matching getters and setters; with only the implicit
 * no-argument constructor, an instance starts empty and is filled one setter call at a time.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CoursePdfDownloadedEventAttributes {
    /**
     * Fields start as null, and a getter for a field that was never set returns null.
     */
    private String productId;
    private String entityId;
    private String entityName;
    private String productName;
    private String screen;
    private String type;
    private String clickText;
    private String target;

    /**
     * Getters return the stored String as is; no default is substituted for null.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Setters copy the reference without checks, so null, empty or repeated calls are all accepted
     * and the last call wins.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
