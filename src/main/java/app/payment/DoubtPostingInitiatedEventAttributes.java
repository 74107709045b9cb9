/*
 * Holds four attributes for a doubt-posting event: two strings and two int flags. Each has a plain
 * getter and setter.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtPostingInitiatedEventAttributes {
    private String type;
    /**
     * hasImages and hasImage are separate int fields; setting one leaves the other at 0 unless it
     * is set as well.
     */
    private int hasImages;
    private int hasImage;
    private String doubtType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getHasImages() {
        return hasImages;
    }

    public void setHasImages(int hasImages) {
        this.hasImages = hasImages;
    }

    public int getHasImage() {
        return hasImage;
    }

    public void setHasImage(int hasImage) {
        this.hasImage = hasImage;
    }

    public String getDoubtType() {
        return doubtType;
    }

    public void setDoubtType(String doubtType) {
        this.doubtType = doubtType;
    }
}
