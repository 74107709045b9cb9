/*
 * Each value is a separate field with its own accessor, and the class derives none from another,
 * so enrolled, expired, active, valid and notValid are stored exactly as set. Booleans and the int
 * count default to false and 0, and strings and dates default to null. The two dates are held by
 * reference, so a caller that later changes a Date it passed in also changes what this object
 * returns.
 */
package app.payment;

/** Attributes of a test series page view: the series, the student's exam and pass state, and the series' targets. */
public class TestSeriesDetailsAttributes {
    private String productName;
    private String productId;
    private String exam;
    private String selectedExam;
    private String screenName;
    /**
     * Reads 0 until set, and the class neither counts tests itself nor checks the value against
     * anything.
     */
    private int totalTestCount;
    /**
     * enrolled and enrollmentStatus are independent, and nothing keeps the flag in step with the
     * status text.
     */
    private boolean enrolled;
    private String enrollmentStatus;
    private boolean expired;
    private boolean active;
    private String source;
    private boolean loggedIn;
    /**
     * notValid and valid are two separate flags that may both be true or both be false, since no
     * setter updates the other.
     */
    private boolean notValid;
    private boolean valid;
    private boolean free;
    /**
     * Stored as java.util.Date, which is mutable, and the setter keeps the caller's object rather
     * than a copy.
     */
    private java.util.Date startDate;
    private java.util.Date endDate;
    /**
     * Read with getCanPurchase() rather than an is prefix, unlike the other booleans here.
     */
    private boolean canPurchase;
    private String targetId;
    private String targetTitle;
    private String targetGroupId;
    private String targetGroupTitle;
    /**
     * Like the target and target group pairs above, superGroupId and superGroupTitle are set
     * separately, so an id and its title can disagree if a caller sets only one.
     */
    private String superGroupId;
    private String superGroupTitle;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getSelectedExam() {
        return selectedExam;
    }

    public void setSelectedExam(String selectedExam) {
        this.selectedExam = selectedExam;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getTotalTestCount() {
        return totalTestCount;
    }

    public void setTotalTestCount(int totalTestCount) {
        this.totalTestCount = totalTestCount;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isNotValid() {
        return notValid;
    }

    public void setNotValid(boolean notValid) {
        this.notValid = notValid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * Returns the stored Date itself, so changing the returned object also changes this attribute.
     */
    public java.util.Date getStartDate() {
        return startDate;
    }

    /**
     * Nothing checks that the start date is before endDate, or that either date is non-null.
     */
    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public boolean getCanPurchase() {
        return canPurchase;
    }

    public void setCanPurchase(boolean canPurchase) {
        this.canPurchase = canPurchase;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public String getTargetGroupTitle() {
        return targetGroupTitle;
    }

    public void setTargetGroupTitle(String targetGroupTitle) {
        this.targetGroupTitle = targetGroupTitle;
    }

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getSuperGroupTitle() {
        return superGroupTitle;
    }

    public void setSuperGroupTitle(String superGroupTitle) {
        // Overwrites any previous title, and null is accepted and stored.
        this.superGroupTitle = superGroupTitle;
    }
}
