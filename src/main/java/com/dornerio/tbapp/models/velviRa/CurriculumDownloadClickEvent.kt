package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CurriculumDownloadClickEvent(
    var courseName: String = "",
    /** The file to download: a Curriculum or a CurriculumAndSelection.Selection. */
    var curriculumModel: Any? = null,
    var courseId: String = "",
    var eventValue: String = "",
    var type: String = ""
) {
    /** The curriculum to download, when the file is one. */
    val curriculum: Curriculum? get() = curriculumModel as? Curriculum
}
