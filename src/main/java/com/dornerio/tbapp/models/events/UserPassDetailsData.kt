package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.StudentPass

@Keep
class UserPassDetailsData {
    var data: StudentPass = StudentPass()
    var product: Any? = null

    /** The student has (or had) a pass: it carries an expiry. */
    fun exists(): Boolean = !data.passExpiry.isNullOrEmpty()
}
