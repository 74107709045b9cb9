/*
 * Carries one payment choice with product, screen, category, coupon, discount, amount and type. It
 * is either filled at once by the eight-argument constructor or built empty and filled through the
 * setters, and the getters return what was stored with no check that the discount and amount fit
 * together.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PaymentTypeAttributes {
    private String productID;
    private String productName;
    /**
     * amount and discountValue are doubles that default to 0.0 under the no-argument constructor;
     * nothing here derives one from the other.
     */
    private double amount;
    private String screen;
    private String category;
    private String coupon;
    private double discountValue;
    private String type;

    /**
     * Leaves every field at its default, which is null for text and 0.0 for the two doubles, for
     * callers that fill it through setters.
     */
    public PaymentTypeAttributes() {
    }

    /** part is how the price is split (category), payment which part is paid now (type). */
    public PaymentTypeAttributes(String productName, String productID, String screen, String part, String coupon,
                                 double discountValue, double amount, String payment) {
        // Arguments are taken by position in a different order from the fields: productName comes
        // before productID, and discountValue before amount. For example, new
        // PaymentTypeAttributes("Course", "p1", "checkout", part, null, 50.0, 450.0, payment)
        // stores discountValue 50.0 and amount 450.0. Swapping the two doubles would still compile
        // and store them the other way round.
        this.productName = productName;
        this.productID = productID;
        this.screen = screen;
        this.category = part;
        this.coupon = coupon;
        this.discountValue = discountValue;
        this.amount = amount;
        this.type = payment;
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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
