/*
 * Holds optional lists of subject and chapter tag strings.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class OldTags {
    var subjects: List<String>? = null
    var chapters: List<String>? = null
}
