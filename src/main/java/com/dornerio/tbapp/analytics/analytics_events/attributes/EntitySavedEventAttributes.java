/*
 * Holds seven String values, set all at once by the seven-argument constructor or individually by
 * setters after the empty constructor, and read back through getters.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class EntitySavedEventAttributes {
    private String entityID;
    private String entityName;
    private String screen;
    private String productType;
    private String type;
    private String target;
    private String clickText;

    /**
     * All fields remain null until set.
     */
    public EntitySavedEventAttributes() {
    }

    /**
     * The parameter order differs from the field order and every parameter is a String, so a swap
     * compiles silently; for example, ("e1", "video", "home", "Lesson 2", "Save", "course",
     * "saved") sets type to video, screen to home, entityName to Lesson 2 and clickText to Save.
     */
    public EntitySavedEventAttributes(String entityID, String type, String screen, String entityName,
                                      String clickText, String productType, String target) {
        this.entityID = entityID;
        this.type = type;
        this.screen = screen;
        this.entityName = entityName;
        this.clickText = clickText;
        this.productType = productType;
        this.target = target;
    }

    public String getEntityID() {
        return entityID;
    }

    /**
     * Setters store their argument without any check.
     */
    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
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

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }
}
