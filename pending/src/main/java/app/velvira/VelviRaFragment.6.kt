package app.velvira

import android.view.View
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.params.DailyQuizAnalysisActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import com.dornerio.tbapp.models.params.IxbeVexVideosActivityParams
import com.dornerio.tbapp.models.params.TestAnalysisActivityParams
import com.dornerio.tbapp.models.params.TestQuestionsActivityParams
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.ui.R.id as ViewIds
import app.common.ViewUtils
import app.course.CourseDemoViewModel
import app.download.ActivityNavigator
import app.intents.ActivityIntent
import app.modules.ModuleTypes
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.base.BaseFragment

/**
 * Course-selling screen that routes clicks on free demo modules to their player or detail screens.
 */
class VelviRaFragment :
    BaseFragment(),
    YouTubePlayer.b_2 {
    /**
     * Forwarded to the live, doubt and video class screens only.
     */
    private var isSkillCourse = false
    /**
     * Holds the kind of module last clicked ("liveClass", "test", "quiz", …). It is set before
     * navigation and is not reset for practiceDemoKey or unmatched types.
     */
    private var courseDescription = ""

    private lateinit var courseDemoViewModel: CourseDemoViewModel

    // Opens the clicked demo module, or registers for it when a reminder was requested
    private fun onModuleClicked(moduleType: Any?) {
        // Tracking and the demo-viewed flag run before dispatch, so they fire for every click,
        // including reminder registrations and unmatched module types.
        trackCourseDetails()
        trackSelectCourseEvent()
        MySharedPreferences.setHasViewedDemo(true)
        // There is no else branch: an unmatched type opens nothing, yet the click event below is
        // still sent.
        when (moduleType) {
            ModuleTypes.liveClassKey -> {
                courseDescription = "liveClass"
                // When a reminder was requested, the module is registered instead of opened. The
                // live, doubt and video branches all send the "Video" label.
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Video")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            IxbeVexVideosActivityParams().apply {
                                // These non-null assertions make moduleName, moduleId and courseId
                                // required bundle fields; a missing one throws
                                // NullPointerException before navigation.
                                moduleName = courseDemoViewModel.bundle.moduleName!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                                courseId = courseDemoViewModel.bundle.courseId!!
                                isDemo = courseDemoViewModel.bundle.isDemo
                                // Demo content opens as a paid course the user is not enrolled in.
                                isPaidCourse = true
                                isEnrolledCourse = false
                                classProgress = null
                                classType = "Live Class"
                                courseName = velviRaResponse.courseResponse.data.product.titles
                                isDeepLink = false
                                // All demo routes share this fixed section id and the "Free Demo"
                                // name.
                                sectionId = "demo_section_id"
                                sectionName = "Free Demo"
                                // Qualified with the fragment label because the params object may
                                // have a member of the same name inside apply.
                                isSkillCourse = this@VelviRaFragment.isSkillCourse
                            }
                        )
                    )
                }
            }

            ModuleTypes.doubtKey -> {
                courseDescription = "doubt"
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Video")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            IxbeVexVideosActivityParams().apply {
                                moduleName = courseDemoViewModel.bundle.moduleName!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                                courseId = courseDemoViewModel.bundle.courseId!!
                                isDemo = courseDemoViewModel.bundle.isDemo
                                isPaidCourse = true
                                isEnrolledCourse = false
                                this.sectionId = ""
                                classProgress = null
                                classType = "Doubt Class"
                                courseName = velviRaResponse.courseResponse.data.product.titles
                                isDeepLink = false
                                sectionId = "demo_section_id"
                                sectionName = "Free Demo"
                                isSkillCourse = this@VelviRaFragment.isSkillCourse
                            }
                        )
                    )
                }
            }

            ModuleTypes.videoClassKey -> {
                courseDescription = "videoClass"
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Video")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            IxbeVexVideosActivityParams().apply {
                                moduleName = courseDemoViewModel.bundle.moduleName!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                                courseId = courseDemoViewModel.bundle.courseId!!
                                isDemo = courseDemoViewModel.bundle.isDemo
                                isPaidCourse = true
                                isEnrolledCourse = false
                                this.sectionId = ""
                                classProgress = null
                                classType = "Video"
                                courseName = velviRaResponse.courseResponse.data.product.titles
                                isDeepLink = false
                                this.sectionId = "demo_section_id"
                                sectionName = "Free Demo"
                                isSkillCourse = this@VelviRaFragment.isSkillCourse
                            }
                        )
                    )
                }
            }

            // Notes have no reminder branch; they always open directly.
            ModuleTypes.notesKey -> {
                courseDescription = "notes"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        IxbeVexNotesActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            moduleName = courseDemoViewModel.bundle.moduleName!!
                            courseName = velviRaResponse.courseResponse.data.product.titles
                            isPaidCourse = true
                            isEnrolledCourse = false
                            classProgress = null
                            this.sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isDemo = courseDemoViewModel.bundle.isDemo
                            courseId = courseDemoViewModel.bundle.courseId!!
                        }
                    )
                )
            }

            ModuleTypes.testAnalysisKey -> {
                courseDescription = "test"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        TestAnalysisActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            this.sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            courseId = courseDemoViewModel.bundle.courseId!!
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                        }
                    )
                )
            }
            ModuleTypes.testQuestionsKey -> {
                courseDescription = "test"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        TestQuestionsActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            courseId = courseDemoViewModel.bundle.courseId!!
                            screenName = "Specific Select Course - {courseName}"
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                        }
                    )
                )
            }
            ModuleTypes.testQuestionsAltKey -> {
                courseDescription = "test"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        TestQuestionsActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            courseId = courseDemoViewModel.bundle.courseId!!
                            screenName = "Specific Select Course - {courseName}"
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isDemo = true
                        }
                    )
                )
            }
            ModuleTypes.dailyQuizAnalysisKey -> {
                courseDescription = "quiz"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        DailyQuizAnalysisActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            courseId = courseDemoViewModel.bundle.courseId!!
                            screenName = "Live Courses"
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            // Daily quiz analysis also requires secondCourseId to be non-null.
                            secondCourseId = courseDemoViewModel.bundle.secondCourseId!!
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                        }
                    )
                )
            }
            ModuleTypes.dailyQuizAttemptKey -> {
                courseDescription = "quiz"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        DailyQuizAttemptActivityParams().apply {
                            courseId = courseDemoViewModel.bundle.courseId!!
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            screenName = "Quiz Analysis"
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            // For this key the bundle's secondCourseId is passed as tempCourseId
                            // and asserted non-null.
                            tempCourseId = courseDemoViewModel.bundle.secondCourseId!!
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                        }
                    )
                )
            }
            ModuleTypes.dailyQuizAttemptAltKey -> {
                courseDescription = "quiz"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        DailyQuizAttemptActivityParams().apply {
                            courseId = courseDemoViewModel.bundle.courseId!!
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            screenName = "Quiz Analysis"
                            isModuleAvailable = false
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                            // Unlike dailyQuizAttemptKey, secondCourseId is passed without an
                            // assertion and may be null, while the bundle's courseId fills
                            // secondCourseId.
                            tempCourseId = courseDemoViewModel.bundle.secondCourseId
                            isDemo = true
                            secondCourseId = courseDemoViewModel.bundle.courseId!!
                        }
                    )
                )
            }
            ModuleTypes.practiceKey -> {
                courseDescription = "practice"
                openPracticeDemo(courseDemoViewModel.bundle)
            }
            // This branch leaves courseDescription at whatever the previous click set.
            ModuleTypes.practiceDemoKey -> {
                openPracticeDemo(courseDemoViewModel.bundle)
            }
            ModuleTypes.lessonKey -> {
                courseDescription = "lesson"
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Lesson")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            LessonExploreActivityParams().apply {
                                // Lessons receive only the course and module ids, without the demo
                                // section or paid flags.
                                courseId = courseDemoViewModel.bundle.courseId!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                            }
                        )
                    )
                }
            }
        }
        // This runs after every branch, including reminder registration and module types the when
        // does not match. It always dereferences moduleName, courseId and moduleId, so even test
        // and quiz modules, which never read moduleName, throw here if it is null.
        Analytics.trackEvent(
            SelectScreenClickEvent(
                buildAnalyticsEvent(
                    courseId = courseDemoViewModel.bundle.courseId!!,
                    moduleType = "SelectCourseEntity",
                    moduleName = courseDemoViewModel.bundle.moduleName!!,
                    moduleId = courseDemoViewModel.bundle.moduleId!!
                )
            ),
            context
        )
    }

    /**
     * Switches the screen to the no-network state: the error and progress containers are hidden so
     * only one state shows. The view lookups tolerate a missing view, but requireContext throws if
     * the fragment is no longer attached.
     */
    private fun onNetworkError(e: Throwable) {
        e.printStackTrace()
        view?.findViewById<View?>(ViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View?>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View?>(ViewIds.progress_bar_container)?.visibility = View.GONE
        // The container may be null here when the view is gone or lacks that id.
        ViewUtils.setUpEmptyState(view?.findViewById(ViewIds.empty_state_no_network_container))
        MessageHelper.showMessage(requireContext(), getString(R.string.network_not_found))
    }
}
