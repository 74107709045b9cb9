package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class Test {
    var availFrom: String = ""
    var availTill: String = ""
    var calveVioDetails: Any? = null
    var category: Any? = null
    var endDate: String = ""
    var id: String = ""
    var isAttempted: Boolean = false
    var isFree: Boolean = false
    var isLiveTest: Boolean = false
    var isSaved: Boolean = false
    var languages: Any? = null
    var liveIs: Any? = null
    var pattern: Any? = null
    var selectedExam: Any? = null
    var selectedExamName: String = ""
    var servesOn: Any? = null
    var specificExams: Any? = null
    var startDate: String = ""
    var title: String = ""
    var totalMarks: Int = 0
    var totalQuestions: Any? = null
    var type: String = ""
}
