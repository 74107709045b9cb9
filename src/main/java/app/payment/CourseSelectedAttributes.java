/*
 * Holds the attributes of a course-selected analytics event in private fields with plain getters
 * and setters. Nothing here reads, checks or converts a value. Several fields are declared further
 * down, next to their accessors, rather than at the top; this has no effect on behaviour because
 * none of them has an initializer. Some names differ only by case or an underscore, such as
 * productID and productid, or targetId and target_id. Each is its own field with its own
 * accessors, so filling one leaves the other null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseSelectedAttributes {
    private String target;
    private String targetId;
    private String screen;
    private String productType;
    private String productID;
    private String productName;
    private String productid;
    private String productTitle;
    private String screenName;
    private String screenType;
    /**
     * quantity, oldPrice and price are primitive ints, so each reads 0 until set and cannot hold a
     * fractional amount. Nothing checks that price is below oldPrice or that quantity is positive.
     */
    private int quantity;
    private int oldPrice;
    private int price;
    /**
     * currency is free text with no check tying it to price, and the code neither validates nor
     * formats it.
     */
    private String currency;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(int oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * course_id is separate from productID and productid, and nothing copies a course id into
     * either.
     */
    private String course_id;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    private String courseCategory;

    public String getCourseCategory() {
        return courseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        this.courseCategory = courseCategory;
    }

    /**
     * targetName sits beside target and targetId as a third independent target field.
     */
    private String targetName;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    private String target_id;

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    /**
     * courseName is independent of productName and productTitle, so set whichever one the
     * receiving side reads.
     */
    private String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
