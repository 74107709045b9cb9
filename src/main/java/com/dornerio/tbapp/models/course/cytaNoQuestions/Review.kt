/*
 * Holds a nullable status string and a nullable by string.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class Review {
    var status: String? = null
    var by: String? = null
}
