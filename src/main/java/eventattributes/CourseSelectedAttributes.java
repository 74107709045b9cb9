/*
 * Carries the values one course-selection analytics event reports, each in a private field behind
 * a plain getter and setter. Callers set whichever values they have, in any order and as often as
 * they like, with the last call winning, and read them back later. Nothing is validated or
 * derived, and a field never set reads as null, or as 0 for quantity.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseSelectedAttributes {
    private String target;
    private String targetId;
    private String screen;
    private String productType;
    private String productID;
    private String productName;
    /**
     * Separate from productID above even though the names differ only in letter case: each has its
     * own getter and setter, and setting one leaves the other untouched.
     */
    private String productid;
    private String productTitle;
    /**
     * Kept apart from screen: neither setter fills the other, so a caller that wants both reported
     * must call both.
     */
    private String screenName;
    private String screenType;
    /**
     * A primitive int, so an unset quantity reads as 0 and cannot show that it is absent; no range
     * check is made, so negative values pass through.
     */
    private int quantity;
    /**
     * Both prices are held as text, so their format is whatever the caller passes; nothing here
     * parses them or compares oldPrice with price.
     */
    private String oldPrice;
    private String price;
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

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
