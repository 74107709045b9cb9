/*
 * A success flag and a data block whose question list, and the items in it, may be null.
 */
package com.dornerio.tbapp.models.liveClassPolling

import androidx.annotation.Keep

@Keep
class LiveClassQuestionsResponse(var success: Boolean? = null, var data: Data? = null) {
    @Keep
    class Data(var ques: List<Que?>? = null)
}
