/*
 * Stores enrollment event attributes in private fields, each reached through its own getter and
 * setter, and has no build step despite the class name. It never derives one field from another.
 * Several attributes appear more than once in different shapes: the free flag as boolean isFree
 * and as String free, the cost as int cost and as String productCost, and the course dates as Date
 * startDate and as String classFrom. Each pair is independent, so a caller that wants both forms
 * filled must set both. Primitive fields start at 0 or false, and reference fields start at null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseEnrollEventBuilder {
    /**
     * productID and target are separate from productName and from the other id fields below, and
     * none of them is filled from another.
     */
    private String productID;
    private String target;
    private String screen;
    private String clickText;
    private String productType;
    private String productName;
    /**
     * isCostAvailable, isLoggedIn and enrollClicked are Strings, not booleans, so they can hold
     * any text, including null. Only isFree and isMainCta are primitive booleans.
     */
    private String isCostAvailable;
    private String productValue;
    private String productCost;
    /**
     * Primitive boolean, so it reads false until set and cannot hold null. It has no connection to
     * the String field free further down.
     */
    private boolean isFree;
    /**
     * Holds a third pair of course dates as text, alongside classFrom/classTill and
     * startDate/endDate. Nothing keeps the three pairs in agreement.
     */
    private String liveLearnCourseStartDate;
    private String liveLearnCourseEndDate;
    private String productDuration;
    private String module;
    private String isLoggedIn;
    /**
     * targetID, targetGroupID and superGroupID differ only in letter case from targetId,
     * targetGroupId and superGroupId declared later. They are six distinct fields, and setting one
     * leaves its counterpart untouched.
     */
    private String targetID;
    private String targetGroup;
    private String targetGroupID;
    private String superGroup;
    private String superGroupID;
    /**
     * title and id are separate from courseName, courseId, productName and productID. A reader
     * gets null from one of these if the caller set only another.
     */
    private String title;
    private String id;
    /**
     * Primitive int, so an unset cost reads as 0 and cannot be told apart from a real cost of
     * zero. By contrast, the Strings productCost and costUpfront read null when unset.
     */
    private int cost;
    private String courseType;
    /**
     * Also an int that defaults to 0, and nothing compares it with cost.
     */
    private int oldCost;
    /**
     * Stored and returned as the same Date reference, not a copy. Mutating that Date object,
     * whether through the caller's reference or a getter result, changes what this holder reports.
     */
    private java.util.Date startDate;
    private java.util.Date endDate;
    private String screenName;
    /**
     * This int duration defaults to 0 and is separate from the String fields productDuration and
     * durationDays. None of them is converted into another.
     */
    private int duration;
    private String ctaText;
    private String ctaType;
    private String targetId;
    private String targetName;
    private String targetGroupId;
    private String targetGroupName;
    private String superGroupId;
    private String superGroupName;
    /**
     * Accessed through isMainCta() and setMainCta(boolean), following the JavaBeans boolean
     * pattern, so bean introspection names the property mainCta.
     */
    private boolean isMainCta;
    private String costUpfront;
    private String courseName;
    private String courseId;
    /**
     * String form of the free flag, independent of the boolean isFree, and it holds any text a
     * caller passes, including null.
     */
    private String free;
    /**
     * classFrom and classTill hold dates as text with no parsing or format check, unlike the Date
     * fields startDate and endDate.
     */
    private String classFrom;
    private String classTill;
    private String durationDays;
    /**
     * buttonText, ctaText and clickText are three separate String fields, and setting one does not
     * fill the others.
     */
    private String buttonText;
    private String source;
    private String enrollClicked;
    /**
     * Plain Strings. If several ids or titles are packed into one, the caller does the joining and
     * picks any separator, because this class never splits them.
     */
    private String targetIds;
    private String targetTitles;
    private String targetGroupIds;
    private String targetGroupTitles;
    private String superGroupIds;
    private String superGroupTitles;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIsCostAvailable() {
        return isCostAvailable;
    }

    public void setIsCostAvailable(String isCostAvailable) {
        this.isCostAvailable = isCostAvailable;
    }

    public String getProductValue() {
        return productValue;
    }

    public void setProductValue(String productValue) {
        this.productValue = productValue;
    }

    public String getProductCost() {
        return productCost;
    }

    public void setProductCost(String productCost) {
        this.productCost = productCost;
    }

    /**
     * Named getIsFree rather than isFree, unlike the isMainCta() accessor used for the other
     * primitive boolean.
     */
    public boolean getIsFree() {
        return isFree;
    }

    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getLiveLearnCourseStartDate() {
        return liveLearnCourseStartDate;
    }

    public void setLiveLearnCourseStartDate(String liveLearnCourseStartDate) {
        this.liveLearnCourseStartDate = liveLearnCourseStartDate;
    }

    public String getLiveLearnCourseEndDate() {
        return liveLearnCourseEndDate;
    }

    public void setLiveLearnCourseEndDate(String liveLearnCourseEndDate) {
        this.liveLearnCourseEndDate = liveLearnCourseEndDate;
    }

    public String getProductDuration() {
        return productDuration;
    }

    public void setProductDuration(String productDuration) {
        this.productDuration = productDuration;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(String isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    public String getTargetGroupID() {
        return targetGroupID;
    }

    public void setTargetGroupID(String targetGroupID) {
        this.targetGroupID = targetGroupID;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    public String getSuperGroupID() {
        return superGroupID;
    }

    public void setSuperGroupID(String superGroupID) {
        this.superGroupID = superGroupID;
    }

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

    /**
     * Returns 0 when setCost was never called.
     */
    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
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

    public String getCostUpfront() {
        return costUpfront;
    }

    public void setCostUpfront(String costUpfront) {
        this.costUpfront = costUpfront;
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

    public String getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(String durationDays) {
        this.durationDays = durationDays;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEnrollClicked() {
        return enrollClicked;
    }

    public void setEnrollClicked(String enrollClicked) {
        this.enrollClicked = enrollClicked;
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
