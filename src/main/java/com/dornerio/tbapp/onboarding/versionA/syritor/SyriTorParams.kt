package com.dornerio.tbapp.onboarding.versionA.syritor

import android.os.Parcel
import android.os.Parcelable

/** What opens the exam-category screen: the name of the screen it was opened from. */
class SyriTorParams(private val sourceName: String) : Parcelable {

    fun sourceName(): String = sourceName

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourceName)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SyriTorParams> {
        override fun createFromParcel(parcel: Parcel): SyriTorParams = SyriTorParams(parcel.readString() ?: "")

        override fun newArray(size: Int): Array<SyriTorParams?> = arrayOfNulls(size)
    }
}
