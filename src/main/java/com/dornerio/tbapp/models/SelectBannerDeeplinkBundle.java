/*
 * Carries one deferred deeplink string between Android components as a Parcelable. The parcel
 * holds just that string: writeToParcel writes it, and CREATOR rebuilds the object through the
 * Parcel constructor, which reads it back.
 */
package com.dornerio.tbapp.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class SelectBannerDeeplinkBundle implements Parcelable {
    private String deferredDeeplink;

    public SelectBannerDeeplinkBundle(String deferredDeeplink) {
        this.deferredDeeplink = deferredDeeplink;
    }

    public String getDeferredDeeplink() { return deferredDeeplink; }

    public void setDeferredDeeplink(String deferredDeeplink) { this.deferredDeeplink = deferredDeeplink; }

    /**
     * Reads the one string writeToParcel wrote; a null written there comes back as null.
     */
    protected SelectBannerDeeplinkBundle(Parcel in) {
        deferredDeeplink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deferredDeeplink);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up CREATOR by name to rebuild this class from a parcel and to make arrays of
     * it.
     */
    public static final Creator<SelectBannerDeeplinkBundle> CREATOR = new Creator<SelectBannerDeeplinkBundle>() {
        @Override public SelectBannerDeeplinkBundle createFromParcel(Parcel in) { return new SelectBannerDeeplinkBundle(in); }
        @Override public SelectBannerDeeplinkBundle[] newArray(int size) { return new SelectBannerDeeplinkBundle[size]; }
    };
}
