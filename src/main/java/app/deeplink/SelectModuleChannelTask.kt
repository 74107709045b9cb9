/*
 * Walks the select module channel and starts a screen for each pair, chosen by the runtime type of
 * its second element. The checks are separate if statements rather than an else-if chain, so every
 * matching branch runs and unmatched types do nothing. Several module types first check
 * isModuleAvailable. When a module is unavailable, ModuleStateHandlingActivity opens with a label
 * ("Notes", "Test", "Quiz" or "Practice") instead of the content. Video and lesson parameters use
 * their isDeeplink flag to change only how the screen is launched. Banner deep links go either to
 * RouterActivity or to an ACTION_VIEW intent.
 */
package app.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.course.ui2.LessonSubModuleNavigator

import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.modulelist.ModuleListActivity
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.android.router.RouterActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.notification.NotificationActivity
import com.dornerio.tbapp.android.ui.activities.search.SearchActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.SelectBannerDeeplinkBundle
import com.dornerio.tbapp.models.bundles.LessonSubModuleClickedBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.params.CourseVideoActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAnalysisActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.params.EmptyActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import com.dornerio.tbapp.models.params.IxbeVexVideosActivityParams
import com.dornerio.tbapp.models.params.ModuleListActivityParams
import com.dornerio.tbapp.models.params.ModuleStateHandlingActivityParams
import com.dornerio.tbapp.models.params.SearchActivityParams
import com.dornerio.tbapp.models.params.TestAnalysisActivityParams
import com.dornerio.tbapp.models.params.TestQuestionsActivityParams
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.revampedTest.TestAttemptActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity

import de.greenrobot.event.EventBus
import links.DeferredLinkChecker

import java.util.Date

/**
 * Opens the matching screen for every (context, params) pair received on the select module channel.
 */
