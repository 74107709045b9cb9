/*
 * Pairs a title with an untyped list; it is not Parcelable.
 */
package com.dornerio.tbapp.models.galveVan.bundle

import androidx.annotation.Keep

@Keep
data class TopicBundle(
    val title: String="",
    var list: List<Any> = listOf()
)
