package com.dornerio.tbapp.models.velviRa

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * A tap on one feature image: the tapped position, that image and the whole list, so the
 * full-screen pager can open on it.
 */
@Parcelize
@Keep
data class FeaturesClickModel(
    var selectedPosition: Int = 0,
    var image: FeatureImages.Image = FeatureImages.Image(),
    var allFeatureImages: List<FeatureImages.Image> = emptyList()
) : Parcelable
