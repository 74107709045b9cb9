/*
 * Maps a module type string to the screen that opens it, using the course and module fields of a
 * SelvoLiaModuleBundle. route tests the type against each ModuleTypes value in turn and runs only
 * the first branch that matches. Most branches check isActive first: active modules open their
 * content screen, and inactive ones open ModuleStateHandlingActivity with a label such as "Notes",
 * "Test", "Quiz" or "Practice". The daily quiz branches record an analytics event before that
 * check, and the practice branches post a Boolean on the default EventBus after starting.
 */
package com.dornerio.tbapp.android.home.dashboard

import app.tracking.AnalyticsTracker
import android.content.Context
import android.content.Intent
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import de.greenrobot.event.EventBus
import java.util.Date
import modules.ModuleTypes
import app.navigation.ActivityIntent

/**
 * The class holds only its companion, so callers use SelvoLiaRouter.route without creating an
 * instance.
 */
class SelvoLiaRouter {
    companion object Router {
        /**
         * Returns nothing. A type that matches none of the branches, or the live class type,
         * starts no activity.
         */
        fun route(context: Context, type: String, selvoLiaLiveData: SelvoLiaModuleBundle) {
            // Null fields become empty strings, so every starter below receives non-null ids and
            // names. For example, a null courseName is passed on as "".
            val courseId = selvoLiaLiveData.courseId ?: ""
            val courseName = selvoLiaLiveData.courseName ?: ""
            val moduleId = selvoLiaLiveData.moduleId ?: ""
            val moduleName = selvoLiaLiveData.moduleName ?: ""
            // secondCourseId is read only by the inactive daily quiz fallbacks, which pass it
            // where the other fallbacks pass courseId.
            val quizCourseId = selvoLiaLiveData.secondCourseId ?: ""

            // All four video types open CourseVideoActivity with identical arguments and ignore
            // isActive. Only courseId and moduleId come from the bundle.
            if (type == ModuleTypes.videoType()) {
                CourseVideoActivity.startCourseVideo(context, courseId, moduleId, false, null, null, null, null, null, false)
            } else if (type == ModuleTypes.recordedVideoType()) {
                CourseVideoActivity.startCourseVideo(context, courseId, moduleId, false, null, null, null, null, null, false)
            } else if (type == ModuleTypes.liveVideoType()) {
                CourseVideoActivity.startCourseVideo(context, courseId, moduleId, false, null, null, null, null, null, false)
            } else if (type == ModuleTypes.classVideoType()) {
                CourseVideoActivity.startCourseVideo(context, courseId, moduleId, false, null, null, null, null, null, false)
            } else if (type == ModuleTypes.notesType()) {
                if (selvoLiaLiveData.isActive) {
                    IxbeVexNotesActivity.start(context, moduleId, moduleName, courseName, courseId)
                } else {
                    ModuleStateHandlingActivity.start(context, "Notes", moduleId, courseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.testAnalysisType()) {
                // Test analysis opens directly with just the module id, whether or not the module
                // is active.
                TestAnalysis2Activity.start(context, moduleId)
            } else if (type == ModuleTypes.testType()) {
                if (selvoLiaLiveData.isActive) {
                    val intent = Intent(context, TestQuestionsActivity::class.java)
                    // An active test is started with an explicit intent whose test_id extra
                    // carries the module id and whose source is tagged "Live Courses Notes".
                    intent.putExtra("test_id", moduleId)
                    intent.putExtra("course_id", courseId)
                    intent.putExtra("from", "Live Courses Notes")
                    intent.putExtra("is_from_premium_course", true)
                    context.startActivity(intent)
                } else {
                    ModuleStateHandlingActivity.start(context, "Test", moduleId, courseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.mockTestType()) {
                // Mock tests follow exactly the same path as plain tests, including the "Test"
                // fallback label.
                if (selvoLiaLiveData.isActive) {
                    val intent = Intent(context, TestQuestionsActivity::class.java)
                    intent.putExtra("test_id", moduleId)
                    intent.putExtra("course_id", courseId)
                    intent.putExtra("from", "Live Courses Notes")
                    intent.putExtra("is_from_premium_course", true)
                    context.startActivity(intent)
                } else {
                    ModuleStateHandlingActivity.start(context, "Test", moduleId, courseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.quizType()) {
                // Quizzes ignore isActive. They always open the test-promotion screen with params
                // stamped with the current time and the "QUIZ" kind.
                val testPromoStartParams =
                        TestPromoStartParams(
                                moduleId,
                                -1,
                                true,
                                Date(),
                                "QUIZ",
                                courseId,
                                moduleName,
                                false
                        )
                TestPromotionActivity.start(context, testPromoStartParams, null, null, "from_select_landing", null, null)
            } else if (type == ModuleTypes.dailyQuizType()) {
                val dailyQuizAttemptActivityParams = DailyQuizAttemptActivityParams()
                dailyQuizAttemptActivityParams.isFromPremiumCourse = true
                dailyQuizAttemptActivityParams.instanceFrom = "from_select_landing"
                // This ActivityIntent only feeds the tracker and is never used to start a screen.
                val intent = ActivityIntent(context, dailyQuizAttemptActivityParams)

                // Tracking happens before the isActive check, so the event is sent for both active
                // and inactive modules.
                AnalyticsTracker.track(intent)
                if (selvoLiaLiveData.isActive) {
                    DailyQuizAttemptActivity.start(
                            context,
                            courseId,
                            moduleId,
                            "Quiz Analysis",
                            false,
                            null,
                            null,
                            courseName,
                            null,
                            true,
                            null,
                            "from_select_landing"
                    )
                } else {
                    // This fallback passes quizCourseId (secondCourseId), not courseId. If
                    // secondCourseId is null, it receives "".
                    ModuleStateHandlingActivity.start(context, "Quiz", moduleId, quizCourseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.renroVelType()) {
                // This type repeats the daily quiz branch step for step, including tracking and
                // the quizCourseId fallback.
                val dailyQuizAttemptActivityParams = DailyQuizAttemptActivityParams()
                dailyQuizAttemptActivityParams.isFromPremiumCourse = true
                dailyQuizAttemptActivityParams.instanceFrom = "from_select_landing"
                val intent = ActivityIntent(context, dailyQuizAttemptActivityParams)

                AnalyticsTracker.track(intent)
                if (selvoLiaLiveData.isActive) {
                    DailyQuizAttemptActivity.start(
                            context,
                            courseId,
                            moduleId,
                            "Quiz Analysis",
                            false,
                            null,
                            null,
                            courseName,
                            null,
                            true,
                            null,
                            "from_select_landing"
                    )
                } else {
                    ModuleStateHandlingActivity.start(context, "Quiz", moduleId, quizCourseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.practiceType()) {
                if (selvoLiaLiveData.isActive) {
                    // The active practice screen gets a CytaNoNewBundle built from the course id,
                    // module id and course name, with the other slots null, "" or true.
                    val cytaNoNewBundle = CytaNoNewBundle(
                            courseId,
                            moduleId,
                            null,
                            null,
                            courseName,
                            true,
                            "",
                            true
                    )
                    CytaNoActivity.start(context, cytaNoNewBundle)
                    // The post comes after the start call, so subscribers registered for Boolean
                    // events on the default bus are notified once the practice screen has been
                    // requested.
                    EventBus.getDefault().post(true)
                } else {
                    ModuleStateHandlingActivity.start(context, "Practice", moduleId, courseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.practiceSetType()) {
                // Practice sets take the same path as practice, including the EventBus post and
                // the "Practice" fallback.
                if (selvoLiaLiveData.isActive) {
                    val cytaNoNewBundle = CytaNoNewBundle(
                            courseId,
                            moduleId,
                            null,
                            null,
                            courseName,
                            true,
                            "",
                            true
                    )
                    CytaNoActivity.start(context, cytaNoNewBundle)
                    EventBus.getDefault().post(true)
                } else {
                    ModuleStateHandlingActivity.start(context, "Practice", moduleId, courseId, null, null, null, null)
                }
            } else if (type == ModuleTypes.liveClassType()) {
                // no screen is opened for this module type
            } else if (type == ModuleTypes.lessonsType()) {
                // Lessons open directly regardless of isActive, using only the course and module
                // ids.
                LessonsExploreActivity.startCourseLesson(context, courseId, moduleId)
            }
        }
    }
}
