/*
 * Parcelable pair of required, non-null ids: entityId and doubtId.
 */
package com.dornerio.tbapp.models.bundles.activities

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DoubtBundle(val entityId: String, val doubtId: String) : Parcelable
