/*
 * Carries a question id, an attempted flag, a language and an Entity, all empty by default.
 */
package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

@Keep
data class SaveQuestionResponseBody(
    var qid: String = "",
    var isAttempted: Boolean = false,
    var lang: String = "",
    var entity: Entity = Entity()
)
