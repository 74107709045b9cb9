/*
 * Holds the strings and small helpers the module screens share: kind names, bundle keys and click
 * tags, a download-menu lookup keyed on the player library's download state, duration and date
 * formatting, and a release-time check. The download helpers pass straight through to the
 * CountRepository they are given. Every duration helper routes to formatDuration, so a change in
 * output belongs there. ModuleTypeKeys repeats as constants many of the tag strings the functions
 * return.
 */
package modules

import com.dornerio.tbapp.repo.repositories.CountRepository
import com.google.android.exoplayer2.offline.Download

import android.content.res.Resources
import com.dornerio.tbapp.R
import com.dornerio.tbapp.libs.DateUtils
import java.util.Date

/**
 * Names of course-module kinds. The tags mark what a clicked module row is (the click tag a row's
 * bundle carries) and the screens branch on them; each name stands for itself, so two different
 * kinds never compare equal.
 */
object ModuleTypes {
    /** Whether the student can enroll in the answered course himself. */
    @JvmStatic
    fun isEnrollable(response: com.dornerio.tbapp.models.course.CourseResponse): Boolean = response.data.product.isEnrollable

    /**
     * Kind names, each holding its own name as its text.
     */
    const val COURSE_PRACTICE_MODULE = "COURSE_PRACTICE_MODULE"
    const val COURSE_PRACTICE_RESULT = "COURSE_PRACTICE_RESULT"
    const val DAILY_QUIZ = "DAILY_QUIZ"
    const val DOUBT_ASK = "DOUBT_ASK"
    const val LECTURE_VIDEO = "LECTURE_VIDEO"
    const val LESSONS = "LESSONS"
    const val LIVE = "LIVE"
    const val NOTES = "NOTES"
    const val QUIZ_ANALYSIS = "QUIZ_ANALYSIS"
    const val QUIZ_ATTEMPT = "QUIZ_ATTEMPT"
    const val QUIZ_RESULT = "QUIZ_RESULT"
    const val QUIZ_TEST = "QUIZ_TEST"
    const val TEST_RESULT = "TEST_RESULT"
    const val VIDEO = "VIDEO"
    /**
     * Bundle keys in lower camel case. lessonKey(), liveClassKey(), notesKey() and practiceKey()
     * below return these same constants, so each pair always agrees.
     */
    const val dailyQuizAnalysisKey = "dailyQuizAnalysisKey"
    const val dailyQuizAttemptAltKey = "dailyQuizAttemptAltKey"
    const val dailyQuizAttemptKey = "dailyQuizAttemptKey"
    const val doubtKey = "doubtKey"
    const val lessonKey = "lessonKey"
    const val liveClassKey = "liveClassKey"
    const val notesKey = "notesKey"
    const val practiceDemoKey = "practiceDemoKey"
    const val practiceKey = "practiceKey"
    const val testAnalysisKey = "testAnalysisKey"
    const val testQuestionsAltKey = "testQuestionsAltKey"
    const val testQuestionsKey = "testQuestionsKey"
    const val videoClassKey = "videoClassKey"

    @JvmStatic fun getDownloadState(repo: CountRepository, moduleId: String) = repo.getDownloadState(moduleId)
    @JvmStatic fun getDownloadProgress(repo: CountRepository, moduleId: String) = repo.getDownloadProgress(moduleId)

    /** What a module row's download menu offers in a download state (the player library's Download.STATE_*, -1 none). */
    @JvmStatic fun getDownloadActions(moduleId: String, state: Int): List<String> = when (state) {
        // Queued, running and restarting downloads offer pause and cancel. Stopped offers resume
        // and cancel, completed offers only delete, and failed offers retry or delete. -1 and any
        // other value fall to the single download action.
        Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_RESTARTING -> listOf("pause", "cancel")
        Download.STATE_STOPPED -> listOf("resume", "cancel")
        Download.STATE_COMPLETED -> listOf("delete")
        Download.STATE_FAILED -> listOf("retry", "delete")
        else -> listOf("download")
    }

