/*
 * Holds what a dynamic coupon applies to, _for, item type and id, a skill-course flag and
 * predefined product ids, and passes it between Android components as a Parcelable. Neither
 * constructor takes predefinedProductIds, so it stays null until its setter is called.
 * writeToParcel and the Parcel constructor must keep one field order, or every later value shifts.
 */
package com.dornerio.tbapp.models.bundles;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class DynamicCouponBundle implements Parcelable {
    private String _for;
    private String itemType;
    private String itemId;
    private boolean isSkillCourse;
    private String predefinedProductIds;

    /**
     * Leaves isSkillCourse false and predefinedProductIds null.
     */
    public DynamicCouponBundle(String _for, String itemType, String itemId) {
        this._for = _for;
        this.itemType = itemType;
        this.itemId = itemId;
    }

    public DynamicCouponBundle(String _for, String itemType, String itemId, boolean isSkillCourse) {
        this._for = _for;
        this.itemType = itemType;
        this.itemId = itemId;
        this.isSkillCourse = isSkillCourse;
    }

    public String get_for() { return _for; }

    public void set_for(String _for) { this._for = _for; }

    public String getItemType() { return itemType; }

    public void setItemType(String itemType) { this.itemType = itemType; }

    public String getItemId() { return itemId; }

    public void setItemId(String itemId) { this.itemId = itemId; }

    public boolean isSkillCourse() { return isSkillCourse; }

    public void setSkillCourse(boolean isSkillCourse) { this.isSkillCourse = isSkillCourse; }

    public String getPredefinedProductIds() { return predefinedProductIds; }

    public void setPredefinedProductIds(String predefinedProductIds) { this.predefinedProductIds = predefinedProductIds; }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three strings, one flag
     * byte, then predefinedProductIds.
     */
    protected DynamicCouponBundle(Parcel in) {
        _for = in.readString();
        itemType = in.readString();
        itemId = in.readString();
        // The flag travels as one byte; any nonzero byte reads back as true.
        isSkillCourse = in.readByte() != 0;
        predefinedProductIds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_for);
        dest.writeString(itemType);
        dest.writeString(itemId);
        // Writes 1 for true and 0 for false, matching the read above.
        dest.writeByte((byte) (isSkillCourse ? 1 : 0));
        dest.writeString(predefinedProductIds);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up CREATOR by name to rebuild instances from a parcel and to make typed
     * arrays.
     */
    public static final Creator<DynamicCouponBundle> CREATOR = new Creator<DynamicCouponBundle>() {
        @Override public DynamicCouponBundle createFromParcel(Parcel in) { return new DynamicCouponBundle(in); }
        @Override public DynamicCouponBundle[] newArray(int size) { return new DynamicCouponBundle[size]; }
    };
}
