package com.dornerio.tbapp.models.referral;

import ug.a_2;
import ug.c_2;

/*
* Data.java
*
* This class defines the API response model data for a user's referrals
*
* */

public class Data {
    /**
     * None of the fields is initialised, so every getter returns null until the matching setter or
     * field write runs.
     */
    @a_2
    @c_2("referrals")
    private Referrals referrals;
    @a_2
    @c_2("cashbackAmount")
    private Integer cashbackAmount;
    @a_2
    @c_2("hasPurchased")
    private Boolean hasPurchased;
    @a_2
    @c_2("referrer")
    private Referrer referrer;
    /**
     * All four image URL fields are public, but only the two small* URLs also have getters and
     * setters. largeImageUrl and smallImageUrl can only be read and written as fields.
     */
    @a_2
    @c_2("largeImageUrl")
    public String largeImageUrl;
    @a_2
    @c_2("smallRefereeUrl")
    public String smallRefereeUrl;
    @a_2
    @c_2("smallReferrerUrl")
    public String smallReferrerUrl;
    @a_2
    @c_2("smallImageUrl")
    public String smallImageUrl;

    public Integer getCashbackAmount() {
        return cashbackAmount;
    }

    /**
     * This is a boxed Boolean and is null until set, so using it directly as an if condition
     * throws on null.
     */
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