    /**
     * Every one of these functions returns its own name as text, e.g. quizTag() gives "quizTag".
     * The four key functions do so through the constants above.
     */
    @JvmStatic fun attemptedQuizType() = "attemptedQuizType"
    @JvmStatic fun calveVioType() = "calveVioType"
    @JvmStatic fun classVideoType() = "classVideoType"
    @JvmStatic fun courseVideoType() = "courseVideoType"
    @JvmStatic fun dailyQuizType() = "dailyQuizType"
    @JvmStatic fun doubtClassKey() = "doubtClassKey"
    @JvmStatic fun doubtClassTag() = "doubtClassTag"
    @JvmStatic fun getClickTag() = "getClickTag"
    @JvmStatic fun getDoubtClassType() = "getDoubtClassType"
    @JvmStatic fun getLiveClassType() = "getLiveClassType"
    @JvmStatic fun getNoActionType() = "getNoActionType"
    @JvmStatic fun getNotesType() = "getNotesType"
    @JvmStatic fun getPracticeType() = "getPracticeType"
    @JvmStatic fun getQuizPromotionType() = "getQuizPromotionType"
    @JvmStatic fun getQuizType() = "getQuizType"
    @JvmStatic fun getRecordedClassType() = "getRecordedClassType"
    @JvmStatic fun getTestAnalysisType() = "getTestAnalysisType"
    @JvmStatic fun getTestType() = "getTestType"
    @JvmStatic fun getVideoType() = "getVideoType"
    @JvmStatic fun inactiveQuizAnalysisTag() = "inactiveQuizAnalysisTag"
    @JvmStatic fun inactiveQuizTag() = "inactiveQuizTag"
    @JvmStatic fun inactiveTestTag() = "inactiveTestTag"
    @JvmStatic fun lessonKey() = lessonKey
    @JvmStatic fun lessonTag() = "lessonTag"
    @JvmStatic fun lessonType() = "lessonType"
    @JvmStatic fun lessonsTag() = "lessonsTag"
    @JvmStatic fun lessonsType() = "lessonsType"
    @JvmStatic fun linkedQuizStateTag() = "linkedQuizStateTag"
    @JvmStatic fun linkedQuizTag() = "linkedQuizTag"
    @JvmStatic fun liveClassKey() = liveClassKey
    @JvmStatic fun liveClassTag() = "liveClassTag"
    @JvmStatic fun liveClassType() = "liveClassType"
    @JvmStatic fun liveVideoTag() = "liveVideoTag"
    @JvmStatic fun liveVideoType() = "liveVideoType"
    @JvmStatic fun mockTestType() = "mockTestType"
    @JvmStatic fun multilangVideoTag() = "multilangVideoTag"
    @JvmStatic fun notesKey() = notesKey
    @JvmStatic fun notesTag() = "notesTag"
    @JvmStatic fun notesType() = "notesType"
    @JvmStatic fun practiceKey() = practiceKey
    @JvmStatic fun practiceModuleType() = "practiceModuleType"
    @JvmStatic fun practiceQuestionsTag() = "practiceQuestionsTag"
    @JvmStatic fun practiceSetType() = "practiceSetType"
    @JvmStatic fun practiceStateTag() = "practiceStateTag"
    @JvmStatic fun practiceTag() = "practiceTag"
    @JvmStatic fun practiceTestType() = "practiceTestType"
    @JvmStatic fun practiceType() = "practiceType"
    @JvmStatic fun practiceVideoKey() = "practiceVideoKey"
    @JvmStatic fun purchaseTag() = "purchaseTag"
    @JvmStatic fun quizAnalysisTag() = "quizAnalysisTag"
    @JvmStatic fun quizKey() = "quizKey"
    @JvmStatic fun quizModuleAltKey() = "quizModuleAltKey"
    @JvmStatic fun quizModuleKey() = "quizModuleKey"
    @JvmStatic fun quizStateTag() = "quizStateTag"
    @JvmStatic fun quizTag() = "quizTag"
    @JvmStatic fun quizType() = "quizType"
    @JvmStatic fun recordedClassTag() = "recordedClassTag"
    @JvmStatic fun recordedVideoType() = "recordedVideoType"
    @JvmStatic fun renroVelType() = "renroVelType"
    @JvmStatic fun selectLiveClassKey() = "selectLiveClassKey"
    @JvmStatic fun selectLiveClassTag() = "selectLiveClassTag"
    @JvmStatic fun startTestType() = "startTestType"
    @JvmStatic fun testAnalysisTag() = "testAnalysisTag"
    @JvmStatic fun testAnalysisType() = "testAnalysisType"
    @JvmStatic fun testKey() = "testKey"
    @JvmStatic fun testModuleKey() = "testModuleKey"
    @JvmStatic fun testQuestionsTag() = "testQuestionsTag"
    @JvmStatic fun testStateTag() = "testStateTag"
    @JvmStatic fun testTag() = "testTag"
    @JvmStatic fun testType() = "testType"
    @JvmStatic fun testVideoKey() = "testVideoKey"
    @JvmStatic fun unattemptedQuizType() = "unattemptedQuizType"
    @JvmStatic fun valneTroTag() = "valneTroTag"
    @JvmStatic fun videoClassTag() = "videoClassTag"
    @JvmStatic fun videoKey() = "videoKey"
    @JvmStatic fun videoPracticeTag() = "videoPracticeTag"
    @JvmStatic fun videoQuizTag() = "videoQuizTag"
    @JvmStatic fun videoTag() = "videoTag"
    @JvmStatic fun videoType() = "videoType"

