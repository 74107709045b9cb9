/*
 * Holds nine String values that a caller supplies either all at once through the nine-argument
 * constructor or one by one through setters after the empty constructor; getters return them
 * unchanged.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class EntityIssueReportedEventAttributes {
    private String entityID;
    private String entityName;
    private String category;
    private String label;
    private String screen;
    private String productType;
    private String type;
    private String target;
    private String clickText;

    /**
     * Leaves all nine fields null.
     */
    public EntityIssueReportedEventAttributes() {
    }

    /**
     * Parameters come in an order unlike the field declarations, with type third and category
     * fourth, and since all are Strings a misordered call still compiles; for example, arguments
     * ("e1", "Lesson 2", "video", "audio", "no sound", "home", "course", "report", "Submit") set
     * type to video, category to audio, label to no sound and clickText to Submit.
     */
    public EntityIssueReportedEventAttributes(String entityID, String entityName, String type, String category, String label,
                                              String screen, String productType, String target, String clickText) {
        this.entityID = entityID;
        this.entityName = entityName;
        this.type = type;
        this.category = category;
        this.label = label;
        this.screen = screen;
        this.productType = productType;
        this.target = target;
        this.clickText = clickText;
    }

    public String getEntityID() {
        return entityID;
    }

    /**
     * Setters replace the stored value with whatever is passed, null and empty strings included.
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
