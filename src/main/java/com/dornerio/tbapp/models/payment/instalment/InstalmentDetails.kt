/*
 * Implements Parcelable by hand. writeToParcel writes the fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order. Adding, removing or reordering a
 * field means changing both places together, or every later value is read into the wrong field.
 */
package com.dornerio.tbapp.models.payment.instalment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A product bought in instalments: duePayments holds the ids of the instalments now due, each
 * matching an instalmentPayments entry's instalmentId. gracePeriod is in days.
 */
@Keep
data class InstalmentDetails(
    var _id: String = "",
    var productId: String = "",
    var productName: String = "",
    var status: String = "",
    var pendingAmount: Double = 0.0,
    var paidAmount: Int = 0,
    var gracePeriod: Int = 0,
    var duePayments: List<String> = emptyList(),
    var instalmentPayments: List<InstalmentPayment> = emptyList(),
    var totalCost: Double = 0.0
) : Parcelable {

    /**
     * InstalmentPayment is not Parcelable itself; each payment is flattened into the parent's
     * parcel field by field.
     */
    @Keep
    data class InstalmentPayment(
        var instalmentId: String = "",
        var installmentNumber: Int = 0,
        var status: String = "",
        var dueOn: String = "",
        var amount: Double = 0.0
    )

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(_id)
        writeString(productId)
        writeString(productName)
        writeString(status)
        writeDouble(pendingAmount)
        writeInt(paidAmount)
        writeInt(gracePeriod)
        writeStringList(duePayments)
        // The count is written first, so the reader knows how many five-value groups follow. For
        // example, two payments write 2 and then ten values.
        writeInt(instalmentPayments.size)
        instalmentPayments.forEach {
            // The order here must match the InstalmentPayment constructor call on the read side:
            // id, number, status, dueOn, amount.
            writeString(it.instalmentId); writeInt(it.installmentNumber); writeString(it.status); writeString(it.dueOn); writeDouble(it.amount)
        }
        writeDouble(totalCost)
    }

    companion object CREATOR : Parcelable.Creator<InstalmentDetails> {
        /**
         * Reads values back in the exact order they were written. The readString()!! calls assume
         * that no string field was null when it was written.
         */
        override fun createFromParcel(parcel: Parcel) = InstalmentDetails(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createStringArrayList()!!,
            List(parcel.readInt()) {
                // Reads one group per counted payment, in the same five-field order the writer
                // used.
                InstalmentPayment(parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readDouble())
            },
            parcel.readDouble()
        )

        /**
         * Required by Parcelable.Creator to build arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<InstalmentDetails?> = arrayOfNulls(size)
    }
}
