/*
 * Parcelable holding one type string, empty when none is given.
 */
package com.dornerio.tbapp.models.bundles

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserLibraryBundle(val type: String = "") : Parcelable
