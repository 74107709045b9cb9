package com.dornerio.tbapp.volley

/** The student the app's own requests are made for; [ReportQuestionApi] sends as this student. */
class VolleyClient(val userId: String?) {
    init {
        current = this
    }

    companion object {
        @Volatile
        var current: VolleyClient? = null
            private set
    }
}
