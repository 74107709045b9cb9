/*
 * Holds sixteen independent string attributes for one course-selection event, each with a plain
 * getter and setter and no logic between them. A sender creates an instance, calls the setters it
 * needs in any order, and passes it on; any field left unset reads back as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseSelectionData {
    /**
     * Nothing validates or trims these values; each setter stores exactly the reference it is
     * given, including null or an empty string.
     */
    private String type;
    private String courseName;
    private String courseId;
    private String screen;
    private String productId;
    private String productTitle;
    private String action;
    private String label;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getScreen() {
        return screen;
    }

    /**
     * screen and screenName are separate fields. Setting one leaves the other untouched, so a
     * sender that calls only setScreen gets null from getScreenName.
     */
    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * source is kept apart from screen and screenName and is not derived from either.
     */
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * targetName/targetId, targetGroupName/targetGroupId and superGroupName/superGroupId are
     * stored as independent pairs; no setter keeps a name consistent with its id.
     */
    private String targetName;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    private String targetGroupName;

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }

    private String targetGroupId;

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    private String superGroupName;

    public String getSuperGroupName() {
        return superGroupName;
    }

    public void setSuperGroupName(String superGroupName) {
        this.superGroupName = superGroupName;
    }

    private String superGroupId;

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    private String screenName;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
