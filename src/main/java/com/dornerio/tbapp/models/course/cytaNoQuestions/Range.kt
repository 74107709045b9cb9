/*
 * Holds a start and end pair as nullable strings.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class Range {
    var start: String? = null
    var end: String? = null
}
