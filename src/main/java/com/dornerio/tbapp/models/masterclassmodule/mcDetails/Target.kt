package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** An exam target a masterclass lesson is for. Parcelled by hand: Lesson writes it field by field. */
@Keep
data class Target(
    @SerializedName("_id") val id: String?,
    val title: String?
) : Parcelable {
    val _id: String? get() = id

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel) = Target(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<Target>(size)
    }
}
