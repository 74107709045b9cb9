/*
 * Gathers the attributes of a quiz-start analytics event in nineteen private String fields. Each
 * field has a plain getter and setter, with no validation, conversion or cross-field logic. Every
 * field starts as null and holds exactly the reference last passed to its setter. Some fields have
 * similar names, such as quizName, entityName and productName, or quizId, entityID and productID.
 * They are still separate fields, so a reader of one sees null if the caller filled only another.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseQuizStartedAttributes {
    private String quizName;
    private String parentTitle;
    private String quizType;
    private String quizId;
    private String courseId;
    /**
     * targetTitles, target and targetName are three independent Strings, and none is derived from
     * the others. A caller must fill each one it needs.
     */
    private String targetTitles;
    private String source;
    /**
     * eventTag and source are free text, and this class enforces no fixed set of allowed values.
     */
    private String eventTag;
    private String courseName;
    private String targetName;
    private String screen;
    private String clickText;
    private String entityID;
    private String productID;
    /**
     * type and quizType are separate fields, so setting one leaves the other null.
     */
    private String type;
    private String productName;
    private String target;
    private String entityName;
    /**
     * CourseQuizSubmittedAttributes has no tabName field, so this value has no counterpart there.
     */
    private String tabName;

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTargetTitles() {
        return targetTitles;
    }

    public void setTargetTitles(String targetTitles) {
        this.targetTitles = targetTitles;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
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

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
