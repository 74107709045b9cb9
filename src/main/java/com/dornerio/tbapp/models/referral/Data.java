/*
 * Gson fills this object from one JSON payload: the nested Referrals and Referrer objects, a
 * cashback amount, a purchased flag and four image URL strings. Callers go from here to Referrals
 * and then to its list of Conversion objects.
 */
package com.dornerio.tbapp.models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
* Data.java
*
* This class defines the API response model data for a user's referrals
*
* */

public class Data {
    @Expose
    @SerializedName("referrals")
    private Referrals referrals;
    @Expose
    @SerializedName("cashbackAmount")
    private Integer cashbackAmount;
    /**
     * Boxed Boolean: an absent or null key leaves it null, so an if on getHasPurchased() throws
     * NullPointerException when it unboxes; Boolean.TRUE.equals(getHasPurchased()) treats null as
     * false.
     */
    @Expose
    @SerializedName("hasPurchased")
    private Boolean hasPurchased;
    @Expose
    @SerializedName("referrer")
    private Referrer referrer;
    /**
     * The four URL fields are public; largeImageUrl and smallImageUrl have no accessors, so
     * callers read those two fields directly.
     */
    @Expose
    @SerializedName("largeImageUrl")
    public String largeImageUrl;
    @Expose
    @SerializedName("smallRefereeUrl")
    public String smallRefereeUrl;
    @Expose
    @SerializedName("smallReferrerUrl")
    public String smallReferrerUrl;
    @Expose
    @SerializedName("smallImageUrl")
    public String smallImageUrl;

    public Integer getCashbackAmount() {
        return cashbackAmount;
    }

    public Boolean getHasPurchased() {
        return hasPurchased;
    }

    public Referrals getReferrals() {
        return referrals;
    }

    public Referrer getReferrer() {
        return referrer;
    }

    public String getSmallRefereeUrl() {
        return smallRefereeUrl;
    }

    public String getSmallReferrerUrl() {
        return smallReferrerUrl;
    }

    public void setCashbackAmount(Integer cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setHasPurchased(Boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    public void setReferrals(Referrals referrals) {
        this.referrals = referrals;
    }

    public void setReferrer(Referrer referrer) {
        this.referrer = referrer;
    }

    public void setSmallRefereeUrl(String smallRefereeUrl) {
        this.smallRefereeUrl = smallRefereeUrl;
    }

    public void setSmallReferrerUrl(String smallReferrerUrl) {
        this.smallReferrerUrl = smallReferrerUrl;
    }
}
