/*
 * Holds the attributes of a quiz-submit analytics event in private fields with one getter and one
 * setter each, and performs no computation, validation or conversion. It repeats every String
 * field of CourseQuizStartedAttributes except tabName. It adds attemptedCount, sectionIndex,
 * viewCount and watchTime as primitives, which read 0 until set, and answeredCount and timeTaken
 * as Strings, which read null. Nothing ties one field to another, so attemptedCount and
 * answeredCount, for example, can disagree.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseQuizSubmittedAttributes {
    private String quizName;
    private String parentTitle;
    private String quizType;
    private String quizId;
    private String courseId;
    private String targetTitles;
    private String source;
    private String eventTag;
    /**
     * Primitive int, so it reads 0 both when unset and when zero were attempted. Any int,
     * including a negative one, is stored unchanged.
     */
    private int attemptedCount;
    /**
     * sectionIndex is an int with no range check. Whether it counts from 0 or 1 is left to the
     * caller.
     */
    private int sectionIndex;
    private String courseName;
    private String targetName;
    private String screen;
    private String clickText;
    /**
     * answeredCount is a String while attemptedCount is an int, so a count passed here is stored
     * as text and can be null or non-numeric. Nothing parses it.
     */
    private String answeredCount;
    /**
     * timeTaken is text with no unit or format enforced, unlike watchTime, which is a long.
     */
    private String timeTaken;
    private String entityID;
    private String productID;
    private String type;
    private String productName;
    private String target;
    private String entityName;
    /**
     * Defaults to 0 and is stored as given. Nothing increments it here, so the caller must compute
     * each count before setting it.
     */
    private int viewCount;
    /**
     * Primitive long, so values beyond the int range fit without overflow. It reads 0 until set,
     * and its unit is whatever the caller uses, because nothing here converts it.
     */
    private long watchTime;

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

    public int getAttemptedCount() {
        return attemptedCount;
    }

    public void setAttemptedCount(int attemptedCount) {
        this.attemptedCount = attemptedCount;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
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

    public String getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(String answeredCount) {
        this.answeredCount = answeredCount;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }
}
