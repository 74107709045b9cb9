/*
 * One watched span of a video: its ids, start and stop values and timestamps. Every field may be
 * null, and lessonId and parentType default to null when left out.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class VideoProgress(
    val videoId: String?,
    val classId: String?,
    val startTime: Long?,
    val stopTime: Long?,
    val startTimestamp: Long?,
    val stopTimestamp: Long?,
    val lessonId: String? = null,
    val parentType: String? = null
)
