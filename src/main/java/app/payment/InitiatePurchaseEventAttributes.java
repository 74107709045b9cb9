package app.payment;

import android.os.Bundle;

/**
 * What a purchase start reports to Branch: the products (passes, test series, courses), the price
 * and the buyer's pass state at that moment.
 */
public class InitiatePurchaseEventAttributes {
    private String currency = "INR";
    private java.util.ArrayList<Object> items = new java.util.ArrayList<>();
    private String productId = "";
    private String productName = "";
    private String superGroup = "";
    private String superGroupId = "";
    private String target = "";
    private double price;
    private int duration;
    private int quantity = 1;
    private String screen = "";
    private boolean loggedIn;
    private boolean hasExpiredPass;
    private boolean hasActivePass;
    private int hoursLeftBeforePurchase;
    private boolean inGroup;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean getHasExpiredPass() {
        return hasExpiredPass;
    }

    public void setHasExpiredPass(boolean hasExpiredPass) {
        this.hasExpiredPass = hasExpiredPass;
    }

    public boolean getHasActivePass() {
        return hasActivePass;
    }

    public void setHasActivePass(boolean hasActivePass) {
        this.hasActivePass = hasActivePass;
    }

    public int getHoursLeftBeforePurchase() {
        return hoursLeftBeforePurchase;
    }

    public void setHoursLeftBeforePurchase(int hoursLeftBeforePurchase) {
        this.hoursLeftBeforePurchase = hoursLeftBeforePurchase;
    }

    public boolean getInGroup() {
        return inGroup;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    /** The product as one Firebase-style item: id, name, price and quantity in its currency. */
    public Bundle createItem() {
        Bundle item = new Bundle();
        item.putString("item_id", productId);
        item.putString("item_name", productName);
        item.putDouble("price", price);
        item.putLong("quantity", quantity);
        item.putString("currency", currency);
        return item;
    }
}
