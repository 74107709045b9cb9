package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep

/** The server ended the test's time: the screen with this activityAddress submits it. */
@Keep
data class TestFinish(var activityAddress: Int = 0)
