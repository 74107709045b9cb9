/*
 * Holds twelve attributes of a video-buffer event: eleven Strings and a double timeStamp. Callers
 * can fill it through the nine-argument constructor and then the setters, or through the setters
 * alone after the no-argument constructor. The getters return what was stored, and nothing is
 * computed.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class VideoBufferEventAttributes {
    private String productID;
    private String entityName;
    private String entityID;
    private String productType;
    private String teacherName;
    private String productName;
    private String medium;
    private String networkType;
    /**
     * A double, so an unset timeStamp reads 0.0, the same as a real value of zero.
     */
    private double timeStamp;
    private String type;
    private String category;
    private String orientation;

    /**
     * Leaves every field at its default, with Strings null and timeStamp 0.0. orientation has no
     * setter, so an object built this way always reports a null orientation.
     */
    public VideoBufferEventAttributes() {
    }

    /**
     * Sets nine of the twelve fields, and medium, networkType and category stay null until their
     * setters run. The argument order differs from the field order, with entityID first and
     * productID fourth, so swapping two String arguments still compiles.
     */
    public VideoBufferEventAttributes(String entityID, String entityName, String teacherName, String productID, String productName,
                                      String productType, double timeStamp, String type, String orientation) {
        this.entityID = entityID;
        this.entityName = entityName;
        this.teacherName = teacherName;
        this.productID = productID;
        this.productName = productName;
        this.productType = productType;
        this.timeStamp = timeStamp;
        this.type = type;
        this.orientation = orientation;
    }

    /**
     * The only accessor for orientation, and the nine-argument constructor is the only place it is
     * set.
     */
    public String getOrientation() {
        return orientation;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public double getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(double timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
