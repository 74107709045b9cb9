package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CurriculumDownloadClickEvent(
    var curriculum: String = "",
    var courseName: String = "",
    var curriculumModel: String = "",
    var courseId: String = "",
    var eventValue: String = "",
    var type: String = ""
)
