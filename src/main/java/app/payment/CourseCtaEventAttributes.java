/*
 * Holds the values of one call-to-action analytics event as mutable properties, with one getter
 * and one setter per field and no other logic. A caller creates an instance with the no-argument
 * constructor, sets whichever fields apply and reads them back later. Nothing enforces an order of
 * calls or checks any value. Every field is a reference type, so a field that was never set reads
 * back as null rather than as zero or false. That lets a reader tell an unset value apart from a
 * real zero cost or a false flag.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseCtaEventAttributes {
    private String courseName;
    private String courseId;
    /**
     * Boxed Double, so null means no cost was set, and a cost of 0.0 is a distinct, set value.
     */
    private Double cost;
    private String screenTitle;
    /**
     * Has no link to cost: setting one leaves the other unchanged, and nothing checks which of the
     * two is larger.
     */
    private Double oldCost;
    /**
     * Three states: null when unset, then true or false. Unboxing it into a primitive boolean
     * while it is null throws NullPointerException.
     */
    private Boolean free;
    /**
     * Both dates are stored as the reference passed in and are returned as that same reference. A
     * caller that mutates the Date after setting or getting it changes the value held here.
     * Nothing checks that classFrom comes before classTill.
     */
    private java.util.Date classFrom;
    private java.util.Date classTill;
    private String screen;
    /**
     * Boxed Integer, so it is null when unset. Any int, including zero or a negative number, is
     * stored as given.
     */
    private Integer validityDays;
    private String action;
    private String clickedElement;
    private Boolean ctaClicked;
    /**
     * These six fields are plain Strings. If one holds several ids or titles, the caller does the
     * joining and chooses any separator, because this class neither splits nor validates them.
     */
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

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public Double getOldCost() {
        return oldCost;
    }

    public void setOldCost(Double oldCost) {
        this.oldCost = oldCost;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public java.util.Date getClassFrom() {
        return classFrom;
    }

    public void setClassFrom(java.util.Date classFrom) {
        this.classFrom = classFrom;
    }

    public java.util.Date getClassTill() {
        return classTill;
    }

    public void setClassTill(java.util.Date classTill) {
        this.classTill = classTill;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public Integer getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(Integer validityDays) {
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

    public Boolean getCtaClicked() {
        return ctaClicked;
    }

    public void setCtaClicked(Boolean ctaClicked) {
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
