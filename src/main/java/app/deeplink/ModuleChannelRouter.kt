/*
 * Runs long-lived consumers on the main thread that take pairs of (context, parameter object) from
 * several sources and turn each into a screen launch. launchModuleRouting, launchDoubtRouting,
 * launchUiDeeplinks and launchCaModules each loop over one source, test the parameter object's
 * runtime type and then start the matching activity, or ModuleStateHandlingActivity when the
 * content is flagged unavailable. The other launch functions only start a coroutine that runs a
 * separate collector or push function. Nothing in this object starts a consumer on its own, so a
 * source's items are handled only after its launch function is called, and calling one twice
 * starts two loops over the same source.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.android.current_affairs.CurrentAffairsActivity
import com.dornerio.tbapp.android.current_affairs.CurrentAffairsStartBundleWrapper
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.router.RouterActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.doubt.addComment.AddCommentActivity
import com.dornerio.tbapp.doubt.addComment.AddCommentBundle
import com.dornerio.tbapp.doubt.answerDoubt.AddAnswerActivity
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.doubt.doubt.DoubtsActivity
import com.dornerio.tbapp.doubt.doubt.QuickSolvedDoubtActivity
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.SelectBannerDeeplinkBundle
import com.dornerio.tbapp.models.bundles.CABundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoAttemptedParams
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.params.AddAnswerActivityParams
import com.dornerio.tbapp.models.params.AddCommentActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAnalysisActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.params.DoubtActivityParams
import com.dornerio.tbapp.models.params.DoubtsActivityParams
import com.dornerio.tbapp.models.params.DraftDoubtActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import com.dornerio.tbapp.models.params.IxbeVexVideosActivityParams
import com.dornerio.tbapp.models.params.TestAnalysisActivityParams
import com.dornerio.tbapp.models.params.TestQuestionsActivityParams
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.revampedTest.TestAttemptActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import app.pass.PassBottomSheetFragment
import app.doubt.DoubtRouter
import app.download.ActivityNavigator
import zaldazo.ZaldaZo
import lessons.LessonsApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import links.DeferredLinkChecker

import java.util.Date

/**
 * Each launch function builds a fresh CoroutineScope and keeps no reference to it, so nothing in
 * this object can later cancel a consumer it started.
 */
object ModuleChannelRouter {

    var cachedConfig: PassBottomSheetFragment? = null

    @JvmStatic
    val logTag: String = LessonsApiClient::class.java.simpleName

