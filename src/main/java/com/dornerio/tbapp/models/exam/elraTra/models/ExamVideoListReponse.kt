/*
 * Holds an untyped item list that starts empty rather than null.
 */
package com.dornerio.tbapp.models.exam.elraTra.models

import androidx.annotation.Keep

@Keep
class ExamVideoListReponse {
    var items: List<Any> = emptyList()
}
