/*
 * Mutable holder whose setters store each argument unchanged and whose getters return it, with no
 * checks or derived values; unset Strings read as null and unset numbers as 0.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PurchaseEventAttributes {
    private String passId;
    private String passTitle;
    private String source;
    private String screenName;
    /**
     * quantity is a long while both costs are ints, so a caller holding a long cost must narrow it
     * before calling setCost or setOldCost.
     */
    private long quantity;
    /**
     * oldCost and cost are independent; nothing computes a discount from them or requires oldCost
     * to be at least cost.
     */
    private int oldCost;
    private int cost;
    private String currency;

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

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