    /** A module's length, given in nanoseconds as the entities hold it, as "1 hr 5 Mins" or "45 Mins". */
    @JvmStatic
    fun formatDuration(resources: Resources, nanos: Number): CharSequence {
        // TimeUnit truncates toward zero: 3,899,000,000,000 ns is 64.98 minutes, which becomes 64.
        val minutes = java.util.concurrent.TimeUnit.NANOSECONDS.toMinutes(nanos.toLong())
        // Minutes past the whole hour: for 64 minutes this is "4" followed by the localized mins
        // string.
        val mins = "${minutes % 60} ${resources.getString(R.string.mins)}"
        // From 60 minutes up the hours lead, so 64 gives "1 hr 4 …". An exact hour keeps a zero,
        // so 120 gives "2 hr 0 …", while 45 gives just "45 …".
        return if (minutes >= 60) "${minutes / 60} hr $mins" else mins
    }

    /**
     * getDurationInString, durationText and getDurationText are aliases of formatDuration; only
     * getDurationText converts the result to String.
     */
    @JvmStatic fun getDurationInString(resources: Resources, nanos: Number) = formatDuration(resources, nanos)

    @JvmStatic fun durationText(resources: Resources, nanos: Number) = formatDuration(resources, nanos)

    @JvmStatic fun getDurationText(resources: Resources, nanos: Number) = formatDuration(resources, nanos).toString()

    /** A server time as the module's date ("15 Dec 2026"); "" when it doesn't parse. */
    @JvmStatic fun formatDate(serverTime: String?) = DateUtils.formatDate(DateUtils.parseDate(serverTime))

    /** Whether a module released at [availableFrom] is open at the server's [curTime]; no release time means open. */
    @JvmStatic
    fun isAvailableNow(curTime: String?, availableFrom: String?): Boolean {
        // A null from parseDate returns true at once, so the current time is never read.
        val from = DateUtils.parseDate(availableFrom) ?: return true
        // Without a parseable server time, the device clock stands in.
        val now = DateUtils.parseDate(curTime) ?: Date()
        // Only a release strictly later than now closes the module, so equal times count as open.
        return !from.after(now)
    }

    /** The click tags the module rows carry (the *Tag() values above), by module kind. */
    object ModuleTypeKeys {
        /**
         * Twelve of these equal a *Tag() value above, e.g. doubtClass and doubtClassTag().
         * courseQuiz, courseTest and cytaNo appear only here.
         */
        const val courseQuiz = "courseQuizTag"
        const val courseTest = "courseTestTag"
        const val cytaNo = "cytaNoTag"
        const val doubtClass = "doubtClassTag"
        const val lesson = "lessonTag"
        const val liveClass = "liveClassTag"
        const val multilangVideo = "multilangVideoTag"
        const val notes = "notesTag"
        const val practice = "practiceTag"
        const val quiz = "quizTag"
        const val quizAnalysis = "quizAnalysisTag"
        const val test = "testTag"
        const val testQuestions = "testQuestionsTag"
        const val valneTro = "valneTroTag"
        const val video = "videoTag"
    }
}
