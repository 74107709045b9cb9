package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

/** Whether the student holds an active global pass, and until when. */
@Keep
class StudentPass(var hasActiveGlobalPass: Boolean = false, var passExpiry: String? = null)
