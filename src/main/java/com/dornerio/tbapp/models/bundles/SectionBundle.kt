/*
 * Immutable Parcelable arguments for one section of a test series: index, type, attempted state,
 * limit and offset.
 */
package com.dornerio.tbapp.models.bundles

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SectionBundle(
    val sectionIndex: Int,
    val testSeriesId: String,
    val testType: String,
    val attemptedState: Boolean,
    val limit: Int,
    val offset: Int
) : Parcelable
