/*
 * Holds the values of one analytics event as plain mutable fields, each with a getter and a
 * setter; nothing is checked or derived. Unset strings and the list read as null, while the two
 * prices read as 0.0. productID and productId are separate fields. getSuperGroupID,
 * getSuperGroupId and their setters all share the single superGroupID field. superGroup,
 * superGroupName, superGroupIds and superGroupNames are each a field of their own.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AddToWishlistEventAttributes {
    private String productID;
    private String superGroup;
    private String superGroupID;
    private String pricing;
    private String contentName;
    private String value;
    private String currency;
    private String contentType;
    private String contentCategory;
    /**
     * setItems keeps the caller's list itself, so later changes to it, or to the list returned by
     * getItems, show up in this object.
     */
    private java.util.ArrayList<Object> items;
    /**
     * Separate from productID above; setting one leaves the other as it was.
     */
    private String productId;
    /**
     * Prices are doubles that read 0.0 when never set, unlike value, which is a string and stays
     * null.
     */
    private double originalPrice;
    private String productName;
    private double price;
    private String itemType;
    /**
     * The plural ids and names are single strings; any joining of several values is left to
     * whoever sets them.
     */
    private String superGroupIds;
    private String superGroupNames;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getSuperGroupID() {
        return superGroupID;
    }

    public void setSuperGroupID(String superGroupID) {
        this.superGroupID = superGroupID;
    }

    public String getPricing() {
        return pricing;
    }

    public void setPricing(String pricing) {
        this.pricing = pricing;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public java.util.ArrayList<Object> getItems() {
        return items;
    }

    public void setItems(java.util.ArrayList<Object> items) {
        this.items = items;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSuperGroupIds() {
        return superGroupIds;
    }

    public void setSuperGroupIds(String superGroupIds) {
        this.superGroupIds = superGroupIds;
    }

    public String getSuperGroupNames() {
        return superGroupNames;
    }

    public void setSuperGroupNames(String superGroupNames) {
        this.superGroupNames = superGroupNames;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    /**
     * Same field as getSuperGroupID, so whichever of the two setters ran last decides what both
     * getters return.
     */
    public String getSuperGroupId() {
        return superGroupID;
    }

    /**
     * Writes superGroupID, exactly as setSuperGroupID does.
     */
    public void setSuperGroupId(String superGroupId) {
        this.superGroupID = superGroupId;
    }

    private String productType;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    private String superGroupName;

    public String getSuperGroupName() {
        return superGroupName;
    }

    public void setSuperGroupName(String superGroupName) {
        this.superGroupName = superGroupName;
    }
}
