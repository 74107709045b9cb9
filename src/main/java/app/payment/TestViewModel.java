/*
 * A mutable holder of twelve purchase attributes, each a private field with a plain getter and
 * setter. Nothing is computed or checked: a reader gets back exactly what the caller last set,
 * with null for an unset string or list and 0 for an unset int.
 */
package app.payment;

/** Attributes of a pass purchase: the pass, its price and duration, the coupon and the items bought. */
public class TestViewModel {
    private String productId;
    private String productType;
    /**
     * Held apart from cost; no setter relates the two, and any int, negative ones included, is
     * stored as given.
     */
    private int oldCost;
    private String coupon;
    private String passType;
    private int durationInDays;
    /**
     * Typed as a list of Object, so it can mix items of any class; a reader has to check each
     * element's type before using it.
     */
    private java.util.List<Object> products;
    private String productName;
    private String currency;
    private int cost;
    private String itemType;
    private String itemCategory;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public int getDurationInDays() {
        return durationInDays;
    }

    public void setDurationInDays(int durationInDays) {
        this.durationInDays = durationInDays;
    }

    public java.util.List<Object> getProducts() {
        return products;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getProducts; null is stored too.
     */
    public void setProducts(java.util.List<Object> products) {
        this.products = products;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }
}
