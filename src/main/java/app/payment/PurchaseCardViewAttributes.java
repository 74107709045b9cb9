/*
 * Mutable holder: each private field is written by its setter and read back by its getter, with no
 * validation, conversion or defaults of its own, so an unset String reads as null, an unset int as
 * 0 and an unset boolean as false. No method reads another field, so fields that look related,
 * such as the validity pairs or the two test counts, are stored apart and may disagree. Callers
 * can fill the fields in any order, and no getter requires its setter to have been called first.
 */
package app.payment;

/** Attributes of a purchase card view: the series, its price and tests, the student's pass state, and the targets. */
public class PurchaseCardViewAttributes {
    /**
     * Display name; it stays null until setName is called, and a null passed in is stored as is.
     */
    private String name;
    private String id;
    /**
     * Price as a whole-number int; the setter takes negative or zero values unchanged, so
     * setPrice(-5) followed by getPrice() returns -5, and a fresh instance reports 0.
     */
    private int price;
    /**
     * Log-in state recorded by the caller; the default false cannot be told apart from an explicit
     * setLoggedIn(false).
     */
    private boolean loggedIn;
    private String screen;
    /**
     * totalTestCount and totalTests are separate ints with separate accessors; setting one leaves
     * the other at its prior value, for example 0 on a fresh instance.
     */
    private int totalTestCount;
    private int totalTests;
    /**
     * Stored in a field named isTrial but exposed through isIsTrial and setIsTrial, so bean-style
     * tools that infer names from accessors see a property called isTrial.
     */
    private boolean isTrial;
    /**
     * Coupon code kept verbatim; nothing trims, upper-cases or checks it.
     */
    private String couponCode;
    /**
     * expired, active and enrolled are independent flags, and the class lets all three be true, or
     * all false, at once.
     */
    private boolean expired;
    private boolean active;
    private boolean enrolled;
    /**
     * eventSource, source and purchaseSource are three distinct Strings, and none defaults to
     * another.
     */
    private String eventSource;
    private String source;
    private String subtitle;
    /**
     * The four validity flags are each set on their own: setUnderValidity(true) does not clear
     * notUnderValidity, and setValid(true) does not clear notValid, so callers must set both
     * members of a pair when they need them to agree.
     */
    private boolean notUnderValidity;
    private boolean underValidity;
    private boolean notValid;
    private boolean valid;
    private boolean free;
    private boolean live;
    private String alias;
    private String examMap;
    /**
     * The plural target, target-group and super-group fields each hold one String; the class
     * neither splits nor joins them and keeps no link to the singular fields below.
     */
    private String targetIds;
    private String targetTitles;
    private String targetGroupIds;
    private String targetGroupTitles;
    private String superGroupIds;
    private String superGroupTitles;
    /**
     * Singular counterparts of the plural fields above, each set through its own setter.
     */
    private String targetId;
    private String targetTitle;
    private String targetGroupId;
    private String targetGroupTitle;
    private String superGroupId;
    private String superGroupTitle;
    private String action;
    private String purchaseSource;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getTotalTestCount() {
        return totalTestCount;
    }

    public void setTotalTestCount(int totalTestCount) {
        this.totalTestCount = totalTestCount;
    }

    public int getTotalTests() {
        return totalTests;
    }

    public void setTotalTests(int totalTests) {
        this.totalTests = totalTests;
    }

    public boolean isIsTrial() {
        return isTrial;
    }

    public void setIsTrial(boolean isTrial) {
        this.isTrial = isTrial;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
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

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isNotUnderValidity() {
        return notUnderValidity;
    }

    public void setNotUnderValidity(boolean notUnderValidity) {
        this.notUnderValidity = notUnderValidity;
    }

    public boolean isUnderValidity() {
        return underValidity;
    }

    public void setUnderValidity(boolean underValidity) {
        this.underValidity = underValidity;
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

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getExamMap() {
        return examMap;
    }

    public void setExamMap(String examMap) {
        this.examMap = examMap;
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
        this.superGroupTitle = superGroupTitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPurchaseSource() {
        return purchaseSource;
    }

    public void setPurchaseSource(String purchaseSource) {
        this.purchaseSource = purchaseSource;
    }
}
