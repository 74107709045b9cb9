package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

/** State returned by a question sync: the remaining time. */
@Keep
data class DataX(var remT: String? = null)
