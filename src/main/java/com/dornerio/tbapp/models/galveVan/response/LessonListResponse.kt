package com.dornerio.tbapp.models.galveVan.response

import androidx.annotation.Keep

@Keep
class LessonListResponse {
    var data: Any? = null
    var lessons: Any? = null
}
