/*
 * Holds the values of one course-purchase analytics event: text fields for ids, coupon, currency,
 * product and screen, and int fields for amounts. Each value sits behind a plain getter and
 * setter, and any can be set in any order. An unset String reads as null and an unset int as 0.
 * Nothing is validated, and no amount is computed from the others.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectCourseEventAttributes {
    /**
     * Stored as given; an event without a transaction leaves this null.
     */
    private String transactionId;
    /**
     * Null when no coupon was set; nothing here checks the code or applies it to cost.
     */
    private String couponCode;
    private String currency;
    /**
     * An int, so fractional amounts cannot be held, and an unset cost reads as 0, the same as a
     * zero price.
     */
    private int cost;
    private String productId;
    private String productName;
    private String screen;
    /**
     * Also a primitive int defaulting to 0, and not multiplied into cost anywhere here.
     */
    private int quantity;
    /**
     * Kept beside cost with no check that it is higher, so equal or lower values are stored
     * unchanged.
     */
    private int oldCost;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
    }
}
