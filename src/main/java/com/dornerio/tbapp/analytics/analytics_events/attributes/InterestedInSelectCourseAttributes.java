/*
 * Carries the attributes of a course-interest event as mutable fields, each with a getter and
 * setter pair, and has no logic beyond storing and returning values. A caller creates an instance,
 * sets whichever fields apply, then reads them back through the getters. Nothing is validated or
 * required, and any field left unset reads back as null, or 0 for value.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class InterestedInSelectCourseAttributes {
    private String productID;
    private String productName;
    private String target;
    private String superGroupId;
    private String screen;
    private String category;
    private String productType;
    /**
     * Holds a flag as a String, so its exact text depends on what the caller passes. It is stored
     * separately from costAvailable further down, and setting one leaves the other unchanged.
     */
    private String isCostAvailable;
    /**
     * An int, so an unset value and a real 0 both read back as 0.
     */
    private int value;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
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

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getIsCostAvailable() {
        return isCostAvailable;
    }

    public void setIsCostAvailable(String isCostAvailable) {
        this.isCostAvailable = isCostAvailable;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private String costAvailable;

    public String getCostAvailable() {
        return costAvailable;
    }

    public void setCostAvailable(String costAvailable) {
        this.costAvailable = costAvailable;
    }
}
