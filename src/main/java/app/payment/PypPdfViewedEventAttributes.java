/*
 * Holder of seventeen fields, each stored by a setter and returned by a getter with no checks, so
 * unset Strings read as null and unset ints as 0. Several fields differ only in spelling or
 * wording and are still separate storage: entityID, pdfID, targetID beside targetId, and
 * isTestAvailable beside testAvailable. A caller that fills one of a near-duplicate pair leaves
 * the other at its default.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PypPdfViewedEventAttributes {
    private String screen;
    private String entityID;
    private String entityName;
    private String language;
    /**
     * viewCount is an int set by the caller; the class does not increment it, so two views are
     * recorded only if the caller passes 2.
     */
    private int viewCount;
    private int isTestAvailable;
    private String label;
    private String target;
    private String pdfID;
    /**
     * targetID here and targetId further down are two fields with the accessors getTargetID and
     * getTargetId; setTargetID("x") leaves getTargetId() returning null.
     */
    private String targetID;
    /**
     * testAvailable is an int independent of isTestAvailable, and both default to 0.
     */
    private int testAvailable;
    private String testId;
    private String resourceId;
    private String targetId;
    private String pdfName;
    private String targetTitle;
    /**
     * maxPageViewed is stored as given; nothing compares it with a page count, and 0 is both the
     * default and a value a caller can set.
     */
    private int maxPageViewed;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getIsTestAvailable() {
        return isTestAvailable;
    }

    public void setIsTestAvailable(int isTestAvailable) {
        this.isTestAvailable = isTestAvailable;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPdfID() {
        return pdfID;
    }

    public void setPdfID(String pdfID) {
        this.pdfID = pdfID;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public int getTestAvailable() {
        return testAvailable;
    }

    public void setTestAvailable(int testAvailable) {
        this.testAvailable = testAvailable;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public int getMaxPageViewed() {
        return maxPageViewed;
    }

    public void setMaxPageViewed(int maxPageViewed) {
        this.maxPageViewed = maxPageViewed;
    }
}
