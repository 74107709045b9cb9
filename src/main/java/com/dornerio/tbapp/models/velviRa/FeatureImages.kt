package com.dornerio.tbapp.models.velviRa

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** The feature images of a course page, shown as one horizontal strip. */
@Keep
data class FeatureImages(
    var images: List<Image> = emptyList()
) {
    @Parcelize
    @Keep
    data class Image(
        var image: String = ""
    ) : Parcelable
}
