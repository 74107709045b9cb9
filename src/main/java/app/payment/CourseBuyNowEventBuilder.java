/*
 * Holds the attributes of a course buy-now event as a plain bean, with prices as doubles, dates as
 * java.util.Date, a duration as int and the call-to-action and target details as text. Setters
 * store what they receive and getters return it; nothing is computed, so isFree is not derived
 * from cost and the group fields are not derived from the target ids.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseBuyNowEventBuilder {
    private String title;
    private String id;
    /**
     * cost and oldCost are doubles that read 0.0 until set, so an unset price looks the same as a
     * price of zero.
     */
    private double cost;
    private String courseType;
    private double oldCost;
    private boolean isFree;
    /**
     * Date is mutable and the setter keeps the caller's object itself, so changing that Date
     * afterwards, or the one returned by getStartDate, changes the stored value too. endDate
     * behaves the same way.
     */
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String screenName;
    /**
     * Whole number with no unit given here; it reads 0 until set.
     */
    private int duration;
    private String ctaText;
    private String ctaType;
    /**
     * targetId, targetGroupId and superGroupId each pair with a name field set separately; nothing
     * checks that a name matches its id.
     */
    private String targetId;
    private String targetName;
    private String targetGroupId;
    private String targetGroupName;
    private String superGroupId;
    private String superGroupName;
    /**
     * Read by isMainCta() and written by setMainCta, so bean-style tools name this property
     * mainCta, while isFree, read through getIsFree, is named isFree.
     */
    private boolean isMainCta;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public double getOldCost() {
        return oldCost;
    }

    public void setOldCost(double oldCost) {
        this.oldCost = oldCost;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getCtaType() {
        return ctaType;
    }

    public void setCtaType(String ctaType) {
        this.ctaType = ctaType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getSuperGroupName() {
        return superGroupName;
    }

    public void setSuperGroupName(String superGroupName) {
        this.superGroupName = superGroupName;
    }

    public boolean isMainCta() {
        return isMainCta;
    }

    public void setMainCta(boolean isMainCta) {
        this.isMainCta = isMainCta;
    }
}
