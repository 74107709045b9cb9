/*
 * Holds an exam's application dates, vacancies, salary, qualification, notification PDF and
 * stages; every field is nullable, and vacancies is Int? rather than zero.
 */
package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class TargetInfo {
    var lastDateToApply: String? = null
    var noOfVacancies: Int? = null
    var notificationPdf: String? = null
    var qualification: String? = null
    var registrationStart: String? = null
    var salary: String? = null
    var stages: List<Stage>? = null
}
