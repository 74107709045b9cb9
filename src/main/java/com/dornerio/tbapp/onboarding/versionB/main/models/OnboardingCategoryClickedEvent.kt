/*
 * Carries the ID and name of a clicked exam category through EventBus to OnboardingActivity.
 * Parcelable is written by hand: writeToParcel and CREATOR must handle the same fields in the same
 * order. equals and hashCode use both fields, so two events with equal values count as equal.
 */
package com.dornerio.tbapp.onboarding.versionB.main.models

import android.os.Parcel
import android.os.Parcelable

class OnboardingCategoryClickedEvent(
    val superGroupID: String,
    val superGroupName: String
    ) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: ID first, then name.
        parcel.writeString(superGroupID)
        parcel.writeString(superGroupName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnboardingCategoryClickedEvent) return false

        if (superGroupID != other.superGroupID) return false
        if (superGroupName != other.superGroupName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = superGroupID.hashCode()
        // Standard 31-multiplier mix of the two field hashes.
        result = 31 * result + superGroupName.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnboardingCategoryClickedEvent(superGroupID=$superGroupID, superGroupName=$superGroupName)"
    }

    companion object CREATOR : Parcelable.Creator<OnboardingCategoryClickedEvent> {
        override fun createFromParcel(parcel: Parcel): OnboardingCategoryClickedEvent {
            // The !! throws if the parcel holds null where a string is expected.
            return OnboardingCategoryClickedEvent(parcel.readString()!!,parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OnboardingCategoryClickedEvent?> {
            return arrayOfNulls(size)
        }
    }
}
