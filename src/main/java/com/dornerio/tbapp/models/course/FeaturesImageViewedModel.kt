package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

/**
 * Immutable pair of a view count and a position.
 */
@Keep
class FeaturesImageViewedModel(val viewCount: Int, val position: Int)
