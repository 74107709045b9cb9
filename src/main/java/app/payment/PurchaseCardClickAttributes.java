/*
 * Each of the eighteen fields is stored and returned by a plain accessor: product name, id and int
 * cost, selected exam and target, screen, sub section, four pass-state flags, a free flag, and six
 * target and group strings. Nothing here derives or validates a field, so the flags and strings
 * hold exactly what the caller set.
 */
package app.payment;

/** Attributes of a purchase card click on a test row: the series, the student's exam and pass state, and the targets. */
public class PurchaseCardClickAttributes {
    private String productName;
    private String productId;
    /**
     * productCost is an int defaulting to 0, so a card whose cost was never set reads as costing 0
     * even when free is false.
     */
    private int productCost;
    private String selectedExam;
    private String selectedTarget;
    private String screen;
    /**
     * passExpired, passActive, passUnderValidity and passNotUnderValidity are four independent
     * booleans, each false by default. Setting one does not update the others, so the caller
     * decides which combination is sent; for example, setting passActive to true leaves
     * passExpired false only because false is its default.
     */
    private boolean passExpired;
    private boolean passActive;
    private String subSection;
    private boolean passNotUnderValidity;
    private boolean passUnderValidity;
    /**
     * free is a primitive boolean, so its accessor is isFree rather than getFree, matching the
     * other flags.
     */
    private boolean free;
    /**
     * The six id and title fields are single Strings. The class stores each as given and keeps no
     * link between an ids field and its titles field.
     */
    private String targetIds;
    private String targetTitles;
    private String targetGroupIds;
    private String targetGroupTitles;
    private String superGroupIds;
    private String superGroupTitles;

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

    public int getProductCost() {
        return productCost;
    }

    public void setProductCost(int productCost) {
        this.productCost = productCost;
    }

    public String getSelectedExam() {
        return selectedExam;
    }

    public void setSelectedExam(String selectedExam) {
        this.selectedExam = selectedExam;
    }

    public String getSelectedTarget() {
        return selectedTarget;
    }

    public void setSelectedTarget(String selectedTarget) {
        this.selectedTarget = selectedTarget;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    /**
     * Returns false until setPassExpired(true) is called.
     */
    public boolean isPassExpired() {
        return passExpired;
    }

    public void setPassExpired(boolean passExpired) {
        this.passExpired = passExpired;
    }

    public boolean isPassActive() {
        return passActive;
    }

    public void setPassActive(boolean passActive) {
        this.passActive = passActive;
    }

    public String getSubSection() {
        return subSection;
    }

    public void setSubSection(String subSection) {
        this.subSection = subSection;
    }

    public boolean isPassNotUnderValidity() {
        return passNotUnderValidity;
    }

    public void setPassNotUnderValidity(boolean passNotUnderValidity) {
        this.passNotUnderValidity = passNotUnderValidity;
    }

    public boolean isPassUnderValidity() {
        return passUnderValidity;
    }

    public void setPassUnderValidity(boolean passUnderValidity) {
        this.passUnderValidity = passUnderValidity;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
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
