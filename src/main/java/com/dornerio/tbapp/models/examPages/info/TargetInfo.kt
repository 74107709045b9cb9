package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class TargetInfo {
    var lastDateToApply: Any? = null
    var noOfVacancies: Any? = null
    var qualification: Any? = null
    var registrationStart: Any? = null
    var salary: Any? = null
    var stages: Any? = null
}
