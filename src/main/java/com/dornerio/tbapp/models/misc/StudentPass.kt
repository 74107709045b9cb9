package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.libs.DateUtils
import java.util.Date

/** Whether the student holds an active global pass, and until when. */
@Keep
class StudentPass(var hasActiveGlobalPass: Boolean = false, var passExpiry: String? = null) {
    /** True once the pass's expiry lies before [now]; a pass with no known expiry counts as expired unless active. */
    fun expired(now: Date): Boolean = DateUtils.parseDate(passExpiry)?.before(now) ?: !hasActiveGlobalPass
}
