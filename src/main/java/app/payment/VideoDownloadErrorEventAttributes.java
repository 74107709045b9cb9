/*
 * A mutable holder of six string attributes describing one failed video download, each with a
 * plain getter and setter. No field is checked or derived, so a field the sender never sets stays
 * null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class VideoDownloadErrorEventAttributes {
    private String entityID;
    private String productName;
    /**
     * Both error and reason are free text kept side by side; nothing here ties one to the other or
     * requires either.
     */
    private String error;
    private String moduleId;
    private String courseName;
    private String reason;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
