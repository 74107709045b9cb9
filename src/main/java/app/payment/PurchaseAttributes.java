/*
 * Describes one purchase with nineteen fields, each with a plain getter and setter: currency,
 * value, quantity, item and product ids, names and categories, price, screen, pass id and title,
 * source, screen name, and old and new costs. Nothing computes a value from others, so totals such
 * as value are whatever the caller stored.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PurchaseAttributes {
    private String currency;
    /**
     * value and price are doubles, but oldValue, oldCost and cost are ints. A price of 499.0 can
     * be stored as given, while an old cost of 599.99 has to be cast to int by the caller before
     * setOldCost accepts it.
     */
    private double value;
    /**
     * quantity is a long defaulting to 0; nothing multiplies it by price to get value.
     */
    private long quantity;
    private String itemId;
    private String itemName;
    private String itemCategory;
    /**
     * itemCategory2 is a separate field from itemCategory, and either can be set without the
     * other.
     */
    private String itemCategory2;
    private double price;
    private String productId;
    private String productName;
    private String productType;
    /**
     * screen and screenName are two separate fields; setting one leaves the other null.
     */
    private String screen;
    private int oldValue;
    private String passId;
    private String passTitle;
    private String source;
    private String screenName;
    private int oldCost;
    private int cost;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns the stored double unchanged, or 0.0 if setValue was never called.
     */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public String getItemCategory2() {
        return itemCategory2;
    }

    public void setItemCategory2(String itemCategory2) {
        this.itemCategory2 = itemCategory2;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getOldValue() {
        return oldValue;
    }

    public void setOldValue(int oldValue) {
        this.oldValue = oldValue;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getOldCost() {
        return oldCost;
    }

    public void setOldCost(int oldCost) {
        this.oldCost = oldCost;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