    /**
     * Routes module content items to the player, notes, test, quiz, practice or lesson screens,
     * using one independent type check per parameter class.
     */
    fun launchModuleRouting() {
        // Dispatchers.Main keeps every startActivity call on the UI thread. The loop suspends
        // between items instead of blocking that thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Each element is a pair: first is cast to Context when a screen is started, and
            // second is the optional parameter object. An element whose second is null matches
            // none of the blocks below and is skipped.
            for (activityIntent in ActivityNavigator.routerInstance.moduleChannel) {
                val launchContext = activityIntent.first
                // The type checks are separate let blocks, not an else-if chain. An object that
                // matched several of the checked types would launch one screen per match.
                activityIntent.second?.let { launchParam ->
                    if (launchParam is IxbeVexVideosActivityParams) {
                        // Video parameters are not checked for availability, so they always open
                        // CourseVideoActivity with "from_module_list" as the source.
                        CourseVideoActivity.startCourseVideo(
                            launchContext as Context,
                            launchParam.courseId,
                            launchParam.moduleId,
                            true,
                            "from_module_list",
                            launchParam.courseName,
                            launchParam.sectionId,
                            launchParam.courseName,
                            launchParam.sectionName,
                            isSkillCourse = launchParam.isSkillCourse
                        )
                    }
                }
                activityIntent.second?.let { launchParam ->
                    if (launchParam is IxbeVexNotesActivityParams) {
                        // isModuleAvailable chooses between the real notes screen and the
                        // state-handling screen, which is labelled "Notes".
                        if (launchParam.isModuleAvailable) {
                            // Two positional flags are fixed to true, and one argument is passed
                            // as null. Their meaning lives in IxbeVexNotesActivity.start, so keep
                            // the argument order in step with its signature when changing it.
                            IxbeVexNotesActivity.start(
                                launchContext as Context,
                                launchParam.moduleId,
                                launchParam.moduleName,
                                launchParam.courseName,
                                true,
                                launchParam.enrolledCourse,
                                null,
                                launchParam.sectionId,
                                true,
                                launchParam.courseId,
                                launchParam.sectionName,
                                "from_module_list"
                            )
                        } else {
                            // The "as Context" cast throws if the pair's first is not a Context.
                            // That exception escapes the for loop and ends this whole consumer,
                            // and the same holds for every cast in this function.
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                "Notes",
                                launchParam.moduleId,
                                launchParam.courseId,
                                "from_module_list",
                                launchParam.sectionName,
                                launchParam.sectionId,
                                launchParam.courseName
                            )
                        }
                    }
                }
                activityIntent.second?.let { launchParam ->
                    if (launchParam is TestAnalysisActivityParams) {
                        // An empty testId is treated as "no analysis yet". For example, testId ""
                        // opens the state-handling screen labelled "Test", while any other id
                        // opens TestAnalysis2Activity with it.
                        if (launchParam.testId != "") {
                            TestAnalysis2Activity.start(launchContext as Context, launchParam.testId)
                        } else {
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                "Test",
                                launchParam.moduleId,
                                launchParam.courseId,
                                "from_module_list",
                                launchParam.sectionName,
                                launchParam.sectionId,
                                launchParam.courseName
                            )
                        }
                    }
                }
                activityIntent.second?.let { launchParam ->
                    if (launchParam is TestQuestionsActivityParams) {
                        // Available tests open TestQuestionsActivity through a hand-built Intent.
                        // The extra keys must match the ones that activity reads.
                        if (launchParam.isModuleAvailable) {
                            val intent = Intent(launchContext as Context, TestQuestionsActivity::class.java)
                            // moduleId is sent as the test id. courseId is sent under two keys,
                            // "test_activity_exam" and "course_id".
                            intent.putExtra("test_id", launchParam.moduleId)
                            intent.putExtra("test_activity_exam", launchParam.courseId)
                            intent.putExtra("from", launchParam.screenName)
                            intent.putExtra("course_name", launchParam.courseName)
                            intent.putExtra("course_id", launchParam.courseId)
                            // "should_show_next_activity" is always true from this route, and
                            // "instance_from" is always "from_module_list", whatever screenName
                            // holds.
                            intent.putExtra("should_show_next_activity", true)
                            intent.putExtra("section_id", launchParam.sectionId)
                            intent.putExtra("section_name", launchParam.sectionName)
                            intent.putExtra("instance_from", "from_module_list")
                            intent.putExtra("is_from_premium_course", launchParam.isFromPremiumCourse)
                            launchContext.startActivity(intent)
                        } else {
                            // Unlike the other fallbacks, this one passes null for the source and
                            // all three section and course-name arguments.
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                "Test",
                                launchParam.moduleId,
                                launchParam.courseId,
                                null,
                                null,
                                null,
                                null
                            )
                        }
                    }
                }
                activityIntent.second?.let { launchParam ->
                    if (launchParam is DailyQuizAnalysisActivityParams) {
                        // Builds promotion start parameters for a quiz. It passes the current time
                        // from Date() and a fixed "QUIZ" type, and marks the run as not a
                        // reattempt.
                        val testPromoStartParams =
                            TestPromoStartParams(
                                launchParam.moduleId,
                                -1,
                                false,
                                Date(),
                                "QUIZ",
                                launchParam.courseId,
                                isReattempt = false
                            )
                        // Named arguments are used here, so the order of this call does not depend
                        // on the position of TestPromotionActivity.start's parameters.
                        TestPromotionActivity.start(
                            context = launchContext as Context,
                            testPromoStartParams = testPromoStartParams,
                            sectionId = launchParam.sectionId,
                            sectionName = launchParam.sectionName,
                            fromScreen = "from_module_list",
                            courseName = launchParam.courseName,
                            parentId = launchParam.courseId
                        )
                    }
                }
                // Quiz attempts pick between two attempt screens using a remote config flag that
                // is read fresh for each item.
                activityIntent.second?.let { it ->
                    if (it is DailyQuizAttemptActivityParams) {

                        if (it.isModuleAvailable) {
                            // The flag is read at launch time, so a config change applies to the
                            // next quiz opened without restarting this consumer.
                            val remoteManager = RemoteConfigManager.getInstance()
                            val shouldShowOldQuizInterface = remoteManager.shouldShowOldQuizInterface()

                            // When the flag is true, the older DailyQuizAttemptActivity opens.
                            // Otherwise TestAttemptActivity opens in quiz mode.
                            if (shouldShowOldQuizInterface) {
                                DailyQuizAttemptActivity.start(
                                    launchContext as Context,
                                    it.courseId,
                                    it.moduleId,
                                    it.screenName,
                                    true,
                                    it.sectionName,
                                    it.sectionId,
                                    it.courseName,
                                    it.tempCourseId,
                                    it.isFromPremiumCourse,
                                    it.isDemo,
                                    "from_module_list"
                                )
                            } else {
                                // The newer screen gets the module id as "test_id", with "is_quiz"
                                // true and the fixed parent type "class" under the course id.
                                val intent = Intent(launchContext as Context, TestAttemptActivity::class.java)
                                intent.putExtra("test_id", it.moduleId)
                                intent.putExtra("is_quiz", true)
                                intent.putExtra("parent_type", "class")
                                intent.putExtra("parent_id", it.courseId)
                                intent.putExtra("instance_from", it.instanceFrom)
                                intent.putExtra("sectionName", it.sectionName)
                                intent.putExtra("sectionId", it.sectionId)
                                intent.putExtra("instance_from", "from_module_list")
                                intent.putExtra("is_from_premium_course", it.isFromPremiumCourse)
                                launchContext.startActivity(intent)
                            }

                        } else {
                            // The unavailable path passes secondCourseId, not courseId, and uses
                            // the source "not_available" instead of "from_module_list".
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                "Quiz",
                                it.moduleId,
                                it.secondCourseId,
                                "not_available",
                                it.sectionName,
                                it.sectionId,
                                it.courseName
                            )
                        }
                    }
                }
                activityIntent.second?.let { launchParam ->
                    (launchParam as? CytaNoNewBundle)?.let {
                        if (it.isModuleAvailable) {
                            // A new bundle is built from the received one's fields. Its sixth and
                            // seventh positions are replaced with false and an empty value rather
                            // than copied.
                            val bundle = CytaNoNewBundle(
                                it.classId,
                                it.moduleId,
                                it.sectionId,
                                it.sectionName,
                                it.courseName,
                                false,
                                "",
                                it.isFromPremiumCourse
                            )
                            CytaNoActivity.start(launchContext as Context, bundle)
                        } else {
                            // In this branch moduleId and courseId must be non-null. The !! throws
                            // otherwise, which ends the module consumer.
                            ModuleStateHandlingActivity.start(
                                launchContext as Context,
                                "Practice",
                                it.moduleId!!,
                                it.courseId!!,
                                "not_available",
                                it.sectionName,
                                it.sectionId,
                                it.courseName
                            )
                        }
                    }
                }
                // Items carrying CytaNoAttemptedParams always open the state-handling screen
                // labelled "Practice", with no availability check. The same non-null rule applies
                // to moduleId and courseId.
                activityIntent.second?.let { launchParam ->
                    (launchParam as? CytaNoAttemptedParams)?.let {
                        ModuleStateHandlingActivity.start(
                            launchContext as Context,
                            "Practice",
                            it.moduleId!!,
                            it.courseId!!,
                            "from_module_list",
                            it.sectionName,
                            it.sectionId,
                            it.courseName
                        )
                    }
                }
                activityIntent.second?.let { launchParam ->
                    (launchParam as? LessonExploreActivityParams)?.let {
                        // Lesson items open the lesson explorer with only the course id, the
                        // module id and the skill-course flag.
                        LessonsExploreActivity.startCourseLesson(
                            launchContext as Context,
                            it.courseId,
                            it.moduleId,
                            it.isSkillCourse
                        )
                    }
                }
            }
        }
    }

    /**
     * Routes doubt-related items. The checks form one chain, so at most one screen opens per item.
     */
    fun launchDoubtRouting() {
        CoroutineScope(Dispatchers.Main).launch {
            for (activityIntent in DoubtRouter.doubtChannel) {
                val launchContext = activityIntent.first
                // Items whose first is not a Context are skipped quietly here, without the cast
                // exception that the module router can hit.
                activityIntent.second?.let { launchParam ->
                    if (launchContext is Context) {
                        (launchParam as? AddCommentActivityParams)?.let {
                            // Only the doubt id and the answer id are taken from the parameters to
                            // build the comment bundle.
                            AddCommentActivity.start(
                                launchContext,
                                AddCommentBundle(it.doubtId, it.answerId)
                            )
                        } ?: run {
                            (launchParam as? AddAnswerActivityParams)?.let {
                                AddAnswerActivity.start(
                                    launchContext,
                                    it.doubtBundle
                                )
                            } ?: run {
                                (launchParam as? DoubtActivityParams)?.let {
                                    DoubtActivity.start(
                                        launchContext,
                                        it.doubtBundle
                                    )
                                } ?: run {
                                    (launchParam as? DoubtsActivityParams)?.let {
                                        // The doubt list screen also receives the analysis
                                        // information alongside the doubt bundle.
                                        DoubtsActivity.start(
                                            launchContext,
                                            it.doubtBundle,
                                            it.doubtAnalysisInformation
                                        )
                                    } ?: run {
                                        (launchParam as? DraftDoubtActivityParams)?.let {
                                            // Draft doubt parameters open
                                            // QuickSolvedDoubtActivity. An item matching none of
                                            // the five types is dropped.
                                            QuickSolvedDoubtActivity.start(
                                                launchContext,
                                                it.doubtBundle
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens banner deeplinks taken from BaseUiModule's select channel, sending Branch links
     * through the in-app router.
     */
    fun launchUiDeeplinks() {
        CoroutineScope(Dispatchers.Main).launch {
            for (activityIntent in BaseUiModule.selectChannelDataChannel) {
                (activityIntent.first as? Context)?.let { launchContext ->
                    activityIntent.second?.let { launchParam ->
                        (launchParam as? SelectBannerDeeplinkBundle)?.let { bundle ->
                            val link = bundle.getDeferredDeeplink().trim()
                            // The link is trimmed before this check and before parsing, so
                            // surrounding whitespace affects neither the routing choice nor the
                            // URI.
                            val isBranchLink =
                                DeferredLinkChecker.isBranchLink(link)
                            // Branch links go through the router, anything else opens as a plain view intent
                            val intentData = if (!isBranchLink) {
                                // A non-Branch link becomes a plain ACTION_VIEW intent. Android
                                // resolves it to whichever installed app or activity handles that
                                // URI.
                                Intent(Intent.ACTION_VIEW, Uri.parse(link))
                            } else {
                                // Branch links go to RouterActivity with the link under "branch",
                                // and "branch_force_new_session" set to true so it is handled as a
                                // fresh Branch session.
                                Intent(launchContext, RouterActivity::class.java).putExtra(
                                    "branch", link
                                ).putExtra("branch_force_new_session", true)
                            }
                            // startActivity can throw, for example ActivityNotFoundException when
                            // nothing handles a view intent. runCatching keeps that from ending
                            // the loop.
                            runCatching {
                                launchContext.startActivity(intentData)
                            }.getOrElse {
                                // On any launch failure the user sees a short generic error toast,
                                // and the next item is still processed.
                                Toast.makeText(
                                    launchContext,
                                    launchContext.getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens current-affairs quizzes for items carrying a CABundle, configured to start on a fixed
     * tab with the quiz already running.
     */
    fun launchCaModules() {
        CoroutineScope(Dispatchers.Main).launch {
            for (activityIntent in ZaldaZo.getCaChannelFlow()) {
                // A null context skips the item. A non-null context is still cast to Context
                // below, and that cast throws if the value is some other type.
                activityIntent.first?.let { launchContext ->
                    activityIntent.second?.let { launchParam ->
                        (launchParam as? CABundle)?.let {
                            val date = it.date
                            val bundle = CurrentAffairsStartBundleWrapper()
                            // Tab index 2 is fixed here, and shouldStartQuiz makes the screen
                            // begin the quiz at once instead of only showing the list.
                            bundle.startTab = 2
                            bundle.shouldStartQuiz = true
                            // The bundle's date string is parsed with a two-digit year, month and
                            // day pattern. A string in any other shape depends on how
                            // DateFormatter.parseDate handles it.
                            bundle.date = DateFormatter.parseDate(date, "yy-MM-dd")
                            CurrentAffairsActivity.start(launchContext as Context, bundle)
                        }
                    }
                }
            }
        }
    }

    fun launchDeepLinkChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            // The trailing () calls the collector's invoke operator, which does the collecting
            // inside this main-thread coroutine.
            DeepLinkChannelCollector()()
        }
    }

    fun launchDoubtChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            DoubtChannelCollector()()
        }
    }

    fun launchLoginChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            LoginChannelCollector()()
        }.invokeOnCompletion {
            LoginLaunchCompletion(it)
        }
    }

    fun launchMasterclassChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            MasterclassChannelCollector()()
        }
    }

    fun launchOnboardingChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            OnboardingChannelCollector()()
        }
    }

    fun launchPaymentChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            PaymentChannelCollector()()
        }
    }

    fun launchReferralChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            ReferralChannelCollector()()
        }
    }

    fun launchSavedModuleChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            // Calls a suspend push function directly instead of a collector object. The
            // main-thread scope is the same as for the other launchers.
            pushSavedModuleChannelTaskData()
        }
    }

    fun launchSelectModuleChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            // Same pattern as the saved-module launcher, running the select-module push function
            // in its own scope.
            pushSelectModuleDataToConsumer()
        }
    }

    fun launchStudyChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            // The study, test and utils launchers call collect() on a new collector instance
            // rather than using the invoke operator.
            StudyChannelCollector().collect()
        }
    }

    fun launchTestChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            // Each call creates a new TestChannelCollector, so calling this launcher repeatedly
            // runs several collectors at once.
            TestChannelCollector().collect()
        }
    }

    fun launchUtilsChannel() {
        CoroutineScope(Dispatchers.Main).launch {
            // The utils collector runs in its own main-thread scope, which this object does not
            // keep, so its lifetime is not tied to any screen.
            UtilsChannelCollector().collect()
        }
    }
}
