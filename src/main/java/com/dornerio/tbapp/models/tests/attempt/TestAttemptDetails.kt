package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep

@Keep
data class TestAttemptDetails(
    var specificExams: List<Any> = emptyList(),
    var servesOn: String = "",
    var target: String = "",
    var targetGroup: String = "",
    var targetSuperGroup: String = "",
    @set:JvmName("setFreeValue") var free: Boolean = false,
    var totalDuration: Int = 0,
    var testName: String = "",
    var liveTest: String = "",
    var timeShared: String = "",
    var sectionalSubmit: String = "",
    var testInstructions: String = "",
    var testLanguages: String = "",
    var showCalculator: Boolean = false,
    var showNormalCalculator: Boolean = false,
    var sectionDetailsHashMap: SectionDetailsHashMap = SectionDetailsHashMap(),
    var maxMarks: Int = 0,
    var questionsMap: List<Any> = emptyList(),
    var remTime: String = "",
    var refresh: String = "",
    var asm: String = "",
    var currentQuestion: String = "",
    var lastCalveVioLang: String = "",
    var testId: String = "",
    var isLiveTest: Boolean = false,
    var isQuiz: Boolean = false,
    var isRefresh: Boolean = false,
    var isDemo: Boolean = false,
    var isFree: Boolean = false,
    var label: String = "",
    var parentType: String = "",
    var isFromMasterClass: Boolean = false,
    var chapterTitle: String = "",
    var isFromExamScreen: Boolean = false,
    var examName: String = "",
    var isFromPremiumCourse: Boolean = false,
    var courseId: String = "",
    var tempCourseId: String = "",
    var parentId: String = "",
    var lessonId: String = "",
    var isScholarshipTest: Boolean = false,
    var scholarshipTestId: String = "",
    var from: String = "",
    var isAsm: Boolean = false
) {
    data class SectionDetailsHashMap(
        var keys: String = ""
    )
}
