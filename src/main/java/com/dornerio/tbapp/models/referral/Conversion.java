/*
 * Holds one referral conversion as Gson reads it from JSON: each annotated field is filled from
 * the key named in its @SerializedName, and the getters and setters only read and write those
 * fields. The reminded flag has neither annotation and starts false on every new instance, and
 * only setReminded changes it here.
 */
package com.dornerio.tbapp.models.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
* Conversion.java
*
* This class defines the API response model data for referral conversions
* */
public class Conversion {

    @Expose
    @SerializedName("stage")
    private String stage;
    /**
     * A boxed Integer, so it stays null when the key is absent or JSON null; unboxing
     * getPaytmAmount() without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("paytmAmount")
    private Integer paytmAmount;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("sid")
    private String sid;
    /**
     * Kept as the raw string from the response; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("createdOn")
    private String createdOn;
    /*  Used to store locally that reminder is sent or not */
    private boolean reminded = false;

    public String getCreatedOn() {
        return createdOn;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Integer getPaytmAmount() {
        return paytmAmount;
    }

    public String getSid() {
        return sid;
    }

    public String getStage() {
        return stage;
    }

    public boolean isReminded() {
        return reminded;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaytmAmount(Integer paytmAmount) {
        this.paytmAmount = paytmAmount;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
