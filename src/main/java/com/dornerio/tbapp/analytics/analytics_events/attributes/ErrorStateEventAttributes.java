/*
 * Gathers the fields of one error report: setConstantAttributes fills device, androidVersion,
 * appVersion and internetMedium from the running device and a Context, while the caller sets the
 * rest, such as sid, screen, errorMsg, errorCode, api and fileLineNo, through setters. Because
 * setConstantAttributes overwrites those four fields, calling it after their setters discards the
 * values the caller gave.
 */
package com.dornerio.tbapp.analytics.analytics_events.attributes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ErrorStateEventAttributes {
    private String sid;
    private String device;
    private int androidVersion;
    private String screen;
    private String internetMedium;
    /**
     * Accessors for this flag are isPurchasedUser and setPurchasedUser; it reads false until set,
     * just as errorCode and androidVersion read 0.
     */
    private boolean isPurchasedUser;
    private String errorMsg;
    private int errorCode;
    private String api;
    private String appVersion;
    private String fileLineNo;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getInternetMedium() {
        return internetMedium;
    }

    public void setInternetMedium(String internetMedium) {
        this.internetMedium = internetMedium;
    }

    public boolean isPurchasedUser() {
        return isPurchasedUser;
    }

    public void setPurchasedUser(boolean isPurchasedUser) {
        this.isPurchasedUser = isPurchasedUser;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFileLineNo() {
        return fileLineNo;
    }

    public void setFileLineNo(String fileLineNo) {
        this.fileLineNo = fileLineNo;
    }

    /** The device side of every error report: model, Android version, app version, network. */
    public void setConstantAttributes(Context context) {
        // Maker and model are joined with one space, so a maker "acme" and model "X1" give "acme
        // X1".
        device = Build.MANUFACTURER + " " + Build.MODEL;
        // Stores the API level number, not the release name.
        androidVersion = Build.VERSION.SDK_INT;
        try {
            appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, appVersion becomes an empty string rather than keeping
            // its previous value.
            appVersion = "";
        }
        // getSystemService may return null, which the next line handles by treating the device as
        // offline; reading the active network needs the ACCESS_NETWORK_STATE permission.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the medium is None; a connected
        // Wi-Fi network gives WiFi, and any other connected type, such as ethernet, is reported as
        // Mobile Data.
        if (info == null || !info.isConnected()) internetMedium = "None";
        else if (info.getType() == ConnectivityManager.TYPE_WIFI) internetMedium = "WiFi";
        else internetMedium = "Mobile Data";
    }
}
