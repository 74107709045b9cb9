package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class CourseWhatIsCoveredTitleItem(
    var title: String = "",
    var learnSkill: String = "",
    var skillTitle: String = ""
)
