/*
 * Holds only a nullable success flag from the answer submission.
 */
package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep

@Keep
class SubmittedAnswerResponse(var success: Boolean? = null)