internal suspend fun pushSelectModuleDataToConsumer() {
    // The channel is read once, and the loop then receives from that same reference for the life
    // of this function.
    val channel = TestPromoNavigatorInstance.selectModuleChannel
    for (tuple in channel) {
        val context = tuple.first
        val data = tuple.second
        // Empty params carry no data, so they only open the notification screen.
        if (data is EmptyActivityParams) NotificationActivity.start(context)
        if (data is SelvoLiaBundle) SelvoLiaActivity.launch(context, data)
        if (data is ModuleStateHandlingActivityParams) {
            ModuleStateHandlingActivity.start(
                context,
                data.moduleType,
                data.moduleId,
                data.courseId
            )
        }

        // This branch requires the context to be an Activity, because the list is started for a
        // result. It also requires moduleListBundle to be non-null: the cast or the !! throws
        // otherwise.
        if (data is ModuleListActivityParams) {
            ModuleListActivity.startForResult(
                context as Activity,
                data.moduleListBundle!!,
                data.selvoLiaSectionBundle,
                data.isSkillCourse
            )
        }
        if (data is Uri) {
        }
        // Only the course id, module id and skill flag are forwarded, and every other optional
        // argument is null.
        if (data is IxbeVexVideosActivityParams) {
            data.run {
                CourseVideoActivity.startCourseVideo(
                    context = context,
                    courseId = courseId,
                    moduleId = moduleId,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    isSkillCourse = isSkillCourse
                )
            }
        }
        if (data is IxbeVexNotesActivityParams) {
            data.run {
                // When the module is unavailable, the state screen gets the "Notes" label with the
                // same module and course ids.
                if (isModuleAvailable) {
                    IxbeVexNotesActivity.start(context, moduleId, moduleName, courseName, courseId)
                } else {
                    ModuleStateHandlingActivity.start(
                        context,
                        "Notes",
                        moduleId,
                        courseId,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
        }
        // The module id is used as the test id, and no other field is passed.
        if (data is TestAnalysisActivityParams) {
            TestAnalysis2Activity.start(
                context = context,
                testId = data.moduleId
            )
        }
        if (data is TestQuestionsActivityParams) {
            data.run {
                if (isModuleAvailable) {
                    // The test screen is started through a raw Intent. Its extras are keyed
                    // "test_id" (moduleId), "course_id", "from" (screenName) and
                    // "is_from_premium_course".
                    val intent = Intent(context, TestQuestionsActivity::class.java)
                    intent.putExtra("test_id", moduleId)
                    intent.putExtra("course_id", courseId)
                    intent.putExtra("from", screenName)
                    intent.putExtra("is_from_premium_course", isFromPremiumCourse)
                    context.startActivity(intent)
                } else {
                    ModuleStateHandlingActivity.start(
                        context,
                        "Test",
                        moduleId,
                        courseId,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
        }
        // A quiz analysis reuses the test promotion screen. It builds start params from the module
        // id, module name and course id, sets isFullAnalysis to true, uses type "QUIZ" and stamps
        // the current time with Date().
        if (data is DailyQuizAnalysisActivityParams) {
            TestPromotionActivity.startWithParams(
                context = context,
                testPromoStartParams = TestPromoStartParams(
                    testId = data.moduleId,
                    -1,
                    isFullAnalysis = true,
                    Date(),
                    "QUIZ",
                    courseId = data.courseId,
                    testName = data.moduleName,
                    false
                ),
                null,
                null,
                data.instanceFrom,
                null,
                null
            )
        }
        // Ready-made promotion params are passed through as-is.
        if (data is TestPromoStartParams) TestPromotionActivity.start(context, data)
        if (data is DailyQuizAttemptActivityParams) {
            data.run {
                if (isModuleAvailable) {
                    // A remote config flag picks the old quiz screen. Otherwise
                    // TestAttemptActivity opens in quiz mode, with parent_type fixed to "class"
                    // and parent_id set to courseId.
                    if (RemoteConfigManager.getInstance().shouldShowOldQuizInterface()) {
                        DailyQuizAttemptActivity.startQuizAttempt(
                            context,
                            courseId,
                            moduleId,
                            screenName,
                            isDemo,
                            null,
                            null,
                            courseName,
                            null,
                            isFromPremiumCourse,
                            null,
                            instanceFrom
                        )
                    } else {
                        val intent = Intent(context, TestAttemptActivity::class.java)
                        intent.putExtra("test_id", moduleId)
                        intent.putExtra("is_quiz", true)
                        intent.putExtra("parent_type", "class")
                        intent.putExtra("parent_id", courseId)
                        intent.putExtra("instance_from", instanceFrom)
                        intent.putExtra("is_from_premium_course", isFromPremiumCourse)
                        context.startActivity(intent)
                    }
                } else {
                    // The unavailable-quiz path passes secondCourseId, not courseId, to the state
                    // screen.
                    ModuleStateHandlingActivity.start(
                        context,
                        "Quiz",
                        moduleId,
                        secondCourseId,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
        }
        if (data is CytaNoBundle) {
            data.run {
                if (isModuleAvailable) {
                    // classId fills the new bundle's first slot. The remaining optional fields are
                    // null, true or an empty string.
                    CytaNoActivity.start(
                        context,
                        CytaNoNewBundle(
                            classId,
                            moduleId,
                            null,
                            null,
                            courseName,
                            true,
                            ""
                        )
                    )
                    // A Boolean true is posted on the default EventBus right after the practice
                    // screen is started, so any subscriber to Boolean events receives it.
                    EventBus.getDefault().post(true)
                } else {
                    ModuleStateHandlingActivity.start(
                        context,
                        "Practice",
                        moduleId,
                        classId,
                        null,
                        null,
                        null,
                        null
                    )
                }
            }
        }
        if (data is CourseVideoActivityParams) {
            data.run {
                // The deeplink and normal paths differ only in instanceFrom, which is "deeplink"
                // here and null otherwise.
                if (isDeeplink) {
                    CourseVideoActivity.startCourseVideo(
                        context = context,
                        courseId = courseId,
                        moduleId = moduleId,
                        false,
                        instanceFrom = "deeplink",
                        null,
                        null,
                        null,
                        null,
                        isSkillCourse = isSkillCourse
                    )
                } else {
                    CourseVideoActivity.startCourseVideo(
                        context = context,
                        courseId = courseId,
                        moduleId = moduleId,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        isSkillCourse = isSkillCourse
                    )
                }
            }
        }
        if (data is SearchActivityParams) {
            data.run {
                // Only the screen name is forwarded to search.
                SearchActivity.start(context, screenName = screenName)
            }
        }
        if (data is LessonExploreActivityParams) {
            data.run {
                // Deep-linked lessons are started with newTask = true, while in-app ones use the
                // regular course lesson start.
                if (isDeeplink) {
                    LessonsExploreActivity.startInNewTask(
                        context,
                        courseId,
                        moduleId,
                        newTask = true,
                        isSkillCourse = isSkillCourse
                    )
                } else {
                    LessonsExploreActivity.startCourseLesson(
                        context,
                        courseId,
                        moduleId,
                        isSkillCourse = isSkillCourse
                    )
                }
            }
        }
        // The bundle is handled only when the pair's first element is a Context; otherwise it is
        // skipped.
        if (data is SelectBannerDeeplinkBundle && context is Context) {
            data.run {
                val deeplink = deferredDeeplink
                val intent: Intent

                // Branch links are routed through RouterActivity, anything else is opened directly
                if (!DeferredLinkChecker.isBranchLink(deeplink)) {
                    // Uri.parse wraps the raw link string, so the system picks whichever installed
                    // app handles that URI.
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
                } else {
                    // The link is passed as the "branch" extra, with "branch_force_new_session"
                    // set to true.
                    intent = Intent(context, RouterActivity::class.java)
                        .putExtra("branch", deeplink)
                        .putExtra("branch_force_new_session", true)
                }
                // Only ActivityNotFoundException is caught here. Any other exception from
                // startActivity propagates out of the loop and ends this function.
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link; keep consuming later requests.
                }
            }
        }
        if (data is LessonSubModuleClickedBundle){
            // The bundle and context are handed to the navigator, which chooses the sub-module
            // screen.
            LessonSubModuleNavigator.openSubModule(data, context)
        }
    }

}
