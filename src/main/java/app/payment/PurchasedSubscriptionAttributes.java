/*
 * Mutable holder that stores whatever its setters receive and returns it from the matching getter;
 * there is no validation, and unset fields read as null, 0 or 0.0.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PurchasedSubscriptionAttributes {
    /**
     * Transaction id string kept as passed; null is accepted.
     */
    private String transactionId;
    private String coupon;
    private String currency;
    /**
     * value and amount are separate doubles; the class never derives one from the other or from
     * quantity, so value 0.0 with amount 499.0 is a state it accepts.
     */
    private double value;
    private String productId;
    private String productName;
    private String screen;
    /**
     * quantity and duration are ints with no unit or range recorded here; a negative duration is
     * stored as given.
     */
    private int quantity;
    private int duration;
    private double amount;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
