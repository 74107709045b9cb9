package com.dornerio.video_module.videoPlayer

import android.os.Parcelable
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes
import kotlinx.parcelize.Parcelize

/**
 * What the simple player (dialog or embedded) is opened with, under "video_player_bundle_new":
 * the entity to fetch (engagement and test ids under a course and API end point), the analytics
 * attributes of the screen, and the player flags.
 */
@Parcelize
data class SimpleExoBundle(
    val courseId: String,
    val apiEndPoint: String,
    val engagementId: String,
    val testId: String,
    val screenAttributes: CourseVideoScreenAttributes?,
    val enablePip: Boolean,
    val enableAutoZoom: Boolean,
    val autoPlay: Boolean
) : Parcelable
