package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseCtaEventAttributes {
    private String courseName;
    private String courseId;
    private String cost;
    private String screenTitle;
    private String oldCost;
    private String free;
    private String classFrom;
    private String classTill;
    private String screen;
    private String validityDays;
    private String action;
    private String clickedElement;
    private String ctaClicked;
    private String targetIds;
    private String targetTitles;
    private String targetGroupIds;
    private String targetGroupTitles;
    private String superGroupIds;
    private String superGroupTitles;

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

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public String getOldCost() {
        return oldCost;
    }

    public void setOldCost(String oldCost) {
        this.oldCost = oldCost;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getClassFrom() {
        return classFrom;
    }

    public void setClassFrom(String classFrom) {
        this.classFrom = classFrom;
    }

    public String getClassTill() {
        return classTill;
    }

    public void setClassTill(String classTill) {
        this.classTill = classTill;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(String validityDays) {
        this.validityDays = validityDays;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getClickedElement() {
        return clickedElement;
    }

    public void setClickedElement(String clickedElement) {
        this.clickedElement = clickedElement;
    }

    public String getCtaClicked() {
        return ctaClicked;
    }

    public void setCtaClicked(String ctaClicked) {
        this.ctaClicked = ctaClicked;
    }

    public String getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(String targetIds) {
        this.targetIds = targetIds;
    }

    public String getTargetTitles() {
        return targetTitles;
    }

    public void setTargetTitles(String targetTitles) {
        this.targetTitles = targetTitles;
    }

    public String getTargetGroupIds() {
        return targetGroupIds;
    }

    public void setTargetGroupIds(String targetGroupIds) {
        this.targetGroupIds = targetGroupIds;
    }

    public String getTargetGroupTitles() {
        return targetGroupTitles;
    }

    public void setTargetGroupTitles(String targetGroupTitles) {
        this.targetGroupTitles = targetGroupTitles;
    }

    public String getSuperGroupIds() {
        return superGroupIds;
    }

    public void setSuperGroupIds(String superGroupIds) {
        this.superGroupIds = superGroupIds;
    }

    public String getSuperGroupTitles() {
        return superGroupTitles;
    }

    public void setSuperGroupTitles(String superGroupTitles) {
        this.superGroupTitles = superGroupTitles;
    }
}
