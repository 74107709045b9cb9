/*
 * Three distinct integer codes, 1 to 3, for all-correct, partial and wrong grading.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

/** Grading states for multiple-answer questions. */
@Keep
object TestQuizPracticeUtils {
    const val MAMCQ_STATE_ALLCORRECT = 1
    const val MAMCQ_STATE_PARTIAL = 2
    const val MAMCQ_STATE_WRONG = 3
}
