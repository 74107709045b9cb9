package com.dornerio.tbapp.base_doubt.allDoubt

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** What one doubts list page shows: the entity it's scoped to and which page (all, mine, my answers). */
@Keep
@Parcelize
data class AllDoubtsBundle(
    val entityId: String,
    val pageType: String,
    val entityType: String,
    val source: String
) : Parcelable
