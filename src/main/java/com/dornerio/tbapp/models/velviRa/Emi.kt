package com.dornerio.tbapp.models.velviRa

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One EMI plan of a course: its total and the parts it is paid in. isSelected is the plan the
 * user picked on screen; it is not part of the server's answer.
 */
@Keep
data class Emi(
    var emiId: String = "",
    var totalAmount: Double = 0.0,
    var emiPaymentStructures: List<EmiPaymentStructure> = emptyList(),
    var isSelected: Boolean = false,
    /** How much more than the price the plan costs in all, in percent; 0 or less is a no-cost EMI. */
    var raisePercentage: Double = 0.0
) : Parcelable {
    /** How many parts the price is split into. */
    val split: Int get() = emiPaymentStructures.size


    @Keep
    data class EmiPaymentStructure(
        var amount: Double = 0.0,
        var dueAfterDays: Int = 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(emiId)
        writeDouble(totalAmount)
        writeInt(emiPaymentStructures.size)
        emiPaymentStructures.forEach { writeDouble(it.amount); writeInt(it.dueAfterDays) }
        writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Emi> {
        override fun createFromParcel(parcel: Parcel) = Emi(
            parcel.readString()!!,
            parcel.readDouble(),
            List(parcel.readInt()) { EmiPaymentStructure(parcel.readDouble(), parcel.readInt()) },
            parcel.readInt() == 1
        )

        override fun newArray(size: Int): Array<Emi?> = arrayOfNulls(size)
    }
}
