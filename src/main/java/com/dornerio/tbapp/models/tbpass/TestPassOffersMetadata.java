/*
 * Holds a pass's offer in private fields, each behind a getter and a setter. Nothing here checks
 * or derives values, so every field stays null, or false, until it is set.
 */
package com.dornerio.tbapp.models.tbpass;

import androidx.annotation.Keep;

import java.util.List;

/** A pass's running offer (a deal with a prize): what the pass cards and the promotion sheet show. */
@Keep
public class TestPassOffersMetadata {
    /**
     * False until set, so an instance with no data reads as having no running offer.
     */
    private boolean offerAvailable;
    private String offerDescription;
    private String offerName;
    /**
     * The end time is kept as a raw string and never parsed here, so its format is whatever the
     * sender used.
     */
    private String offerEndTime;
    private String claimedText;
    private String offerType;
    /**
     * Null until set, so a caller reading max or min must check the icon first.
     */
    private PrizeIcon prizeIcon;
    private String prizeName;
    /**
     * Stored and returned by reference, not copied, so a change made through either the setter's
     * list or the getter's result shows in both.
     */
    private List<String> rules;

    /** The prize's pictures; max is the large one. */
    @Keep
    public static class PrizeIcon {
        /**
         * Public fields with no accessors, and either may be null.
         */
        public String max;
        public String min;
    }

    /**
     * The boolean getter uses the "is" prefix, so bean conventions name this property
     * offerAvailable.
     */
    public boolean isOfferAvailable() { return offerAvailable; }
    public void setOfferAvailable(boolean offerAvailable) { this.offerAvailable = offerAvailable; }
    public String getOfferDescription() { return offerDescription; }
    public void setOfferDescription(String offerDescription) { this.offerDescription = offerDescription; }
    public String getOfferName() { return offerName; }
    public void setOfferName(String offerName) { this.offerName = offerName; }
    public String getOfferEndTime() { return offerEndTime; }
    public void setOfferEndTime(String offerEndTime) { this.offerEndTime = offerEndTime; }
    public String getClaimedText() { return claimedText; }
    public void setClaimedText(String claimedText) { this.claimedText = claimedText; }
    public String getOfferType() { return offerType; }
    public void setOfferType(String offerType) { this.offerType = offerType; }
    public PrizeIcon getPrizeIcon() { return prizeIcon; }
    public void setPrizeIcon(PrizeIcon prizeIcon) { this.prizeIcon = prizeIcon; }
    public String getPrizeName() { return prizeName; }
    public void setPrizeName(String prizeName) { this.prizeName = prizeName; }
    public List<String> getRules() { return rules; }
    public void setRules(List<String> rules) { this.rules = rules; }
}
