package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

/** The exams whose previous-year papers are most opened now. */
@Keep
class PypTrendingExamsResponse {
    var success: Boolean = false
    var data: Data? = null

    @Keep
    class Data {
        var targets: List<Target>? = null
    }
}
