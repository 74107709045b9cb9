/*
 * Reads a practice summary reply in which counts, accuracy and speed sit under data.summary. Both
 * data and summary can be null, so readers need two null checks.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

/** Practice summary of a study-section practice: attempts, correct answers, speed. */
@Keep
class GalveVanPracticeSummary {
    var success: Boolean = false
    var curTime: String? = null
    var data: Data? = null

    @Keep
    class Data {
        var summary: Summary? = null

        @Keep
        class Summary {
            var totalAttempts: Int = 0
            var totalQuestions: Int = 0
            var completedQuestionCount: Int = 0
            var correctCount: Int = 0
            var incorrectCount: Int = 0
            var skippedCount: Int = 0
            /**
             * Accuracy and speed are floats, each paired with a stage int and a target. Every
             * number keeps its zero default when its key is absent.
             */
            var accuracy: Float = 0f
            var accuracyStage: Int = 0
            var speed: Float = 0f
            var speedStage: Int = 0
            var targetAccuracy: Float = 0f
            var targetSpeed: Float = 0f
        }
    }
}
