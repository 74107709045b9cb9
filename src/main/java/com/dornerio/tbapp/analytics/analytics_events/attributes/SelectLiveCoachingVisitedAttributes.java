/*
 * Holds nine attributes of a live-coaching-visited event, eight Strings and one double, each with
 * a getter and setter. There is no validation or derivation, and the object is mutable, so the
 * values read back are whatever was last set.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectLiveCoachingVisitedAttributes {
    private String productID;
    private String target;
    /**
     * Stored as text, not a number, so an id like "007" keeps its leading zeros.
     */
    private String superGroupId;
    private String category;
    /**
     * A flag kept as a String, so its exact text depends on the caller.
     */
    private String costAvailable;
    private String productName;
    private String productType;
    /**
     * A double, unlike the int value field of InterestedInSelectCourseAttributes, so 49.5 keeps
     * its fraction here. An unset value reads as 0.0.
     */
    private double value;
    private String screen;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCostAvailable() {
        return costAvailable;
    }

    public void setCostAvailable(String costAvailable) {
        this.costAvailable = costAvailable;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
