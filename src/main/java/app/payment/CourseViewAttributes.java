/*
 * Holds thirteen independent string attributes for a course-view event, each with a plain getter
 * and setter. A sender fills whichever fields apply and leaves the rest null; no accessor reads or
 * changes any other field.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseViewAttributes {
    private String productID;
    private String target;
    private String screen;
    private String productName;
    private String clickText;
    private String productType;
    /**
     * targetId and target_id are two distinct fields with their own accessors. A value set through
     * setTargetId is not returned by getTarget_id, and the reverse holds too.
     */
    private String targetId;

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

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * course_id is separate from productID, and courseName is separate from productName. A sender
     * that fills one field of a pair gets null from the other.
     */
    private String course_id;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    private String courseCategory;

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    /**
     * targetName does not update target, which is read only through getTarget.
     */
    private String targetName;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private String target_id;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    private String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * fromScreen is stored apart from screen; nothing here copies one into the other.
     */
    private String fromScreen;

    public String getFromScreen() {
        return fromScreen;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }
}
