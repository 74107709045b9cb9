package com.dornerio.tbapp.models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Referrer.java
 *
 * The user who referred this one, as the referrals response names them.
 */
public class Referrer {
    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("image")
    public String image;
}
