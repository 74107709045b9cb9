/*
 * Stores the attributes of a course-selection analytics event, each in a private field with a
 * plain getter and setter, and no method reads one field to fill another. Position and identity
 * each come in several forms: position as an int plus the Strings itemPosition and index, and
 * identity as the Strings id, itemId, productId and typeId. Each is independent, so a caller that
 * wants several filled must set each one. A reader gets null, or 0 for position, wherever nothing
 * was set. The accessors for productId and productName sit at the end of the class, away from
 * their fields, which changes nothing at runtime.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseSelectAttributes {
    private String productId;
    private String productName;
    private String typeId;
    /**
     * courseSlug and sourceUrl are plain text, and nothing here checks their form or encodes them.
     */
    private String courseSlug;
    private String resultType;
    private String sourceFrom;
    private String sourceUrl;
    private String courseSelectVia;
    /**
     * searchQuery and searchTerm are separate fields with no link between them, so setting one
     * leaves the other null.
     */
    private String searchQuery;
    private String searchId;
    private String moduleId;
    private String moduleName;
    private String moduleType;
    /**
     * itemPosition is text and position is an int. Neither is converted into the other, so a
     * caller can store values that disagree.
     */
    private String itemPosition;
    /**
     * eventName is just another String attribute, and nothing in this class uses it to choose or
     * name the event.
     */
    private String eventName;
    private String itemId;
    private String itemTitle;
    private String category;
    /**
     * Defaults to 0, so an unset position cannot be told apart from position zero. No range check
     * is made.
     */
    private int position;
    private String screen;
    private String searchTerm;
    private String type;
    /**
     * index is a String, not a number, so it can hold null or text that does not parse as a
     * number.
     */
    private String index;
    private String id;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCourseSlug() {
        return courseSlug;
    }

    public void setCourseSlug(String courseSlug) {
        this.courseSlug = courseSlug;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getCourseSelectVia() {
        return courseSelectVia;
    }

    public void setCourseSelectVia(String courseSelectVia) {
        this.courseSelectVia = courseSelectVia;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(String itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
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
}
