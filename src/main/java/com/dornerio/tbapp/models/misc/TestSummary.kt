package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class TestSummary {
    /** One subject's part of a test summary; DoubtApi.embedDoubt posts a list of them. */
    @Keep
    class SubjectAnalysis
}
