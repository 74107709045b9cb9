/*
 * Two flags, review and translation, both false by default.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class Tasks {
    var review: Boolean = false
    var translation: Boolean = false
}
