/*
 * Holds thirteen String attributes of a feature-images event, each with a getter and setter that
 * do nothing but store and return it. Even values that look numeric, such as position, viewCount
 * and productCost, are Strings, so no parsing, range check or arithmetic happens here and any text
 * the caller passes is kept. Unset fields read back as null.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class VelviRaFeatureImagesAttributes {
    private String productName;
    private String screen;
    private String productID;
    private String target;
    /**
     * target and targetId are separate fields, and setting one does not fill the other. The same
     * holds for the superGroup and targetGroup name and ID pairs below.
     */
    private String targetId;
    /**
     * Held as text, so a value like "3" is not turned into a number here. A caller comparing two
     * positions as Strings would order "10" before "9".
     */
    private String position;
    private String superGroup;
    private String superGroupID;
    private String targetGroup;
    private String targetGroupID;
    private String productType;
    /**
     * viewCount and productCost are text as well, so a cost such as "499.00" is kept with its
     * exact formatting.
     */
    private String viewCount;
    private String productCost;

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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    public String getSuperGroupID() {
        return superGroupID;
    }

    public void setSuperGroupID(String superGroupID) {
        this.superGroupID = superGroupID;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    public String getTargetGroupID() {
        return targetGroupID;
    }

    public void setTargetGroupID(String targetGroupID) {
        this.targetGroupID = targetGroupID;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getProductCost() {
        return productCost;
    }

    public void setProductCost(String productCost) {
        this.productCost = productCost;
    }
}
