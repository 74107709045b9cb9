/*
 * Holds the list part of a referral response: an id, an amount and the conversions, which Gson
 * builds as Conversion objects from a JSON array.
 */
package com.dornerio.tbapp.models.referral;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
* Referrals.java
*
* This class defines the API response model data for referrals
* */
public class Referrals {

    @Expose
    @SerializedName("paytmAmount")
    private Integer paytmAmount;
    /**
     * Starts null and stays null when the response lacks the key, so callers must check before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("conversions")
    private List<Conversion> conversions = null;
    @Expose
    @SerializedName("id")
    private String id;

    public List<Conversion> getConversions() {
        return conversions;
    }

    public String getId() {
        return id;
    }

    public Integer getPaytmAmount() {
        return paytmAmount;
    }

    public void setConversions(List<Conversion> conversions) {
        this.conversions = conversions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaytmAmount(Integer paytmAmount) {
        this.paytmAmount = paytmAmount;
    }
}
