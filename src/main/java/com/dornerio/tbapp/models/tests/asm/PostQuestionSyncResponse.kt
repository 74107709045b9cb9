/*
 * Reply to a question sync: a success flag and the returned DataX, each null when the JSON omits
 * it.
 */
package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

@Keep
data class PostQuestionSyncResponse(var success: Boolean? = null, var data: DataX? = null)
