package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class ExamUpdateAndInfoData {
    var childPages: Any? = null
}
