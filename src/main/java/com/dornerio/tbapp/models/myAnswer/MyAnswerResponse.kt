package com.dornerio.tbapp.models.myAnswer

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.DoubtsResponse

/** The doubts the student answered, as the doubts list reads them. */
@Keep
class MyAnswerResponse(val data: DoubtsResponse.Data? = null)
