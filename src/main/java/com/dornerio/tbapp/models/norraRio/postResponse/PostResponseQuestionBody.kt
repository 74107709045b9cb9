/*
 * Carries a list of question ids in qids, empty by default.
 */
package com.dornerio.tbapp.models.norraRio.postResponse

import androidx.annotation.Keep

@Keep
data class PostResponseQuestionBody(
    var qids: ArrayList<String> = ArrayList()
)
