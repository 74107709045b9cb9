/*
 * Gson wrapper for a video response: the data key becomes an Entity, while curTime and success
 * stay raw strings.
 */
package com.dornerio.tbapp.models.video;

import com.dornerio.tbapp.models.ixbeVex.model.Entity;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {

    @SerializedName("data")
    private Entity data;
    @SerializedName("curTime")
    private String curTime;
    @SerializedName("success")
    private String success;

    public String getCurTime() {
        return curTime;
    }

    public Entity getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public void setData(Entity data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
