package com.dornerio.tbapp.models.course;

import androidx.annotation.Keep;
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails;
import com.dornerio.tbapp.models.velviRa.Emi;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CourseResponse {
    private boolean success;
    private String message;
    private String curTime;
    private Data data = new Data();
    private String couponCode;
    private String itemId;
    private String itemType;
    private CourseMetadata courseMetadata;
    private ValneTroMetadata valneTroMetadata = new ValneTroMetadata();
    private List<Emi> emisWithoutCoupon;
    private Integer priceWithoutCoupon;
    private InstalmentDetails instalmentDetails;
    private boolean fromModuleStateDeepLink;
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

    public void setPriceWithoutCoupon(int priceWithoutCoupon) { this.priceWithoutCoupon = priceWithoutCoupon; }

    public boolean getFromModuleStateDeepLink() { return fromModuleStateDeepLink; }

    public void setFromModuleStateDeepLink(boolean fromModuleStateDeepLink) { this.fromModuleStateDeepLink = fromModuleStateDeepLink; }

    public int getCourseStatus() { return courseStatus; }

    public void setCourseStatus(int courseStatus) { this.courseStatus = courseStatus; }
    
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_ENROLLMENT_OVER = 1;
    public static final int STATUS_BATCH_FULL = 2;
}
