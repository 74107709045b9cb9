/*
 * Holds what a product view reports: product and super group ids and names, target, product type,
 * currency, an int value, a price, two lists, and a text field read back through toBundle(). Every
 * field has its own accessor with no checks, except that items starts as an empty ArrayList while
 * products starts as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ProductViewAttributes {
    private String productId;
    private String superGroup;
    /**
     * products accepts any List of Object and stays null until setProducts is called, unlike
     * items, which begins as an empty list.
     */
    private java.util.List<Object> products;
    private String superGroupName;
    private String target;
    private String productName;
    private String productType;
    private String superGroupId;
    private String currency;
    /**
     * value is an int while price is a double. A price such as 99.5 fits in price as given, but it
     * would have to lose its fraction to go into value.
     */
    private int value;
    /**
     * items is created empty at construction, so getItems returns a list that can be added to
     * right away; setItems replaces that list with the one passed in.
     */
    private java.util.ArrayList<Object> items = new java.util.ArrayList<>();
    private String targetName;
    private double price;
    private String toBundle;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public java.util.List<Object> getProducts() {
        return products;
    }

    public void setProducts(java.util.List<Object> products) {
        this.products = products;
    }

    public String getSuperGroupName() {
        return superGroupName;
    }

    public void setSuperGroupName(String superGroupName) {
        this.superGroupName = superGroupName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * object.
     */
    public java.util.ArrayList<Object> getItems() {
        return items;
    }

    public void setItems(java.util.ArrayList<Object> items) {
        this.items = items;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * toBundle() returns the String last passed to setToBundle, or null if none was passed.
     */
    public String toBundle() {
        return toBundle;
    }

    public void setToBundle(String toBundle) {
        this.toBundle = toBundle;
    }

    // How the passes page describes what it shows: sub type, content type and category.
    private String productSubType;
    private String contentType;
    private String itemCategory;

    public String getProductSubType() { return productSubType; }
    public void setProductSubType(String productSubType) { this.productSubType = productSubType; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getItemCategory() { return itemCategory; }
    public void setItemCategory(String itemCategory) { this.itemCategory = itemCategory; }

    /**
     * superGroup is a separate field from superGroupId and superGroupName, and setting one does
     * not fill the others.
     */
    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }
}
