/*
 * Holds the values one test-series enrolment event reports: text fields for ids, titles, exam and
 * screen, an int price, and several boolean state flags. Each has a plain getter and setter, with
 * the booleans read through is-methods. Unset Strings read as null, the int as 0 and the booleans
 * as false. No flag is derived from another or from price, so the caller must set each one to keep
 * them consistent.
 */
package eventattributes;

/** Attributes of a test series enrolment: the series, its price, the student's exam and pass state, and the series' targets. */
public class TestSeriesEnrolledAttributes {
    private String productName;
    private String productId;
    /**
     * An int, so an unset price is 0 and fractional prices cannot be held.
     */
    private int price;
    private String exam;
    /**
     * Separate from exam, so the two may hold different values; nothing compares them.
     */
    private String selectedExam;
    private String screen;
    /**
     * expired and active are independent booleans, so both can be true at once, and both start as
     * false.
     */
    private boolean expired;
    private boolean active;
    private String source;
    /**
     * notValid is not the negation of valid: each has its own setter, so both may be true or both
     * false unless the caller sets them as opposites.
     */
    private boolean notValid;
    private boolean valid;
    /**
     * Not derived from price; a price of 0 leaves free false unless setFree(true) is called.
     */
    private boolean free;
    /**
     * Each id has its paired title field below (target, targetGroup, superGroup), and no setter
     * keeps a pair in step.
     */
    private String targetId;
    private String targetTitle;
    private String targetGroupId;
    private String targetGroupTitle;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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
}
