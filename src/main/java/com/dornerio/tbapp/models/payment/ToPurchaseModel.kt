/*
 * Holds what the payment flow needs about one product and carries it between Android components as
 * a Parcelable. writeToParcel and createFromParcel must use the same field order. Each nullable
 * nested object or list is preceded by a 0/1 presence flag, and each list also by its size.
 * isEMIAvailable relies on isPaymentInInstalment to rule out EMI for instalment payments.
 */
package com.dornerio.tbapp.models.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails

@Keep
data class ToPurchaseModel(
    var cost: Int,
    var oldCost: Int,
    val title: String,
    val productId: String,
    val productType: String,
    val offerEndTime: String?,
    val offerStartTime: String?,
    var offerId: String?,
    val curTime: String?,
    var couponCode: String? = "",

    // used for screen name
    var screen: String = "",
    // used for tab name
    var tabName: String = "",
    var productCategory: String,

    var costWithoutCoupon: Int,
    var dynamicCouponBundle: DynamicCouponBundle? = null,

    // for instalment payment
    val instalmentDetails: InstalmentDetails? = null,

    // for course selling emi
    var emis: List<Emi>? = null,
    var emisWithoutCoupon: List<Emi>? = null,

    // for extra discount in Global Pass
    var discountType: String = "",
    var discountValue: Long = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order of writes here is the wire format. Any added, removed or reordered write needs the
     * same change in createFromParcel, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(cost)
        writeInt(oldCost)
        writeString(title)
        writeString(productId)
        writeString(productType)
        writeString(offerEndTime)
        writeString(offerStartTime)
        writeString(offerId)
        writeString(curTime)
        writeString(couponCode)
        writeString(screen)
        writeString(tabName)
        writeString(productCategory)
        writeInt(costWithoutCoupon)
        // Null is written as a single 0; otherwise a 1 is followed by the bundle's own parcel
        // data, which createFromParcel reads back through the matching CREATOR.
        with(dynamicCouponBundle) {
            if (this == null) writeInt(0)
            else {
                writeInt(1)
                writeToParcel(parcel, flags)
            }
        }
        with(instalmentDetails) {
            if (this == null) writeInt(0)
            else {
                writeInt(1)
                writeToParcel(parcel, flags)
            }
        }
        // Each list is written as flag, count, then every Emi in order. An empty list writes 1
        // then 0, so it reads back as an empty list, not null.
        with(emis) {
            if (this == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(size)
                forEach { it.writeToParcel(parcel, flags) }
            }
        }
        with(emisWithoutCoupon) {
            if (this == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(size)
                forEach { it.writeToParcel(parcel, flags) }
            }
        }
        writeString(discountType)
        writeLong(discountValue)
    }

    /**
     * True only when instalmentDetails exists and its status is exactly "partial" or "inComplete";
     * null details or any other status give false.
     */
    fun isPaymentInInstalment(): Boolean {
        instalmentDetails?.let {
            return it.status == "partial" || it.status == "inComplete"
        }
        return false
    }

    /**
     * For example, cost 0 with three EMIs still returns false.
     */
    fun isEMIAvailable(): Boolean {
        return !emis.isNullOrEmpty()
            && cost != 0
            && !isPaymentInInstalment()
    }

    companion object CREATOR : Parcelable.Creator<ToPurchaseModel> {
        /**
         * title, productId, productType, screen, tabName, productCategory and discountType are
         * asserted non-null, so a null in any of them throws.
         */
        override fun createFromParcel(parcel: Parcel): ToPurchaseModel {
            return ToPurchaseModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else DynamicCouponBundle.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else InstalmentDetails.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else arrayListOf<Emi>().apply {
                    // The count is read once to build the range, before any Emi, so it consumes
                    // the size that writeToParcel wrote.
                    for (i in 0 until parcel.readInt()) add(Emi.CREATOR.createFromParcel(parcel))
                },
                if (parcel.readInt() == 0) null else arrayListOf<Emi>().apply {
                    for (i in 0 until parcel.readInt()) add(Emi.CREATOR.createFromParcel(parcel))
                },
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ToPurchaseModel?> {
            return arrayOfNulls(size)
        }
    }
}
