/*
 * Holds three String values, a boolean and an int, each with a getter and setter, filled after the
 * implicit no-argument constructor.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtsAttributes {
    private String subject;
    private String type;
    private String doubtID;
    /**
     * Primitive fields default to false and 0 when unset, unlike the String fields, which default
     * to null.
     */
    private boolean hasImage;
    private int similarDoubtCount;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoubtID() {
        return doubtID;
    }

    public void setDoubtID(String doubtID) {
        this.doubtID = doubtID;
    }

    /**
     * The boolean getter uses the get prefix, getHasImage, not an is prefix.
     */
    public boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public int getSimilarDoubtCount() {
        return similarDoubtCount;
    }

    public void setSimilarDoubtCount(int similarDoubtCount) {
        this.similarDoubtCount = similarDoubtCount;
    }
}
