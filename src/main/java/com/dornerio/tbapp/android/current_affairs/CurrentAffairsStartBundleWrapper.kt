package com.dornerio.tbapp.android.current_affairs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.Date

@Keep
class CurrentAffairsStartBundleWrapper() : Parcelable {
    var startTab: Int = 0
    var shouldStartQuiz: Boolean = false
    var date: Date? = null

    companion object CREATOR : Parcelable.Creator<CurrentAffairsStartBundleWrapper> {
        override fun createFromParcel(parcel: Parcel): CurrentAffairsStartBundleWrapper {
            // Only the marker int is consumed. The result always has the defaults: tab 0, no quiz,
            // no date.
            parcel.readInt()
            return CurrentAffairsStartBundleWrapper()
        }

        override fun newArray(size: Int): Array<CurrentAffairsStartBundleWrapper?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the properties are not carried through the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
