/*
 * Parcelable entity id and type, with doubtPage 0 when not given.
 */
package com.dornerio.tbapp.models.bundles.activities

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DoubtsBundle(
    val entityId: String,
    val entityType: String,
    val doubtPage: Int = 0
) : Parcelable
