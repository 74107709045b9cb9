/*
 * Reads (context, payload) pairs from TestModuleChannel.getObserverTest() and launches the screen
 * or dialog that matches each payload's type. The loop lives inside the suspend function collect
 * and keeps dispatching for as long as that source yields pairs. Each payload type has its own
 * independent if, so every value is tested against all of them in turn. Most branches only copy
 * fields into a launcher call. NextactivityStartParams is the exception: it chooses among six
 * destinations by flags, type text and live time. Dialogs are shown only on a BaseActivity that is
 * not finishing and whose fragment manager has not saved state.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.android.dailyquiz.solution.DailyQuizSolutionsActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.questionsLeftDialog.QuestionsLeftDialogFragmentParams
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.testSeries.PririRiaActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.models.tests.DailyQuizSolutionActivityParams
import com.dornerio.tbapp.models.tests.NextactivityStartParams
import com.dornerio.tbapp.models.tests.OpenQuestionsLeftDialogFragmentParams
import com.dornerio.tbapp.models.tests.SelectPitchCourseBundle
import com.dornerio.tbapp.models.tests.StartLessonExploreFragmentParams
import com.dornerio.tbapp.models.tests.TestPromotionBundle
import com.dornerio.tbapp.models.tests.TestPromotionBundleWithNextActivityLayout
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.test.TestModuleChannel
import pririria.PririRiaRequest
import app.zalvero.ZalveRoScheduleFragment
import questionsleft.QuestionsLeftDialogFragment
import timeutils.TimeUtils
import java.lang.ref.WeakReference

class TestChannelCollector {
    suspend fun collect() {
        for (pair in TestModuleChannel.getObserverTest()) {
            // Every branch below casts launchContext with as Context, which throws for a null or
            // non-Context value. Senders must therefore put a Context first, because there is no
            // is-Context guard here.
            val launchContext = pair.first
            val launchParam = pair.second
            // The tenth argument of TestPromoStartParams is fixed at false, and every other value
            // is copied from the bundle.
            if (launchParam is TestPromotionBundle) {
                launchParam.let { testPromoBundle ->
                    TestPromotionActivity.open(
                        launchContext as Context,
                        TestPromoStartParams(
                            testPromoBundle.testId,
                            testPromoBundle.flag,
                            testPromoBundle.isFullAnalysis,
                            testPromoBundle.endTime,
                            testPromoBundle.type,
                            testPromoBundle.courseId,
                            testPromoBundle.testName,
                            testPromoBundle.isLiveModule,
                            testPromoBundle.shouldShowFeedback,
                            false,
                            testPromoBundle.isScholarshipTest,
                            testPromoBundle.scholarshipId,
                            testPromoBundle.showTestTarget
                        )
                    )
                }
            }
            // The start parameters are built as above, except that a null isLive counts as false.
            // Section id and name, instanceFrom, course name and course id are passed again
            // alongside them for the next-activity layout.
            if (launchParam is TestPromotionBundleWithNextActivityLayout) {
                launchParam.let { testPromoBundle ->
                    TestPromotionActivity.openWithNextLayout(
                        launchContext as Context,
                        TestPromoStartParams(
                            testPromoBundle.testId,
                            testPromoBundle.flag,
                            testPromoBundle.isFullAnalysis,
                            testPromoBundle.endTime,
                            testPromoBundle.type,
                            testPromoBundle.courseId,
                            testPromoBundle.testName,
                            testPromoBundle.isLive ?: false,
                            testPromoBundle.shouldShowFeedback,
                            false,
                            testPromoBundle.isScholarshipTest,
                            testPromoBundle.scholarshipId,
                            testPromoBundle.showTestTarget
                        ),
                        testPromoBundle.sectionId,
                        testPromoBundle.sectionName,
                        testPromoBundle.instanceFrom,
                        testPromoBundle.courseName,
                        testPromoBundle.courseId
                    )
                }
            }
            if (launchParam is PririRiaRequest) {
                // No data from the request is used here, because its type alone opens the screen.
                PririRiaActivity.open(launchContext as Context)
            }
            if (launchParam is NextactivityStartParams) {
                launchParam.let { params ->
                    when {
                        params.isForBottomSheet == true -> {
                            // courseName fills two argument positions, and the last argument is
                            // fixed at true.
                            val zalveRoScheduleDialogFragment = ZalveRoScheduleFragment.newInstance(
                                params.moduleId,
                                params.courseId,
                                params.instanceFrom,
                                params.sectionId,
                                params.courseName,
                                params.courseName,
                                params.sectionName,
                                true
                            )
                            if (zalveRoScheduleDialogFragment != null) {
                                try {
                                    // The dialog shows only on a BaseActivity that is not
                                    // finishing and whose fragment manager has not saved state,
                                    // because showing after state is saved would throw. A context
                                    // that is not a BaseActivity drops the request without showing
                                    // anything.
                                    WeakReference(launchContext as Context).get()?.let { context ->

                                        if (context is BaseActivity) {
                                            when (context.isFinishing) {
                                                // return@let leaves only this lambda and not the
                                                // loop, so a finishing activity just skips this one
                                                // request.
                                                true -> return@let
                                                else -> {
                                                    if (context.supportFragmentManager != null &&
                                                        !context.supportFragmentManager.isStateSaved()
                                                    ) {
                                                        zalveRoScheduleDialogFragment.show(
                                                            context.supportFragmentManager,
                                                            "ZalveRoScheduleDialogFragment"
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Exceptions are logged and recorded in Crashlytics, and the
                                    // loop continues with the next pair.
                                    Log.e("app was crashing - ", "But Prevented")
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                            }
                        }
                        params.isForModuleStateFragment == true -> {
                            // This branch opens the module itself with moduleId, while the
                            // fallback at the end passes nextActivityId instead. A null type,
                            // module id or course id becomes an empty string.
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                params.type.orEmpty(),
                                params.moduleId.orEmpty(),
                                params.courseId.orEmpty(),
                                params.instanceFrom,
                                params.sectionName,
                                params.sectionId,
                                params.courseName
                            )
                        }
                        // String?.equals with ignoreCase accepts null, so a null type matches none
                        // of these names and ends in the fallback. Example: type "video" matches
                        // "Video" and opens the course video for nextActivityId.
                        params.type.equals(
                            "Live Class",
                            ignoreCase = true
                        ) || params.type.equals(
                            "Video",
                            ignoreCase = true
                        ) || params.type.equals(
                            "Doubt Class",
                            ignoreCase = true
                        ) -> {
                            // The fourth argument is fixed at true, and courseName fills two
                            // positions.
                            CourseVideoActivity.startCourseVideo(
                                launchContext as Context,
                                params.courseId.orEmpty(),
                                params.nextActivityId.orEmpty(),
                                true,
                                params.instanceFrom,
                                params.courseName,
                                params.sectionId,
                                params.courseName,
                                params.sectionName
                            )
                        }
                        // Notes open directly only when TimeUtils.isLive reports currentTime
                        // against availableFrom as live. Otherwise a Notes item is not a Lesson
                        // either, so it reaches the fallback. For example, a Notes item that is
                        // not live opens ModuleStateHandlingActivity with type "Notes" and
                        // nextActivityId.
                        params.type.equals(
                            "Notes",
                            ignoreCase = true
                        ) && TimeUtils.isLive(params.currentTime, params.availableFrom) -> {
                            // The match is exact and case-sensitive, so "free demo" does not
                            // count. Example: sectionName "Free Demo" gives isFree true, which
                            // makes the sixth argument false and the ninth true; any other name
                            // flips both.
                            val isFree = params.sectionName.equals("Free Demo")
                            IxbeVexNotesActivity.start(
                                launchContext as Context,
                                params.nextActivityId.orEmpty(),
                                params.moduleName,
                                params.courseName,
                                true,
                                !isFree,
                                null,
                                params.sectionId,
                                isFree,
                                params.courseId,
                                params.sectionName,
                                params.instanceFrom
                            )
                        }
                        params.type.equals(
                            "Lesson",
                            ignoreCase = true
                        ) -> {
                            // Lesson items open the lesson explorer with nextActivityId in the
                            // lesson position.
                            LessonsExploreActivity.startCourseLesson(
                                launchContext as Context,
                                params.courseId,
                                params.nextActivityId
                            )
                        }
                        else -> {
                            // This fallback covers every other type, including a null type and a
                            // Notes item that is not live.
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                params.type.orEmpty(),
                                params.nextActivityId.orEmpty(),
                                params.courseId.orEmpty(),
                                params.instanceFrom,
                                params.sectionName,
                                params.sectionId,
                                params.courseName
                            )
                        }
                    }
                }
            }
            if (launchParam is StartLessonExploreFragmentParams) {
                // This uses the same launcher as the Lesson case above, but the lesson id comes
                // from lessonId.
                val startLessonExploreFragmentParams = launchParam
                startLessonExploreFragmentParams.let { params ->
                    LessonsExploreActivity.startCourseLesson(
                        launchContext as Context,
                        params.courseId,
                        params.lessonId
                    )
                }
            }

            if (launchParam is SelectPitchCourseBundle) {
                // Only the test id comes from the bundle, and the other two start values are
                // fixed.
                val params = VelviRaActivity.VelviRaStartParams(launchParam.getTestId(), false, "")
                VelviRaActivity.open(
                    launchContext as Context,
                    params
                )
            }

            if (launchParam is OpenQuestionsLeftDialogFragmentParams) {
                val questionLeftDialogFragmentParams = launchParam
                questionLeftDialogFragmentParams.let { params ->
                    val parameter = QuestionsLeftDialogFragmentParams(
                        params.moduleName,
                        params.moduleType,
                        params.questionsLeft
                    )
                    // If getInstance returns null, ?.also skips the whole block: no dialog is
                    // shown and nothing is logged.
                    QuestionsLeftDialogFragment.getInstance(parameter)?.also {
                        try {
                            WeakReference(launchContext as Context).get()?.let { context ->
                                when (context) {
                                    is BaseActivity -> {
                                        if (!context.isFinishing) {
                                            if (context.supportFragmentManager != null &&
                                                !context.supportFragmentManager.isStateSaved()
                                            ) {
                                                it.show(
                                                    context.supportFragmentManager,
                                                    "questions_left_dialog"
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // This debug line runs whenever no exception was thrown, even if the
                            // dialog was not shown because the context was not a BaseActivity, was
                            // finishing, or had saved state.
                            Log.d("weakContext", "opened")
                        } catch (e: Exception) {
                            // Unlike the other dialog branches, an exception here is only logged
                            // and is not recorded in Crashlytics.
                            Log.e("weakContext", "But Prevented")
                        }
                    }
                }
            }
            if (launchParam is DailyQuizSolutionActivityParams) {
                val params = launchParam

                when {
                    // Non-course quizzes go through the masterclass launcher with lesson and
                    // parent ids, and course quizzes go through the lesson launcher with the
                    // course id. Both launchers receive FLAG_ACTIVITY_CLEAR_TOP and the same "Live
                    // Courses" string.
                    params.isFromNonCourseEntity -> {
                        DailyQuizSolutionsActivity.launchFromMasterclass(
                            launchContext as Context,
                            params.quizId,
                            params.lessonId,
                            params.parentId,
                            params.parentType,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP,
                            "Live Courses"
                        )
                    }
                    else -> {
                        DailyQuizSolutionsActivity.launchFromLesson(
                            launchContext as Context,
                            params.courseId,
                            params.quizId,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP,
                            "Live Courses"
                        )
                    }
                }
            }
        }
    }
}
