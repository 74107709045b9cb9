package com.dornerio.tbapp.models.masterclassmodule.enroll

import androidx.annotation.Keep

/** The answer to enrolling in (or leaving) a masterclass series. */
@Keep
class EnrolledModel {
    var success: Boolean = false
}
