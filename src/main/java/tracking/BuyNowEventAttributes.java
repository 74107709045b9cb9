/*
 * Holds the attributes of one purchase-related analytics event in private fields. Each has a plain
 * getter and setter that neither checks nor converts, so fields may be set in any order. A field
 * never set keeps its Java default: null for the strings and dates, 0 for the numbers, false for
 * the two flags.
 */
package tracking;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class BuyNowEventAttributes {
    private String courseName;
    private String courseId;
    /**
     * Prices are doubles here, while CouponUsedAttributes keeps its prices as int.
     */
    private double coursePrice;
    private String sourceName;
    private double courseOldPrice;
    private boolean isCourseFree;
    /**
     * Both dates are stored by reference, so later changes to a Date passed in show through the
     * getter.
     */
    private java.util.Date classFrom;
    private java.util.Date classTill;
    private String subSourceName;
    private int courseLength;
    private String actionCta;
    private String origin;
    private boolean isCampaign;
    /**
     * Each id field and the name field beside it are set separately; nothing here keeps them
     * consistent.
     */
    private String targetDbId;
    private String targetName;
    private String targetGroupDbId;
    private String targetGroupName;
    private String superGroupName;
    private String superGroupDbId;

    public String getCourseName() {
        return courseName;
    }

    /**
     * Any string, null or empty included, is stored unchanged.
     */
    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public double getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(double coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public double getCourseOldPrice() {
        return courseOldPrice;
    }

    public void setCourseOldPrice(double courseOldPrice) {
        this.courseOldPrice = courseOldPrice;
    }

    /**
     * Named getIsCourseFree, so bean tools and Kotlin see a property called isCourseFree.
     */
    public boolean getIsCourseFree() {
        return isCourseFree;
    }

    public void setIsCourseFree(boolean isCourseFree) {
        this.isCourseFree = isCourseFree;
    }

    public java.util.Date getClassFrom() {
        return classFrom;
    }

    /**
     * Null is accepted and stored as is.
     */
    public void setClassFrom(java.util.Date classFrom) {
        this.classFrom = classFrom;
    }

    public java.util.Date getClassTill() {
        return classTill;
    }

    public void setClassTill(java.util.Date classTill) {
        this.classTill = classTill;
    }

    public String getSubSourceName() {
        return subSourceName;
    }

    public void setSubSourceName(String subSourceName) {
        this.subSourceName = subSourceName;
    }

    public int getCourseLength() {
        return courseLength;
    }

    /**
     * No range is enforced; negative values are stored too.
     */
    public void setCourseLength(int courseLength) {
        this.courseLength = courseLength;
    }

    public String getActionCta() {
        return actionCta;
    }

    public void setActionCta(String actionCta) {
        this.actionCta = actionCta;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * The isCampaign and setCampaign pair follows the boolean bean pattern, so bean tools name
     * this property campaign, unlike isCourseFree above.
     */
    public boolean isCampaign() {
        return isCampaign;
    }

    public void setCampaign(boolean isCampaign) {
        this.isCampaign = isCampaign;
    }

    public String getTargetDbId() {
        return targetDbId;
    }

    public void setTargetDbId(String targetDbId) {
        this.targetDbId = targetDbId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetGroupDbId() {
        return targetGroupDbId;
    }

    public void setTargetGroupDbId(String targetGroupDbId) {
        this.targetGroupDbId = targetGroupDbId;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }

    public String getSuperGroupName() {
        return superGroupName;
    }

    public void setSuperGroupName(String superGroupName) {
        this.superGroupName = superGroupName;
    }

    public String getSuperGroupDbId() {
        return superGroupDbId;
    }

    /**
     * As with every setter here, the last call wins.
     */
    public void setSuperGroupDbId(String superGroupDbId) {
        this.superGroupDbId = superGroupDbId;
    }
}
