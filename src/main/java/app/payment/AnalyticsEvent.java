/*
 * Carries the values of one analytics event as fifty-two String fields, each with a plain getter
 * and setter. Nothing is validated, combined or defaulted, so every field reads null until its
 * setter runs. Many names overlap without being linked: eventCategory, category and
 * globalCategory, eventLabel and label, eventAction and action, eventDetail and eventDetails, and
 * detail and details are all separate fields. A reader must ask for the same field that was
 * written. Even numeric-sounding values such as eventValue are held as text.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnalyticsEvent {
    /**
     * screenName, screen, screenLabel, screenWithId, screenId and screenDetails are six
     * independent fields; setting the name fills none of the others.
     */
    private String screenName;
    private String eventLabel;
    private String eventAction;
    private String eventCategory;
    /**
     * Stored as text, so "10" and "10.0" stay different values; any number has to be formatted
     * before it is set.
     */
    private String eventValue;
    private String screen;
    /**
     * Kept apart from fromScreenPath and toScreenPath below; each of the three holds only what its
     * own setter last stored.
     */
    private String screenPath;
    private String entityName;
    private String entityType;
    /**
     * fromScreen and toScreen form a pair, but each setter touches only its own side, so either
     * can be set without the other.
     */
    private String fromScreen;
    private String toScreen;
    private String fromScreenPath;
    private String toScreenPath;
    private String clickText;
    /**
     * The global and internal category and label pairs sit beside eventCategory, eventLabel,
     * category and label; no category or label is copied into another.
     */
    private String globalCategory;
    private String globalLabel;
    private String internalCategory;
    private String internalLabel;
    private String category;
    /**
     * Separate from category; nothing here appends an id, so the caller stores the combined text
     * as it wants it read.
     */
    private String categoryWithId;
    private String label;
    private String screenWithId;
    private String action;
    private String eventId;
    private String eventName;
    private String checkoutReason;
    private String screenLabel;
    private String name;
    private String details;
    private String moduleName;
    private String eventType;
    private String buttonName;
    private String clickedItem;
    /**
     * itemId, eventId, sectionId, screenId, objectID and targetId are each their own text field;
     * no id is shared between them.
     */
    private String itemId;
    private String courseName;
    private String sectionName;
    private String sectionId;
    private String eventDetails;
    private String screenDetails;
    private String objectName;
    private String objectType;
    /**
     * Spelled with a capital ID, and its accessors keep that spelling as getObjectID and
     * setObjectID.
     */
    private String objectID;
    /**
     * A plain string, not an Android Context.
     */
    private String context;
    private String eventGroup;
    private String screenId;
    private String target;
    private String targetId;
    /**
     * Not the same field as eventDetails above; each accessor pair reads and writes only its own
     * field.
     */
    private String eventDetail;
    private String cta;
    /**
     * Distinct from details above in the same way.
     */
    private String detail;
    private String value;
    /**
     * value and key are one more free-standing pair; the class gives them no meaning and no link
     * to each other.
     */
    private String key;

    /**
     * Getters return the field as stored, null when never set; no getter in this class computes
     * anything.
     */
    public String getScreenName() {
        return screenName;
    }

    /**
     * Setters overwrite without checks; null or empty text is kept as given, and a later call
     * replaces it.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    /**
     * Reads eventAction, not action; the two never stay in step.
     */
    public String getEventAction() {
        return eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenPath() {
        return screenPath;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getFromScreen() {
        return fromScreen;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }

    public String getToScreen() {
        return toScreen;
    }

    public void setToScreen(String toScreen) {
        this.toScreen = toScreen;
    }

    public String getFromScreenPath() {
        return fromScreenPath;
    }

    public void setFromScreenPath(String fromScreenPath) {
        this.fromScreenPath = fromScreenPath;
    }

    public String getToScreenPath() {
        return toScreenPath;
    }

    public void setToScreenPath(String toScreenPath) {
        this.toScreenPath = toScreenPath;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getGlobalCategory() {
        return globalCategory;
    }

    public void setGlobalCategory(String globalCategory) {
        this.globalCategory = globalCategory;
    }

    public String getGlobalLabel() {
        return globalLabel;
    }

    public void setGlobalLabel(String globalLabel) {
        this.globalLabel = globalLabel;
    }

    public String getInternalCategory() {
        return internalCategory;
    }

    public void setInternalCategory(String internalCategory) {
        this.internalCategory = internalCategory;
    }

    public String getInternalLabel() {
        return internalLabel;
    }

    public void setInternalLabel(String internalLabel) {
        this.internalLabel = internalLabel;
    }

    /**
     * Reads category only; eventCategory, globalCategory and internalCategory are left untouched.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryWithId() {
        return categoryWithId;
    }

    public void setCategoryWithId(String categoryWithId) {
        this.categoryWithId = categoryWithId;
    }

    /**
     * Reads label only, independent of eventLabel, globalLabel and internalLabel.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getScreenWithId() {
        return screenWithId;
    }

    public void setScreenWithId(String screenWithId) {
        this.screenWithId = screenWithId;
    }

    /**
     * Returns action as stored, even when only eventAction was set.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCheckoutReason() {
        return checkoutReason;
    }

    public void setCheckoutReason(String checkoutReason) {
        this.checkoutReason = checkoutReason;
    }

    public String getScreenLabel() {
        return screenLabel;
    }

    public void setScreenLabel(String screenLabel) {
        this.screenLabel = screenLabel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getClickedItem() {
        return clickedItem;
    }

    public void setClickedItem(String clickedItem) {
        this.clickedItem = clickedItem;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Reads eventDetails; getEventDetail further down reads the singular field.
     */
    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public String getScreenDetails() {
        return screenDetails;
    }

    public void setScreenDetails(String screenDetails) {
        this.screenDetails = screenDetails;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Accessor spelled with ID to match objectID; there is no getObjectId.
     */
    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public void setEventGroup(String eventGroup) {
        this.eventGroup = eventGroup;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Reads eventDetail, the singular field, not eventDetails.
     */
    public String getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(String eventDetail) {
        this.eventDetail = eventDetail;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Reads value as text; any numeric use must parse it.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the stored key, or null if setKey was never called.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
