/*
 * Holds the attributes of one coupon-use analytics event in private fields, with plain getters and
 * setters that store values unchanged. The three prices and couponApply are int, so only whole
 * numbers fit; a double needs an explicit cast, which truncates. Unset strings stay null and unset
 * numbers 0.
 */
package tracking;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CouponUsedAttributes {
    private String selectedValue;
    private String couponCode;
    private String currency;
    private int finalPrice;
    private String productId;
    private String productName;
    private String screen;
    private int couponApply;
    private int originalPrice;

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getCouponCode() {
        return couponCode;
    }

    /**
     * Null and empty codes are both stored.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    /**
     * No check ties finalPrice to originalPrice; a final price above the original is stored as
     * given.
     */
    public void setFinalPrice(int finalPrice) {
        this.finalPrice = finalPrice;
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

    public int getCouponApply() {
        return couponApply;
    }

    public void setCouponApply(int couponApply) {
        this.couponApply = couponApply;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }
}
