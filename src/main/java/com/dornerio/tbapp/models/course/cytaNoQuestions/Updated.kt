/*
 * Holds nullable by and on strings for an update record.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class Updated {
    var by: String? = null
    var on: String? = null
}
