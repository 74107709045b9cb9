/*
 * Holds a screen time with the class, module, optional lesson and pType it belongs to.
 */
package com.dornerio.tbapp.models

import androidx.annotation.Keep

@Keep
data class PdfViewerScreenDurationResponseBody(
    val classId: String?,
    val moduleId: String?,
    val screenTime: Long,
    val pType: String?,
    val lessonId: String? = null
)
