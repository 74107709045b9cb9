/*
 * Holds a test-analysis answer: the nullable data wraps ts, which carries the per-subject analysis
 * with the overall marks, rank, accuracy, attempts and percentile. Every field here is nullable,
 * so readers must handle any of them being absent.
 */
package com.dornerio.tbapp.models.tests.analysis2.analysis

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.TestSummary

@Keep
class GetTestAnalysisData {
    var data: Data? = null

    @Keep
    class Data {
        /** The test summary: per-subject analysis among it. */
        var ts: Ts? = null
    }

    @Keep
    class Ts {
        var subjectAnalysis: ArrayList<TestSummary.SubjectAnalysis>? = null
        var marks: Double? = null
        var totalMarks: Double? = null
        var rank: Int? = null
        var totalStudents: Int? = null
        var accuracy: Double? = null
        var attempted: Int? = null
        var totalQuestions: Int? = null
        var percentile: Double? = null
    }
}
