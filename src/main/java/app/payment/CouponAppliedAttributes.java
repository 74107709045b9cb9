/*
 * Holds the attributes of a coupon event as a plain bean whose setters store values unchanged and
 * whose getters return them. Many fields carry the same idea in different forms: success appears
 * as two booleans and an int, prices and amounts as int, double and String, and the product id as
 * two fields whose names differ only in case. None is derived from another, so a caller must fill
 * the exact fields its reader uses, and the primitive fields read 0 or false until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CouponAppliedAttributes {
    /**
     * success, couponSuccessful and isSuccess are three independent flags; setSuccess(true) leaves
     * getCouponSuccessful() false and getIsSuccess() 0.
     */
    private boolean success;
    private String currency;
    /**
     * price, productCost, finalAmount and discount are text, so their number format and any
     * currency symbol are whatever the caller passed; currency is a separate field.
     */
    private String price;
    private String discount;
    private String couponCode;
    /**
     * productid and productId further down are two distinct fields; getProductid returns only what
     * setProductid stored.
     */
    private String productid;
    private String productTitle;
    private String screenName;
    private String screenType;
    /**
     * cost, oldCost, currentPrice, originalPrice and the two discount amounts are int, so they
     * hold whole units only; a fractional amount must be converted before it is set, and a cast
     * such as (int) 499.9 gives 499. Unset, each reads 0, which cannot be told apart from a real
     * zero.
     */
    private int cost;
    private int oldCost;
    /**
     * platform and client are free text, stored as given.
     */
    private String platform;
    private boolean couponSuccessful;
    /**
     * discountedAmount and discountAmount are separate ints; nothing here computes either from the
     * prices.
     */
    private int discountedAmount;
    private int discountAmount;
    /**
     * coupon and couponCode hold the code separately; each getter returns only its own field.
     */
    private String coupon;
    private String passId;
    private String passTitle;
    private String passDuration;
    private String screen;
    private String productCategory;
    private int currentPrice;
    private int originalPrice;
    /**
     * An int, not a boolean, so it accepts any number; nothing here ties it to success or
     * couponSuccessful.
     */
    private int isSuccess;
    /**
     * value and discountValue are doubles, the only fractional amounts in this class; like the
     * ints they read 0.0 until set.
     */
    private double value;
    private double discountValue;
    private String productName;
    private String productType;
    private String label;
    private String finalAmount;
    private String productId;
    private String client;
    private String productCost;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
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

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean getCouponSuccessful() {
        return couponSuccessful;
    }

    public void setCouponSuccessful(boolean couponSuccessful) {
        this.couponSuccessful = couponSuccessful;
    }

    public int getDiscountedAmount() {
        return discountedAmount;
    }

    public void setDiscountedAmount(int discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(int discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getPassTitle() {
        return passTitle;
    }

    public void setPassTitle(String passTitle) {
        this.passTitle = passTitle;
    }

    public String getPassDuration() {
        return passDuration;
    }

    public void setPassDuration(String passDuration) {
        this.passDuration = passDuration;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getProductCost() {
        return productCost;
    }

    public void setProductCost(String productCost) {
        this.productCost = productCost;
    }

    // The passes a coupon was tried on and the price it leaves, as the pass screens report them.
    private String passIds;
    /**
     * Each plural pass field is a single String, so a list of several passes is stored in whatever
     * joined form the caller builds, and the singular passId, passTitle and passDuration above
     * stay unchanged when these are set.
     */
    private String passTitles;
    private String passDurations;
    private String passType;
    /**
     * Another whole-number price, separate from finalAmount above, which is text; setting one does
     * not fill the other.
     */
    private int finalPrice;

    public String getPassIds() { return passIds; }
    public void setPassIds(String passIds) { this.passIds = passIds; }
    public String getPassTitles() { return passTitles; }
    public void setPassTitles(String passTitles) { this.passTitles = passTitles; }
    public String getPassDurations() { return passDurations; }
    public void setPassDurations(String passDurations) { this.passDurations = passDurations; }
    public String getPassType() { return passType; }
    public void setPassType(String passType) { this.passType = passType; }
    public int getFinalPrice() { return finalPrice; }
    public void setFinalPrice(int finalPrice) { this.finalPrice = finalPrice; }
}
