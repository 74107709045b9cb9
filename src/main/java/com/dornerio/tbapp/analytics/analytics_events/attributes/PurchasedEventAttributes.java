/*
 * Holds the attributes of a purchase event, such as product, amount, coupon, currency, screen and
 * payment details, each behind its own getter and setter. Almost every value is a String, while
 * finalAmount is a double and the payment details sit in a nested PaymentEventAttributes object.
 * No field is checked, derived or defaulted beyond Java's own defaults, so unset Strings read back
 * as null, finalAmount as 0.0 and the nested object as null. The caller fills the fields it has
 * before reading them back.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PurchasedEventAttributes {
    private String transID;
    private String productName;
    private String productID;
    /**
     * A double, so fractional amounts are binary approximations: a caller that computes 0.1 + 0.2
     * stores 0.30000000000000004 here rather than exactly 0.3. An unset amount reads as 0.0, the
     * same as a purchase with a zero amount.
     */
    private double finalAmount;
    private String ecard;
    /**
     * coupon and couponCode are two separate fields, and setting one does not fill the other.
     */
    private String coupon;
    private String currency;
    private String screen;
    private String productCategory;
    private String productType;
    private String paymentCategory;
    /**
     * A flag held as a String, apart from ecard, and its form is whatever the caller passes.
     */
    private String isEcard;
    private String tabName;
    private String couponCode;
    /**
     * titles and title are separate fields, both plain Strings, and titles is not split or joined
     * here.
     */
    private String titles;
    private String title;
    /**
     * Both durationInDays and oldCost are Strings, so no number parsing happens here, and a value
     * like "30" is stored and returned as text.
     */
    private String durationInDays;
    private String oldCost;
    /**
     * Stored by reference: the getter returns the same PaymentEventAttributes object the setter
     * received, so later changes to that object show up here too.
     */
    private PaymentEventAttributes paymentEventAttributes;
    private String paymentType;

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public double getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(double finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getEcard() {
        return ecard;
    }

    public void setEcard(String ecard) {
        this.ecard = ecard;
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPaymentCategory() {
        return paymentCategory;
    }

    public void setPaymentCategory(String paymentCategory) {
        this.paymentCategory = paymentCategory;
    }

    public String getIsEcard() {
        return isEcard;
    }

    public void setIsEcard(String isEcard) {
        this.isEcard = isEcard;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDurationInDays() {
        return durationInDays;
    }

    public void setDurationInDays(String durationInDays) {
        this.durationInDays = durationInDays;
    }

    public String getOldCost() {
        return oldCost;
    }

    public void setOldCost(String oldCost) {
        this.oldCost = oldCost;
    }

    public PaymentEventAttributes getPaymentEventAttributes() {
        return paymentEventAttributes;
    }

    public void setPaymentEventAttributes(PaymentEventAttributes paymentEventAttributes) {
        this.paymentEventAttributes = paymentEventAttributes;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
