/*
 * Holds a course selling-page answer: success flag, message, server time, the course Data, coupon
 * and item, pricing metadata, EMIs, instalments and a status. Each field has a plain getter and
 * setter. getCurrentTimeInMilliseconds turns curTime into epoch millis through DateUtils.
 * Parcelling writes the whole object as one Gson JSON string, and CREATOR rebuilds it from that
 * string. As a result, every field Gson sees crosses the parcel without a hand-kept field order.
 */
package com.dornerio.tbapp.models.course;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;
import com.google.gson.Gson;
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails;
import com.dornerio.tbapp.models.velviRa.Emi;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CourseResponse implements Parcelable {
    private boolean success;
    private String message;
    private String curTime;
    /**
     * data and valneTroMetadata start as fresh objects, so their getters return non-null values
     * until something sets them to null.
     */
    private Data data = new Data();
    private String couponCode;
    private String itemId;
    private String itemType;
    private CourseMetadata courseMetadata;
    private ValneTroMetadata valneTroMetadata = new ValneTroMetadata();
    private List<Emi> emisWithoutCoupon;
    /**
     * A boxed Integer, so unlike the int fields it can be null.
     */
    private Integer priceWithoutCoupon;
    private InstalmentDetails instalmentDetails;
    private boolean fromModuleStateDeepLink;
    /**
     * Compare it with the STATUS_ constants below; an unset value is 0, which equals
     * STATUS_NORMAL.
     */
    private int courseStatus;

    public CourseResponse() {
    }

    public boolean getSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getCurTime() { return curTime; }

    public void setCurTime(String curTime) { this.curTime = curTime; }

    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }

    public String getCouponCode() { return couponCode; }

    public void setCouponCode(String couponCode) { this.couponCode = couponCode; }

    public String getItemId() { return itemId; }

    public void setItemId(String itemId) { this.itemId = itemId; }

    public String getItemType() { return itemType; }

    public void setItemType(String itemType) { this.itemType = itemType; }

    public CourseMetadata getCourseMetadata() { return courseMetadata; }

    public void setCourseMetadata(CourseMetadata courseMetadata) { this.courseMetadata = courseMetadata; }

    public ValneTroMetadata getValneTroMetadata() { return valneTroMetadata; }

    public void setValneTroMetadata(ValneTroMetadata valneTroMetadata) { this.valneTroMetadata = valneTroMetadata; }

    public List<Emi> getEmisWithoutCoupon() { return emisWithoutCoupon; }

    public void setEmisWithoutCoupon(List<Emi> emisWithoutCoupon) { this.emisWithoutCoupon = emisWithoutCoupon; }

    public Integer getPriceWithoutCoupon() { return priceWithoutCoupon; }

    public InstalmentDetails getInstalmentDetails() { return instalmentDetails; }

    public void setInstalmentDetails(InstalmentDetails instalmentDetails) { this.instalmentDetails = instalmentDetails; }

    public void setPriceWithoutCoupon(Integer priceWithoutCoupon) { this.priceWithoutCoupon = priceWithoutCoupon; }

    public boolean getFromModuleStateDeepLink() { return fromModuleStateDeepLink; }

    public void setFromModuleStateDeepLink(boolean fromModuleStateDeepLink) { this.fromModuleStateDeepLink = fromModuleStateDeepLink; }

    public int getCourseStatus() { return courseStatus; }

    public void setCourseStatus(int courseStatus) { this.courseStatus = courseStatus; }
    
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_ENROLLMENT_OVER = 1;
    public static final int STATUS_BATCH_FULL = 2;

    /** The server's time of this answer in epoch millis; null when it sent none or it can't be read. */
    public Long getCurrentTimeInMilliseconds() {
        // curTime is passed to parseDate as it is.
        java.util.Date date = com.dornerio.tbapp.libs.DateUtils.INSTANCE.parseDate(curTime);
        // A null Date gives null; otherwise the conditional boxes getTime into a Long. Callers
        // must check for null before unboxing.
        return date == null ? null : date.getTime();
    }

    /** Parcelled as its JSON, the shape it came in, so the course travels whole to a sheet's arguments. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a single string, so the reading side must read exactly one string back, as
        // CREATOR does. Gson skips static fields, so the STATUS constants are not included.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    public static final Creator<CourseResponse> CREATOR = new Creator<CourseResponse>() {
        @Override
        public CourseResponse createFromParcel(Parcel in) {
            // Reads the one string writeToParcel wrote and parses it with Gson; a null string
            // makes fromJson return null.
            return new Gson().fromJson(in.readString(), CourseResponse.class);
        }

        @Override
        public CourseResponse[] newArray(int size) {
            return new CourseResponse[size];
        }
    };
}
