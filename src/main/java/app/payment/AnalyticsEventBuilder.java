/*
 * Holds the attributes of one analytics event as a plain mutable bean: each private field is read
 * by its getter and replaced by its setter, with no validation, copying or chaining, since every
 * setter returns void. No constructor sets anything, so String fields read null and the boolean
 * flag reads false until a setter runs. Two pairs need care: the timer flag is kept both as a
 * boolean and as text, and deep links sit in two fields whose names differ only in case.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnalyticsEventBuilder {
    private String promotionId;
    private String promotionName;
    private String creativeName;
    private String creativeSlot;
    private String locationId;
    private String imageUrl;
    /**
     * Separate from deeplink below; getDeepLink and getDeeplink each return only the field their
     * own setter wrote, so a caller must pick the one its event reads.
     */
    private String deepLink;
    private String showFrom;
    private String showTill;
    /**
     * Boolean form of the timer flag, read by isEnableTimer(); it is written both by
     * setIsEnableTimer and by setEnableTimer(boolean), but not by setEnableTimer(String).
     */
    private boolean isEnableTimer;
    private String timerStartTime;
    private String timerEndTime;
    private String timerText;
    private String itemName;
    private String eventCategory;
    private String eventLabel;
    private String key;
    private String position;
    private String screen;
    private String imageName;
    private String title;
    private String id;
    private String productId;
    private String productName;
    private String deeplink;
    /**
     * Text form of the timer flag, returned by getEnableTimer(); it stays null until one of the
     * two setEnableTimer overloads runs.
     */
    private String enableTimer;
    private String currentScreen;
    private String dataAction;
    private String dataPayLoad;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public boolean isEnableTimer() {
        return isEnableTimer;
    }

    /**
     * Writes only the boolean; after setEnableTimer(true) then setIsEnableTimer(false),
     * isEnableTimer() is false while getEnableTimer() still returns "true".
     */
    public void setIsEnableTimer(boolean isEnableTimer) {
        this.isEnableTimer = isEnableTimer;
    }

    /** The banner's timer flag, as the banner events read it. */
    public void setEnableTimer(boolean enableTimer) {
        // Keeps both forms in step: setEnableTimer(false) leaves isEnableTimer() false and
        // getEnableTimer() returning "false". A call with a literal true or false, or any
        // primitive boolean, picks this overload; a null literal picks the String one, and a null
        // Boolean object would be unboxed here and throw a NullPointerException.
        this.isEnableTimer = enableTimer;
        this.enableTimer = String.valueOf(enableTimer);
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

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Returns the lower-case field, not deepLink; see the note on deepLink above.
     */
    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getEnableTimer() {
        return enableTimer;
    }

    /**
     * Writes only the text form and leaves the boolean alone, so setEnableTimer("true") keeps
     * isEnableTimer() false if it was false. The text is stored as given, with no check that it
     * reads true or false.
     */
    public void setEnableTimer(String enableTimer) {
        this.enableTimer = enableTimer;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    public void setCurrentScreen(String currentScreen) {
        this.currentScreen = currentScreen;
    }

    public String getDataAction() {
        return dataAction;
    }

    public void setDataAction(String dataAction) {
        this.dataAction = dataAction;
    }

    public String getDataPayLoad() {
        return dataPayLoad;
    }

    public void setDataPayLoad(String dataPayLoad) {
        this.dataPayLoad = dataPayLoad;
    }
}
