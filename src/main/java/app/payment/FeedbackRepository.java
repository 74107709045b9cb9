/*
 * Holds ten attributes of one purchase event, all accessed through plain getters and setters with
 * no logic. Strings hold the ids, coupon, currency and screen; ints hold the amounts, quantity and
 * duration; and a list holds the product names.
 */
package app.payment;

/** Attributes of a subscription purchase: the transaction, the pass bought, its price and duration. */
public class FeedbackRepository {
    private String transId;
    private String coupon;
    private String currency;
    /**
     * finalAmount and oldCost are plain ints that read 0 when unset. They are not checked against
     * each other or against currency, and nothing here computes a discount from them.
     */
    private int finalAmount;
    private String productId;
    /**
     * The list is stored as given and is typed List<Object>, so any element type is accepted and
     * later changes to the caller's list show through getProductNames.
     */
    private java.util.List<Object> productNames;
    private String screen;
    private int quantity;
    private int durationInDays;
    private int oldCost;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(int finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public java.util.List<Object> getProductNames() {
        return productNames;
    }

    public void setProductNames(java.util.List<Object> productNames) {
        this.productNames = productNames;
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

    public int getDurationInDays() {
        return durationInDays;
    }

    public void setDurationInDays(int durationInDays) {
        this.durationInDays = durationInDays;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
    }
}
