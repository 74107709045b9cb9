package com.dornerio.tbapp.models.galveVan.response;

import androidx.annotation.Keep;

/**
 * The envelope most study endpoints answer with. The server sends "success" as the text
 * "true"/"false", so it stays a String here.
 */
@Keep
public class BaseResponse<T> {
    private String success;
    private String message;
    private String curTime;
    private T data;

    public String getSuccess() { return success; }

    public void setSuccess(String success) { this.success = success; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getCurTime() { return curTime; }

    public void setCurTime(String curTime) { this.curTime = curTime; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }
}
