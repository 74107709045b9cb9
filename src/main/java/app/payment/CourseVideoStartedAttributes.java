/*
 * Holds sixteen string attributes for a video-start event, each read and written directly with no
 * conversion. Several fields can be reached through more than one accessor: getEntityID,
 * getEntityId and entityId() all read entityId, while setEntityID and setEntityId both write it.
 * clickText, entityName, productId, productName, target, type and screen each have both a getX
 * reader and a bare-named reader. A value stored through any setter is therefore visible through
 * every matching reader.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseVideoStartedAttributes {
    /**
     * courseId/courseName, productId/productName, and targetName and target are all separate
     * fields; setting one of a pair does not fill the other.
     */
    private String courseId;
    private String engagementId;
    private String screen;
    private String moduleName;
    private String videoName;
    private String courseName;
    private String targetName;
    private String apiEndPoint;
    /**
     * watchTime is kept as a string; nothing here parses it or checks its format.
     */
    private String watchTime;
    private String clickText;
    private String entityId;
    private String entityName;
    private String productId;
    private String productName;
    private String target;
    private String type;

    public String getClickText() {
        return clickText;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    public String getEntityID() {
        return entityId;
    }

    /**
     * setEntityID and setEntityId store into the same field, so the later call wins. For example,
     * setEntityID("e1") then setEntityId("e2") leaves all three readers returning "e2".
     */
    public void setEntityID(String entityID) {
        this.entityId = entityID;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getEngagementId() {
        return engagementId;
    }

    public void setEngagementId(String engagementId) {
        this.engagementId = engagementId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getApiEndPoint() {
        return apiEndPoint;
    }

    public void setApiEndPoint(String apiEndPoint) {
        this.apiEndPoint = apiEndPoint;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String clickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String entityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String entityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String productId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String productName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String target() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String type() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * screen() is a second reader of the same field as getScreen(); setScreen is the only way to
     * write it.
     */
    public String screen() {
        return screen;
    }
}
