package com.dornerio.tbapp.models.tests.attempt

import androidx.annotation.Keep
import com.dornerio.tbapp.models.tests.asm.SpecificExam
import com.dornerio.tbapp.models.tests.asm.Target
import com.dornerio.tbapp.models.tests.asm.TargetGroup
import com.dornerio.tbapp.models.tests.asm.TargetSuperGroup

/**
 * Everything the attempt screen knows about the running test: how it was opened (intent extras),
 * the test's settings and state from the server, its sections and its questions by id.
 */
@Keep
class TestAttemptDetails {
    var testId: String = ""
    @get:JvmName("isTestFlag") var isTest: Boolean = false
    @get:JvmName("isQuizFlag") var isQuiz: Boolean = false
    var lessonId: String = ""
    var parentId: String = ""
    var parentType: String = ""
    var isFromPYP: Boolean = false
    var isPYPPDFAvailable: Boolean = false
    var pdfId: String = ""
    var isPYPTestAccessible: Boolean = false
    var isFromLesson: Boolean = false
    var isDemo: Boolean = false
    var isFromPremiumCourse: Boolean = false
    var isFromMasterClass: Boolean = false
    var targetId: String = ""
    var targetName: String = ""
    var courseId: String = ""
    var tempCourseId: String = ""
    var examName: String = ""
    var fromExamScreen: Boolean = false
    val isFromExamScreen: Boolean get() = fromExamScreen
    var chapterTitle: String = ""
    var label: String = ""
    var isFree: Boolean = false
    var from: String? = null
    var isLiveTest: Boolean = false
    var isScholarshipTest: Boolean = false
    var scholarshipTestId: String = ""

    // from the test's questions
    var testName: String? = null
    var totalDuration: Int = 0
    var servesOn: String = ""
    @set:JvmName("setFreeValue") var free: Boolean = false
    @set:JvmName("setLiveTestValue") var liveTest: Boolean = false
    var timeShared: Boolean = false
    var sectionalSubmit: Boolean = false
    var showCalculator: Boolean = false
    var showNormalCalculator: Boolean = false
    var testInstructions: List<String> = ArrayList()
    var testLanguages: List<String> = ArrayList()
    var specificExams: MutableList<SpecificExam>? = null
    var target: MutableList<Target>? = null
    var targetGroup: MutableList<TargetGroup>? = null
    var targetSuperGroup: MutableList<TargetSuperGroup>? = null
    var maxMarks: Float = 0f
    /** Sections by number, in the order they were added. */
    var sectionDetailsHashMap: HashMap<Int, GenericSectionDetails> = LinkedHashMap()
    /** Questions by id, in test order. */
    var questionsMap: HashMap<String, QuestionDetails> = LinkedHashMap()

    // from the test's state
    var refresh: Boolean = false
    val isRefresh: Boolean get() = refresh
    var asm: Boolean = false
    val isAsm: Boolean get() = asm
    var remTime: Int = 0
    var currentQuestion: String = ""
    var lastCalveVioLang: String = ""

    fun isTest(): Boolean = isTest
    fun isQuiz(): Boolean = isQuiz
}
