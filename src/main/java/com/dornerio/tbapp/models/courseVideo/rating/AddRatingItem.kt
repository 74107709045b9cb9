/*
 * A rating row for an activity and batch, with rating starting at zero.
 */
package com.dornerio.tbapp.models.courseVideo.rating

import androidx.annotation.Keep

@Keep
class AddRatingItem(
    val activityId: String?,
    val batchId: String?,
    var rating: Int = 0,
    val ratingPollingTitle: String? = null
)
