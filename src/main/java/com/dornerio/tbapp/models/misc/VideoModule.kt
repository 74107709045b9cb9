package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

/** Watch progress of one video module, as posted to the server. */
@Keep
class VideoModule(
    val timestamp: Long,
    val progress: List<VideoProgress>,
    val classId: String?,
    val userId: String?,
    val moduleId: String?,
    val lessonId: String? = null,
    val parentId: String? = null,
    val parentType: String? = null
)
