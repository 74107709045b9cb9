package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.libs.DateUtils
import java.util.Date

/** Whether the student holds an active global pass, and until when. */
@Keep
class StudentPass(var hasActiveGlobalPass: Boolean, var passExpiry: String?) {

    /** True when the pass's expiry is known and lies before [now]. */
    fun expired(now: Date): Boolean = DateUtils.parseDate(passExpiry)?.before(now) == true
}
