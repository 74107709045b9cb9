/*
 * Stores the details of one promotion for an analytics event: its identifiers and names, its image
 * and link, its display window and an optional countdown timer. Every value is kept exactly as
 * set. Dates and times are plain strings that are never parsed or compared, so the class does not
 * check that showFrom comes before showTill or that the timer values are well formed.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectPromotionEventAttributes {
    private String promotionId;
    private String promotionName;
    private String creativeName;
    private String creativeSlot;
    private String locationId;
    /**
     * imageURL and deepLink are stored as given, with no parsing into a URL, so a malformed value
     * is kept unchanged.
     */
    private String imageURL;
    private String deepLink;
    /**
     * Stored as text in whatever format the caller uses, and no code here orders or validates the
     * two ends of the window.
     */
    private String showFrom;
    private String showTill;
    /**
     * This is a primitive, so it reads false until set, and the three timer strings below are kept
     * whether it is true or false.
     */
    private boolean enableTimer;
    private String timerStartTime;
    private String timerEndTime;
    private String timerText;
    private String itemName;

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getCreativeName() {
        return creativeName;
    }

    public void setCreativeName(String creativeName) {
        this.creativeName = creativeName;
    }

    public String getCreativeSlot() {
        return creativeSlot;
    }

    public void setCreativeSlot(String creativeSlot) {
        this.creativeSlot = creativeSlot;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getShowFrom() {
        return showFrom;
    }

    public void setShowFrom(String showFrom) {
        this.showFrom = showFrom;
    }

    public String getShowTill() {
        return showTill;
    }

    public void setShowTill(String showTill) {
        this.showTill = showTill;
    }

    /**
     * Read with a get prefix rather than is, so callers use getEnableTimer().
     */
    public boolean getEnableTimer() {
        return enableTimer;
    }

    public void setEnableTimer(boolean enableTimer) {
        this.enableTimer = enableTimer;
    }

    public String getTimerStartTime() {
        return timerStartTime;
    }

    public void setTimerStartTime(String timerStartTime) {
        this.timerStartTime = timerStartTime;
    }

    public String getTimerEndTime() {
        return timerEndTime;
    }

    public void setTimerEndTime(String timerEndTime) {
        this.timerEndTime = timerEndTime;
    }

    public String getTimerText() {
        return timerText;
    }

    public void setTimerText(String timerText) {
        this.timerText = timerText;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * itemName is independent of promotionName and creativeName, and setting it changes neither.
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
