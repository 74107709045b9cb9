package com.dornerio.tbapp.models.tbSelect.uniqueFeature

import androidx.annotation.Keep

/** A unique-features card: title, description and icon resource ids, and the feature rows. */
@Keep
data class TBSelectUniqueFeatures(
    var title: Int = 0,
    var desc: Int = 0,
    var img: Int = 0,
    val details: ArrayList<Any> = ArrayList()
)
