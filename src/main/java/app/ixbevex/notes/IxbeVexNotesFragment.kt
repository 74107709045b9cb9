/*
 * Shows one course module's notes: an HTML note in a WebView, a list of PDF or external-link
 * attachments, and a card that leads to the next activity, then routes the user onward when that
 * card is tapped. onViewCreated reads the arguments into flags and ids, registers LiveData
 * observers, and asks IxbeVexNotesViewModel for a demo entity, module details or masterclass
 * details. Each successful result lands in courseDetails, and refreshContent then derives
 * productId, requests the course entity and binds every view from that one object. Analytics
 * events choose their family from isPremium, isDemo, isMasterclass and parentType, so those flags
 * must be set before a read or download is logged.
 */
package app.ixbevex.notes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentAdapter
import attachments.RatingEvent
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseNotesReadEvent
import com.dornerio.tbapp.analytics.analytics_events.CoursePdfDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.NotesDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectNotesReadEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectPdfDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanNotesReadEvent
import com.dornerio.tbapp.analytics.analytics_events.GalveVanPdfDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseNotesReadEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.CoursePdfDownloadedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.NotesDownloadedEventsAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectNotesReadEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectPdfDownloadedEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanNotesReadEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPdfDownloadedEventAttributes
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.quizStart.QuizStartActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.WebViewActivity
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.login.R as LoginR
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.course.SectionInfo
import com.dornerio.tbapp.models.course.access.CoursesResponseData
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.course.lesson.LessonBundle
import com.dornerio.tbapp.models.course.lesson.LessonStartNextActivityParams
import com.dornerio.tbapp.models.course.lesson.ModuleAlreadyAttemptedParams
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.events.EventBusPostPDFViewWatchDuration
import com.dornerio.tbapp.models.events.EventCloseActivityAfterSuccessfulFeedback
import com.dornerio.tbapp.models.events.PdfActivityClosedEvent
import com.dornerio.tbapp.models.ixbeVex.model.IxbeVexEntities
import com.dornerio.tbapp.models.ixbeVex.modulesList.ClassProgress
import com.dornerio.tbapp.models.stateHandling.course.response.AspectRatio
import com.dornerio.tbapp.models.stateHandling.course.response.BasicClassInfo
import com.dornerio.tbapp.models.stateHandling.course.response.CoursesItem
import com.dornerio.tbapp.models.stateHandling.course.response.DrmInfo
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.models.stateHandling.course.response.ExternalResource
import com.dornerio.tbapp.models.stateHandling.course.response.LearningType
import com.dornerio.tbapp.models.stateHandling.course.response.MiniAnalysis
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.AppPrefs
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.volley.UrlBuilder
import coursedownload.IxbeVexNotesDownloadViewModel
import app.course.CourseViewModel
import app.course.CourseViewModelFactory
import databinding.LiveCourseNotesBinding
import datehelpers.DateHelper
import de.greenrobot.event.EventBus
import attributes.SelectScreenVisitEventAttributes as ScreenVisitProperties
import app.feedback.CommonFeedbackBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import links.LinkUtils
import app.zalvero.ZalveRoScheduleFragment as NextFragment
import dates.DayViewUtils
import app.common.FileDownloadHelper
import app.common.ToastUtils
import app.common.ViewHelper
import app.common.ViewUtils
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory

class IxbeVexNotesFragment : BaseFragment(), AttachmentAdapter.Listener
{
    // Set from the load-on-start argument. When true, loadData takes the demo path, sets isDemo
    // and asks for the demo entity instead of module details.
    private var pendingLoad: Boolean = false
    // True when the screen is opened inside a lesson. It hides the next-activity card, turns on
    // completion marking in markCompleteIfNeeded and sends next-activity taps to the lesson
    // variants of each target screen.
    var isLessonMode: Boolean = false
        private set
    // Chooses loadMasterclassDetails over loadModuleDetails, keeps refreshContent from overwriting
    // productId, and makes watch duration and progress go against parentId and parentType instead
    // of the course. Masterclasses also skip the plain notes read and download events.
    private var isMasterclass: Boolean = false
    // Inflated in onCreateView. loadData, setupAttachmentList and handleProgressResult reach views
    // through it, while most other methods look views up with findViewById on view.
    private lateinit var viewModelBinding: LiveCourseNotesBinding
    private lateinit var viewModel: IxbeVexNotesViewModel
    // Only changed through setResumeFlag. Together with isLessonMode it makes back navigation
    // return to the lesson explorer and picks the resumed starts for notes and practice.
    var isResumeMode: Boolean = false
        private set
    private lateinit var videoDownloadViewModel: VideoDownloadViewModel
    private lateinit var courseViewModel: CourseViewModel;
    private lateinit var sharedViewModel:IxbeVexNotesSharedViewModel;
    private lateinit var attachmentAdapter: AttachmentAdapter
    // Holds the latest VelviRaResponse so demo attachment lists can append it again after
    // each update.
    var cachedResponse: Any? = null
        private set
    // Recomputed from courseDetails.entity.isExternal by bindAttachments and
    // handleSuccessAttachments. When true the attachment list holds external links, the notes
    // WebView stays hidden and textView21 is hidden.
    private var isExternal = false
    // Filled by setNextActivity from the module details and partly overwritten by
    // updateNextActivityUi. resumeNextActivity and showNextActivityCard rebuild a NextActivityData
    // from it.
    var nextActivity: NextActivity? = null
        private set
    // Set only by loadData's pending-load branch. In demo mode product titles come from
    // getIxbeVexEntities instead of module details, analytics type is "Demo", and cachedResponse
    // is appended to the attachment list.
    private var isDemo: Boolean = false;
    //Toolbar
    private var toolbarTextView: TextView? = null
    // Id of the first entry in entity.courses. A next Quiz launch needs it together with
    // productId; while it is null no quiz is started.
    private var firstCourseId: String? = null
    private var languageMenuItem: MenuItem? = null
    private var discussMenuItem: MenuItem? = null
    // Guards toggleLanguage in onOptionsItemSelected and is copied to the menu item when the
    // options menu is created.
    private var languageMenuVisible = false
    // Drawable ids picked by setLanguageIcons from language; both stay 0 until that runs.
    // updateLanguageMenuIcon shows toLanguageIconRes while English is selected and
    // fromLanguageIconRes otherwise.
    private var toLanguageIconRes: Int = 0
    private var fromLanguageIconRes: Int = 0
    private var isEnglish: Boolean = false
    // When non-empty, onStart reveals the language menu, setLanguageIcons picks icons by this
    // value and toggleLanguage names it in its toast; an empty value keeps the menu hidden.
    private var language: String = ""
    // Picks the exam screen name over the study lesson name in the two study analytics events.
    private var isExam:Boolean=false
    // Origin tag from the arguments. "from_module_list" and "from_day_view" decide how
    // setSectionInfo fills the section, and "from_day_view" outside lesson mode makes
    // setNextActivity use the next scheduled activity.
    private var fromSource: String = ""
    var courseName: String = ""
    var entityId="";
    var examName: String =""
    var sectionId="";
    // refreshContent overwrites it with basicClassInfo.id for non-masterclass modules, so it can
    // become null; readers guard it with let or pass it on as is.
    private var productId: String? = "";
    var entityName="";
    var courseId:String="";
    // Set through setPremium from basicClassInfo.isPremium or the demo classInfo.premium. It
    // splits analytics between the select event family and the course event family.
    private  var isPremium= false;
    // The single source for binding. handleSuccessDetails or populateFromLiveEntities assigns it,
    // and refreshContent, bindAttachments, courseType and the attachment handlers read it.
    private var courseDetails: CourseModuleDetailsData? = null
    // Decides in openTestActivity between opening the analysis screen and starting a fresh test
    // run.
    private var isAlreadyAttempted: Boolean = false;

    // Scoped to this fragment. Its VelviRa result drives the binding's small progress bar and, in
    // demo mode, the attachment list through handleProgressObserver.
    val downloadViewModel by viewModels<IxbeVexNotesDownloadViewModel>(
        ownerProducer = { this }
    )

    // Filled from the arguments or by setSectionInfo. The value "Free Demo" marks a free course
    // both in showNextActivityCard and in onNextActivityClick's isPaidCourse.
    var sectionName: String=""
    var lessonId: String= ""
    var parentId: String = ""
    var parentType:String=""
    // Used only as the label of the study read and download analytics events.
    var chapterTitle: String= ""


    // Shared end point for the WebView's page-finished callback and for external-link clicks; it
    // clears the loading, error and no-network containers.
    private fun hideLoadingAfterPageLoad() {
        hideLoading()
    }

    // Only IxbeVexEntities payloads are rendered; other success payloads are ignored. Errors
    // pick the error or no-network state by current connectivity.
    private fun handleCourseResult(result: RequestResult<out Any?>) {
        when (result) {
            is RequestResult.Loading -> {
                showLoadingState()
            }
            is RequestResult.Success -> {
                val data = result.data
                if (data is IxbeVexEntities) {
                    populateFromLiveEntities(data)
                }
            }
            is RequestResult.Error -> {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    showErrorState()
                } else {
                    showNoNetworkState()
                }
            }

        }
    }

    // Called by the CourseViewModel next-activity observer. A non-null result with a non-empty
    // type outside lesson mode shows "Next: <type>" and copies its fields into nextActivity; the
    // copy does nothing when nextActivity is null. Such a result must carry curTime and
    // availableFrom, which are asserted non-null. Every other case hides the row, and the click
    // handler is rebound with data in every case.
    private fun updateNextActivityUi(data: NextActivityData?) {
        if (data != null && !isLessonMode) {
            if (data.type.isNotEmpty()) {
                view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.next_entity_tv)!!.text = "Next: ${data.type}"
                nextActivity?.curTime=data.curTime!!
                nextActivity?.availableFrom=data.availableFrom!!
                nextActivity?.type=data.type
                nextActivity?.id=data.id
                nextActivity?.name=data.name
            } else {
                view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
        }
        setNextActivityClick(data)
    }

    // Observer path for getCourseEntityResult: only a Success is passed on to
    // handleSuccessPayload, while Loading and Error are dropped.
    private fun handleSuccessResult(result: RequestResult<out Any?>) {
        when (result) {
            is RequestResult.Success -> {
                handleSuccessPayload(result)
            }
            else -> {}
        }
    }

    // Logged by downloadFile when no local copy existed. Before logging it fires the select or
    // course PDF-downloaded event by isPremium, so one download produces two events. Product name
    // and screen come from demo classInfo when isDemo, else from basicClassInfo.
    private fun sendNotesDownloadedEvent() {
        val notesDownloadedEventsAttributes = NotesDownloadedEventsAttributes()
        notesDownloadedEventsAttributes.entityId=entityId
        notesDownloadedEventsAttributes.productId=productId
        notesDownloadedEventsAttributes.clickText=entityName
        notesDownloadedEventsAttributes.entityName=entityName
        if (isDemo) {
            viewModel.getIxbeVexEntities()?.data?.classInfo?.titles?.let {
                notesDownloadedEventsAttributes.productName = it
                notesDownloadedEventsAttributes.screen = "Specific Course Section - $it"
            }
        } else {
            viewModel.getCourseModuleDetails()?.basicClassInfo?.titles?.let {
                notesDownloadedEventsAttributes.productName = it
                notesDownloadedEventsAttributes.screen = "Specific Course Section - $it"
            }
        }
        // Demo content overrides courseType, so a demo is never reported as "Free" or "Paid".
        notesDownloadedEventsAttributes.type = if (isDemo) "Demo" else courseType
        // takeIf and firstOrNull leave target unset for an empty or missing target list instead of
        // throwing.
        viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
            notesDownloadedEventsAttributes.target = it
        }
        if(isPremium)
        {
            notesDownloadedEventsAttributes.productType="SelectCourse";
            sendSelectPdfDownloadedEvent();
        }else{
            notesDownloadedEventsAttributes.productType="LearnCourse";
            sendCoursePdfDownloadedEvent();
        }
        Analytics.logEvent(NotesDownloadedEvent(notesDownloadedEventsAttributes), context);
    }

    // The check runs only when availTill is present, and then curTime is asserted non-null. If
    // checkAvailability finds the course expired it shows a toast and pops the back stack.
    private  fun checkCourseExpiry(data: CourseModuleDetailsData) {
        data.basicClassInfo?.availTill?.let { availTil ->
            checkAvailability(availTil, data.curTime!!)
        }
    }

    // Runs once per view creation from onViewCreated. Masterclass lessons report completion
    // against parentId and parentType, other lessons against courseId with type "class"; outside
    // lesson mode nothing is sent.
    private fun markCompleteIfNeeded() {
        if (isLessonMode && isMasterclass) {
            viewModel.markProgress(lessonId, parentId, "complete", entityId, parentType)
        } else if (isLessonMode && !isMasterclass) {
            viewModel.markProgress(lessonId, courseId, "complete", entityId, "class")
        }
    }

    // Lesson-mode launcher for Quiz, Practice and Test next activities; each branch finishes the
    // host activity before starting the next screen. Any other type starts nothing here.
    private fun openNextFromBundle(data: NextActivityData?) {
        when (data?.type) {
            "Quiz" -> {
                requireActivity().finish()
                // The quiz start needs both productId and firstCourseId; with either null the
                // activity is finished and nothing opens. The question count label "10 Ques" is
                // fixed.
                productId?.let { product ->
                    firstCourseId?.let { courseId ->
                        QuizStartActivity.start(
                            requireContext(),
                            courseId,
                            data!!.id,
                            "10 Ques",
                            data.name,
                            product,
                            lessonId,
                            courseName,
                            true
                        )
                    }
                }
            }
            "Practice" -> {
                requireActivity().finish()
               val cytaNoNewBundle=CytaNoNewBundle(productId,data?.id,null,null,courseName,true,productId)
                // Resume mode picks startResumed. In both branches the LessonBundle is only built
                // when productId is non-null, otherwise null is passed.
                if(isResumeMode){
                    CytaNoActivity.startResumed(
                        requireContext(),
                        cytaNoNewBundle,
                        false,
                        productId?.let { LessonBundle(lessonId,it) }
                    )
                }else {
                    CytaNoActivity.start(
                        requireContext(),
                        cytaNoNewBundle,
                        false,
                        productId?.let {
                            LessonBundle(
                                lessonId,
                                it
                            )
                        }

                    )
                }
            }
            "Test" -> openTestActivity(data)

        }
    }

    // Course-family companion of sendNotesDownloadedEvent, used when isPremium is false. For
    // non-demo content its screen label reads "Specific Course Internal", whereas the
    // notes-downloaded event uses "Specific Course Section" for the same download.
    private fun sendCoursePdfDownloadedEvent() {
        val coursePdfDownloadedEventAttributes = CoursePdfDownloadedEventAttributes()
        coursePdfDownloadedEventAttributes.productId=productId
        coursePdfDownloadedEventAttributes.entityId=entityId
        coursePdfDownloadedEventAttributes.entityName=entityName
        if (isDemo) {
            viewModel.getIxbeVexEntities()?.data?.classInfo?.titles?.let {
                coursePdfDownloadedEventAttributes.productName = it
                coursePdfDownloadedEventAttributes.screen = "Specific Course Section - $it"
            }
        } else {
            viewModel.getCourseModuleDetails()?.basicClassInfo?.titles?.let {
                coursePdfDownloadedEventAttributes.productName = it
                coursePdfDownloadedEventAttributes.screen = "Specific Course Internal - $it"
            }
        }
        coursePdfDownloadedEventAttributes.type = if (isDemo) "Demo" else courseType
        coursePdfDownloadedEventAttributes.clickText=entityName
        viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
            coursePdfDownloadedEventAttributes.target = it
        }
        Analytics.logEvent(CoursePdfDownloadedEvent(coursePdfDownloadedEventAttributes), context)
    }

    // data must be non-null. An attempted test posts ModuleAlreadyAttemptedParams on the EventBus,
    // finishes the activity and opens the analysis screen; otherwise TestQuestionsActivity starts
    // with productId sent both as the exam extra and the course id extra.
    private fun openTestActivity(data: NextActivityData?) {
        if(isAlreadyAttempted){
            EventBus.getDefault().post(
                ModuleAlreadyAttemptedParams(
                    data!!.id
                )
            )
            requireActivity().finish()
            // finish only schedules teardown of the activity, so the fragment is still attached
            // for this call and requireContext still returns a context.
            TestAnalysis2Activity.start(requireContext(), data.id)
        } else{
            requireActivity().finish()
            val mIntent = Intent(context, TestQuestionsActivity::class.java)
            mIntent.putExtra("test_id", data!!.id)
            mIntent.putExtra("test_activity_exam", productId)
            mIntent.putExtra("from", "Live Courses Notes")
            mIntent.putExtra("lesson_id", lessonId)
            mIntent.putExtra("is_from_lessons", true)
            mIntent.putExtra("course_id", productId)
            context?.startActivity(mIntent)
        }

    }

    // Logged when module details load or an already-downloaded file is opened. Premium courses log
    // SelectNotesReadEvent, named "masterclass_notes_read" for masterclasses, and other courses
    // log CourseNotesReadEvent; both carry the same entity, product, type, target and screen
    // fields.
    private fun sendNotesReadEvent() {
        if (isPremium) {
            val selectNotesReadEventAttributes = SelectNotesReadEventAttributes()
            selectNotesReadEventAttributes.entityId = entityId
            selectNotesReadEventAttributes.productId = productId
            selectNotesReadEventAttributes.type = if (isDemo) "Demo" else courseType
            selectNotesReadEventAttributes.clickText = entityName
            selectNotesReadEventAttributes.entityName = entityName
            viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
                selectNotesReadEventAttributes.target = it
            }
            if (isDemo) {
                viewModel.getIxbeVexEntities()?.data?.classInfo?.titles?.let {
                    selectNotesReadEventAttributes.productName = it
                    selectNotesReadEventAttributes.screen = "Specific Course Section - $it"
                }
            } else {
                viewModel.getCourseModuleDetails()?.basicClassInfo?.titles?.let {
                    selectNotesReadEventAttributes.productName = it
                    selectNotesReadEventAttributes.screen = "Specific Course Section - $it"
                }
            }
            Analytics.logEvent(
                SelectNotesReadEvent(selectNotesReadEventAttributes, if (this.isMasterclass) "masterclass_notes_read" else null),
                context
            )
        } else {
            val courseNotesReadEventAttributes = CourseNotesReadEventAttributes()
            courseNotesReadEventAttributes.entityId = entityId
            courseNotesReadEventAttributes.productId = productId
            courseNotesReadEventAttributes.entityName = entityName
            courseNotesReadEventAttributes.type = if (isDemo) "Demo" else courseType
            courseNotesReadEventAttributes.clickText = entityName
            viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
                courseNotesReadEventAttributes.target = it
            }
            if (isDemo) {
                viewModel.getIxbeVexEntities()?.data?.classInfo?.titles?.let {
                    courseNotesReadEventAttributes.productName = it
                    courseNotesReadEventAttributes.screen = "Specific Course Section - $it"
                }
            } else {
                viewModel.getCourseModuleDetails()?.basicClassInfo?.titles?.let {
                    courseNotesReadEventAttributes.productName = it
                    courseNotesReadEventAttributes.screen = "Specific Course Section - $it"
                }
            }
            Analytics.logEvent(CourseNotesReadEvent(courseNotesReadEventAttributes), context)
        }
    }

    // Adapts a demo IxbeVexEntities payload into CourseModuleDetailsData so demo entities go
    // through the same refreshContent and bind path as regular modules.
    private fun populateFromLiveEntities(data: IxbeVexEntities) {
        val classInfo = data.data.classInfo
        val courseData=data.data.entity
        val curTime = data.curTime
        // The premium flag is applied before anything is bound, so analytics fired during
        // refreshContent pick the matching event family.
        data.data.classInfo.premium?.let { setPremium(it) }
        // Only classInfo's id, titles, url and availTill are carried over; every other argument is
        // a fixed default.
        val basicClassInfo=BasicClassInfo(
            0,
            false,
            classInfo.id,
            classInfo.titles,
            classInfo.url,
            classInfo.availTill,
            "",
            true,
            false,
            null,
            false)
        // Converts each language group of demo resource URLs into the shared ResourceUrl type,
        // keeping both group order and item order; an empty group yields an empty inner list.
        val media=ArrayList<List<com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl>>();
        courseData.resourceUrls.forEach { lang ->
            val mediaList =ArrayList<com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl>();
            lang.forEach{
                val resource=com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl(it.language,it.name,it.url)
                mediaList.add(resource)

            }
            media.add(mediaList)
        }
        // Positional constructor where only the courseData fields and curTime carry real values.
        // media keeps the grouped form, while resourceUrlList gets the flattened and decorated
        // list from markFirstAndLastResources.
        val entity = Entity(
            false,
            true,
            "",
            MiniAnalysis("","","","","","","","","","",""),
            courseData.description,
            LearningType(courseData.learningType.name, courseData.learningType.id),
            AspectRatio(0,0),
            courseData.type,
            courseData.createdOn,
            courseData.availableFrom,
            "",
            "",
            0L,
            0,
            courseData.name,
            courseData.name,
            courseData.isEmbedChat(),
            courseData.startTime,
            0,
            courseData.id,
            0,
            null,
            null,
            courseData.languages,
            courseData.availableForDownload,
            true,
            0,
            0,
            false,
            courseData.updatedOn,
            courseData.servesOn,
            "",
            DrmInfo("",""),
            "",
            false,
            courseData.endTime,
            false,
            courseData.hostingMedium,
            null,
            courseData.m3u8,
            courseData.videoId,
            courseData.isEmbedChat(),
            courseData.isHasChatReplay(),
            courseData.isLiveNow(),
            false,
            courseData.isLiveNow(),
            null,
            null,
            null,
            media,
            curTime,
            null,
            null,
            false,
            false,
            false,
            courseData.note,
            null,
            null,
            0L,
            resourceUrlList = markFirstAndLastResources(media)
        )
        // When fromSource is "from_module_list", setSectionInfo copies this name into sectionName,
        // which elsewhere marks the course as free and triggers the Free Demo next-activity
        // request.
        val sectionInfo = SectionInfo("section_id", "Free Demo")

        courseDetails = CourseModuleDetailsData(
            null,
            null,
            entity,
            basicClassInfo,
            null,
            sectionInfo,
            null,
            curTime,
            CoursesResponseData(),
            0,
            false,
            false
        )
        viewModel.setCourseModuleDetails(courseDetails!!);
        hideLoading()
        refreshContent()
    }

    // Builds a tilde-separated page URL. Worked example: eventCategory "c1", string "s2" and a
    // non-demo class give "SelectCourseEntity~c1~notes~notDemo~s2"; a null string is written as
    // "null".
    private fun sendSelectCourseEvent(eventCategory: String, string: String?, isDemoClass: Boolean) {
        val demoType = if (isDemoClass) "demo" else "notDemo"
        val properties = ScreenVisitProperties()
        properties.category = "SelectCourseEntity"
        properties.pageURL = "SelectCourseEntity~" + eventCategory + "~" + "notes" + "~" + demoType + "~" + string
        Analytics.logEvent(SelectScreenVisitEvent(properties), context)

    }

    // Flattens the language groups, drops entries missing a name or url, and assigns card
    // backgrounds by position. Example: three kept items get top, middle and bottom backgrounds;
    // one item gets the fully rounded one; no items returns an empty list. Elements are replaced
    // with copies, so the input objects keep their own backgroundRes.
    private fun markFirstAndLastResources(mediaList: List<List<com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl>>?)
            :List<com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl>{
        val result = mutableListOf<com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl>()
        mediaList?.forEach { list ->
            list.forEach { resource ->
                if (resource.name != null && resource.url != null) {
                    result.add(resource)
                }
            }
        }
        if (result.size >= 2) {
            // Replacing elements by index inside forEachIndexed works because only set is used; no
            // element is added or removed, so the size never changes.
            result.forEachIndexed { index, _ ->
                when (index) {
                    // With exactly two items, index 0 takes the top background and index 1 the
                    // bottom one, leaving no middle card.
                    0 -> result[0] = result.first().copy(backgroundRes = R.attr.bg_test_card_top_rounded_14dp)
                    result.size - 1 -> result[result.size - 1] = result.last().copy(backgroundRes = R.attr.bg_test_card_bottom_rounded_14dp)
                    else -> result[index] = result[index].copy(backgroundRes = R.attr.bg_test_card_middle)
                }
            }
        } else if (result.size == 1) {
            result[0] = result.first().copy(
                backgroundRes = R.attr.bg_rounded_14dp
            )
        }

        return result;

    }

    // Select-family companion of sendNotesDownloadedEvent, used when isPremium is true.
    // Masterclasses pass the extra name "masterclass_pdf_downloaded", and the non-demo screen
    // label reads "Specific Course Internal".
    private fun sendSelectPdfDownloadedEvent() {
        val selectPdfDownloadedEventAttributes = SelectPdfDownloadedEventAttributes()
        selectPdfDownloadedEventAttributes.productId=productId
        if (isDemo) {
            viewModel.getIxbeVexEntities()?.data?.classInfo?.titles?.let {
                selectPdfDownloadedEventAttributes.productName = it
                selectPdfDownloadedEventAttributes.screen = "Specific Course Section - $it"
            }
        } else {
            viewModel.getCourseModuleDetails()?.basicClassInfo?.titles?.let {
                selectPdfDownloadedEventAttributes.productName = it
                selectPdfDownloadedEventAttributes.screen = "Specific Course Internal - $it"
            }
        }
        selectPdfDownloadedEventAttributes.type = if (isDemo) "Demo" else courseType
        selectPdfDownloadedEventAttributes.clickText=entityName
        selectPdfDownloadedEventAttributes.entityId=entityId
        selectPdfDownloadedEventAttributes.entityName=entityName
        viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
            selectPdfDownloadedEventAttributes.target = it
        }
        Analytics.logEvent(SelectPdfDownloadedEvent(selectPdfDownloadedEventAttributes, if (this.isMasterclass) "masterclass_pdf_downloaded" else null), context)
    }

    // Study version of the download event, used when parentType is "galveVan". Worked: isExam with
    // examName "X" gives the screen "Specific Exam Screen ~ X"; otherwise the stored study lesson
    // name is appended. Type is only ever "Demo" or "Free".
    private fun sendStudyPdfDownloadedEvent() {
        val properties = GalveVanPdfDownloadedEventAttributes()
        properties.label = chapterTitle
        if (isExam) {
            properties.screen = "Specific Exam Screen ~ {examName}".replace("{examName}",examName)
        } else {
            properties.screen = "Specific Study Lesson Internal- " + AppPrefs.getStudyLessonName();
        }
        properties.type = if (isDemo) "Demo" else "Free"
        properties.clickText=entityName
        properties.entityId=entityId
        properties.entityName=entityName
        viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
            properties.target = it
        }
        Analytics.logEvent(GalveVanPdfDownloadedEvent(properties, "study_pdf_downloaded"), context)
    }

    // Study version of the read event, fired for parentType "galveVan" on details load or when an
    // existing file is opened; screen naming follows the same isExam rule as the study download
    // event.
    private fun sendStudyNotesReadEvent() {
        val galveVanNotesReadEventAttributes = GalveVanNotesReadEventAttributes()
        galveVanNotesReadEventAttributes.entityId = entityId
        galveVanNotesReadEventAttributes.clickText = entityName
        galveVanNotesReadEventAttributes.entityName = entityName
        galveVanNotesReadEventAttributes.label = chapterTitle
        viewModel.getCourseModuleDetails()?.entity?.target?.takeIf { it.isNotEmpty() }?.firstOrNull()?.title?.let {
            galveVanNotesReadEventAttributes.target = it
        }
        if (isExam) {
            galveVanNotesReadEventAttributes.screen = "Specific Exam Screen ~ {examName}".replace("{examName}", examName)
        } else {
            galveVanNotesReadEventAttributes.screen = "Specific Study Lesson Internal- " + AppPrefs.getStudyLessonName()
        }
        Analytics.logEvent(GalveVanNotesReadEvent(galveVanNotesReadEventAttributes, "study_notes_read"), context)
    }

    // Called from populateFromLiveEntities and handleSuccessDetails; the value decides which
    // analytics family later events use.
    fun setPremium(bool: Boolean) {
        isPremium= bool;
    }

    // Order matters: bindAttachments sets isExternal before showNotesWebView reads it, and
    // setNextActivity fills nextActivity before showNextActivityCard reads it. The expiry check
    // can pop the back stack before the WebView and title are set.
    private fun bindCourseDetails(data: CourseModuleDetailsData) {
        bindAttachments(data);
        setNextActivity(data = data);
        showNextActivityCard();
        checkCourseExpiry(data);
        showNotesWebView(data);
        showEntityName(data);

    }

    // Triggered when the shared view model's resume flag turns true. Only a non-empty type marked
    // as the same lesson continues: it posts LessonStartNextActivityParams with the next id and
    // then navigates exactly as a tap on the card would.
    private fun resumeNextActivity() {
        nextActivity?.let {
            if (it.type != "" ) {
                if (it.isSameLesson) {
                    EventBus.getDefault().post(productId?.let { LessonStartNextActivityParams(nextActivity!!.id) })
                    onNextActivityClick(NextActivityData(nextActivity!!.type,nextActivity!!.id,nextActivity!!.name,nextActivity!!.curTime,nextActivity!!.availableFrom))
                }
            }
        }
    }

    // Fixed feedback identity for this screen with the current entity and product;
    // showFeedbackSheet wraps it with the chosen rating.
    private fun buildFeedbackExtras(): CommonFeedbackExtras {
        val commonFeedbackExtras = CommonFeedbackExtras()
        commonFeedbackExtras.entityId = entityId
        commonFeedbackExtras.feedbackType = "ca_notes"
        commonFeedbackExtras.entityType = "notes"
        commonFeedbackExtras.screen = "IxbeVexNotes"
        commonFeedbackExtras.productId = productId
        commonFeedbackExtras.moduleName = "Notes"
        commonFeedbackExtras.entityName = entityName
        return commonFeedbackExtras
    }

    // Lesson id for the module-details request; it is empty when the fragment was opened without
    // LESSON_ID.
    private fun getLessonIdOrEmpty(): String {
        return if (lessonId.isNullOrEmpty() || lessonId==""){
            "";
        }else lessonId
    }

    // Picks exactly one load, checked in order: a pending demo load, then a regular module, then a
    // masterclass. Results arrive through the observers registered by initViewModelObservers. Both
    // retry buttons call this again, so a retry repeats whichever request applies.
    private fun loadData() {
        when {
            pendingLoad -> {
                //Load Demo Data Info
                isDemo = true;
                viewModel.loadDemoEntity(entityId,courseId)
                // The demo banner is hidden here, on the demo load path.
                viewModelBinding.demoBanner.visibility = View.GONE
                }
            !isMasterclass ->
                viewModel.loadModuleDetails(courseId,entityId,getNextActivityFilterJson(),getLessonIdOrEmpty())
            else ->
                viewModel.loadMasterclassDetails(entityId, lessonId, parentType, parentId)

        }
    }

    // Registered in onAttach with the fragment as lifecycle owner, so it only intercepts back
    // while the fragment is at least started. A resumed lesson returns to the lesson explorer with
    // a slide-in from the left; everything else just finishes the activity.
    private fun registerBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isLessonMode && isResumeMode) {
                        activity?.finish()
                        LessonsExploreActivity.startCourseLesson(requireContext(), courseId, lessonId)
                        activity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                    } else {
                        activity?.finish()
                    }
                }
            }
        )
    }

    // Tapping the section row opens the schedule sheet for this entity and section; the sheet is
    // only shown when fragmentManager is available.
    private fun setCategoryClickListener() {
        view?.findViewById<ConstraintLayout>(R.id.category_cl)!!.setOnClickListener {
            val nextActivityFragment = NextFragment.newInstance(entityId,courseId, fromSource, sectionId, courseName,courseName,sectionName,false)
            val fm = fragmentManager
            if (fm != null && nextActivityFragment != null) {
                nextActivityFragment.show(fm, "NEXTFragment")
            }
        }
    }

    // Rebinds both the section row and the next-activity row; the next row captures data, so a
    // later call replaces the earlier target.
    private fun setNextActivityClick(data: NextActivityData?) {
        setCategoryClickListener()
        view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.setOnClickListener {
            onNextActivityClick(data)
        }

    }

    // Shows the error container and hides the rest; its retry button reloads through retryLoad and
    // loadData.
    private fun showErrorState() {
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.findViewById<TextView>(R.id.retry)?.setOnClickListener {
            retryLoad()
        }
        ViewUtils.animateIn(view?.findViewById<View>(UiR.id.empty_state_error_container))
    }

    // The adapter reports taps back through onResourceClicked and onExternalResourceClicked. The
    // item decoration is only added while the fragment is attached to an activity.
    private fun setupAttachmentList() {
        attachmentAdapter = AttachmentAdapter(this)
        viewModelBinding.rvPdfsList.apply {
            adapter = attachmentAdapter
            layoutManager = LinearLayoutManager(viewModelBinding.rvPdfsList.context)
            activity?.let {
            viewModelBinding.rvPdfsList.addItemDecoration(
                AttachmentItemDecoration(
                    it
                )
            )
            }
        }
    }

    // Shown only outside lesson mode and when both section id and name are known. A "Free Demo"
    // section (case-insensitive) fetches the next activity and the VelviRa data asynchronously;
    // other sections render nextActivity at once and hide the next row when it is null or has no
    // type. Example: type "Quiz" shows "Next : Quiz".
    private fun showNextActivityCard() {
        if (sectionId != "" && sectionName != "" && !isLessonMode) {
            view?.findViewById<LinearLayout>(R.id.next_activity_layout_ll)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.category_name_tv)!!.text = sectionName
            if (sectionName.equals("Free Demo", true)) {
                courseViewModel.loadNextActivity(entityId, courseId)
                downloadViewModel.loadVelviRa(courseId);
            } else {
                if (nextActivity != null) {
                    if (TextUtils.isEmpty(nextActivity!!.type) || sectionId=="") {
                        setCategoryClickListener()
                        view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
                    } else {
                        view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.apply {
                            visibility = View.VISIBLE
                        }
                        view?.findViewById<TextView>(R.id.next_entity_tv)!!.text = "Next : " + nextActivity!!.type
                        setNextActivityClick(
                            NextActivityData(nextActivity!!.type,nextActivity!!.id,nextActivity!!.name,nextActivity!!.curTime,nextActivity!!.availableFrom)
                        )
                    }
                } else {
                    setCategoryClickListener()
                    view?.findViewById<ConstraintLayout>(R.id.next_activity_name_cl)!!.visibility = View.GONE
                }
            }
        }
    }

    // Only the first entry is used and it is asserted non-null; an empty or null list leaves
    // firstCourseId unchanged.
    private fun setFirstCourseId(entity: List<CoursesItem?>?) {
        if (entity != null && entity.isNotEmpty()) {
            firstCourseId = entity[0]!!.id
        }
    }

    // Module-list origins copy the server section, and sectionName and sectionId must then be
    // non-null. Day-view origins derive a day name and id from availableFrom through DayViewUtils.
    // Any other origin keeps the values read from the arguments.
    private fun setSectionInfo(sectionInfo: SectionInfo?,availableFrom:String?) {
        if (sectionInfo != null) {
            if (TextUtils.equals(fromSource, "from_module_list")) {
                sectionName = sectionInfo.sectionName!!
                sectionId = sectionInfo.sectionId!!
            } else if (TextUtils.equals(fromSource, "from_day_view")) {
                sectionName = DayViewUtils.getDayName(availableFrom);
                sectionId= DayViewUtils.getDayId(availableFrom);
            }
        }
    }

    // Clears all three state containers; it is the opposite of showLoadingState and is used once
    // content or a page has arrived.
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }

    // Called from onCreateView, before readArguments. Three view models are scoped to this
    // fragment, while IxbeVexNotesSharedViewModel is scoped to the host activity, so it is shared
    // with anything else that uses that activity as owner.
    private fun initViewModel() {
        val repoFactory = IxbeVexNotesViewModelFactory(resources)
        viewModel = ViewModelProvider(this, repoFactory).get(IxbeVexNotesViewModel::class.java)
        val videoRepoFactory = VideoDownloadViewModelFactory(TBApplication.getInstance())
        videoDownloadViewModel = ViewModelProvider(this, videoRepoFactory).get(VideoDownloadViewModel::class.java)
        val courseRepoFactory = CourseViewModelFactory(resources,entityId);
        courseViewModel= ViewModelProvider(this,courseRepoFactory).get(CourseViewModel::class.java);
        sharedViewModel= ViewModelProvider(requireActivity()).get(IxbeVexNotesSharedViewModel::class.java);
    }

    // Every observer uses viewLifecycleOwner, so this must run once the view exists; onViewCreated
    // calls it before loadData, and the observers stop with the view.
    private fun initViewModelObservers() {
        handleProgressObserver()
        handleWebResultObserver()
        handleNextActivityResult()
        handleDetailsResult()
        handleNotesState()
        handleAttachmentsState()
        handleRateState()
        handleResultObserver()
    }

    // The VelviRa result stream, fed by downloadViewModel.loadVelviRa for Free Demo sections.
    private fun handleProgressObserver() {
        downloadViewModel.getVelviRaResult().observe(viewLifecycleOwner) { result ->
            handleProgressResult(result)
        }
    }

    private fun handleWebResultObserver() {
        videoDownloadViewModel.getDownloadStatus().observe(viewLifecycleOwner) {
        }
    }

    // Next-activity data requested by showNextActivityCard for Free Demo sections.
    private fun handleNextActivityResult() {
        courseViewModel.getNextActivityData().observe(viewLifecycleOwner) { result ->
            updateNextActivityUi(result)
        }
    }

    // Prefers entity.name, then entityName; when both are empty the toolbar keeps its earlier
    // title. The host is cast to IxbeVexNotesActivity, so this fragment must live inside that
    // activity.
    private fun showEntityName(data: CourseModuleDetailsData) {
        if(data.entity.name.orEmpty().length>0){
            ViewHelper.configureToolbar(
                (requireActivity() as IxbeVexNotesActivity).toolbar,
                data.entity.name,
                ""
            )
        } else if(!data.entity.entityName.isNullOrEmpty()){
            ViewHelper.configureToolbar(
                (requireActivity() as IxbeVexNotesActivity).toolbar,
                data.entity.entityName,
                ""
            )
        }
    }

    // Opens the common feedback sheet with the tapped rating and this screen's extras, attached to
    // the parent fragment manager.
    private fun showFeedbackSheet(rating: Int) {
        val extras = CommonFeedbackBottomSheetExtras()
        extras.rating = rating
        extras.commonFeedbackExtras = buildFeedbackExtras()
        val bottomSheet = CommonFeedbackBottomSheet.newInstance(extras)
        bottomSheet.show(parentFragmentManager, "feedback_sheet")
    }

    // Shows only the progress container; the error and no-network containers are hidden so at most
    // one state is visible.
    private fun showLoadingState() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }

    // Course-entity results requested by saveCourseSelection during refreshContent.
    private fun handleResultObserver() {
        viewModel.getCourseEntityResult().observe(viewLifecycleOwner) { result ->
            handleSuccessResult(result)
        }
    }

    // Module and masterclass details requested by loadData, handled by handleViewStateResult.
    private  fun handleDetailsResult() {
        viewModel.getModuleDetailsResult().observe(viewLifecycleOwner) { result ->
            handleViewStateResult(result)
        }
    }
    // toMutableList copies the list, so appending the cached VelviRa response in demo mode leaves
    // the view model's list untouched.
    private fun handleNotesState() {
      viewModel.getAttachments().observe(viewLifecycleOwner) { result ->
            val updatedList = result.toMutableList()
            if(isDemo && cachedResponse != null && updatedList !=null) {
          cachedResponse?.let { updatedList.add(it) }
       }
            showAttachments(updatedList);
      }
    }

    // Demo entity results requested by loadData's pending-load branch.
    private fun handleAttachmentsState() {
     viewModel.getIxbeVexEntitiesResult().observe(viewLifecycleOwner) { result ->
            handleCourseResult(result);
      }
    }

    // Resume signal from the activity-scoped shared view model; only a true value acts.
    private fun handleRateState() {
      sharedViewModel.getResumeNextActivity().observe(viewLifecycleOwner) { result ->
          if (result) {
              resumeNextActivity();
          }
      }
    }

    // Shown by refreshContent when there are no details or no entity; the subtitle is made visible
    // and set to the no-notes message.
    private fun showNoDataState() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar)?.visibility=View.GONE
        view?.findViewById<View>(UiR.id.empty_state_nodata_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_nodata_container)?.findViewById<TextView>(R.id.nodata_subtitle)?.visibility=View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_nodata_container)?.findViewById<TextView>(R.id.nodata_subtitle)?.text = getString(R.string.no_notes_found)
    }

    // The retry listener is attached before the container is shown; a short network toast is shown
    // each time this state appears.
    private fun showNoNetworkState() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.findViewById<TextView>(R.id.retry)?.setOnClickListener {
            retryNoNetwork()
        }
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateIn(view?.findViewById<View>(UiR.id.empty_state_no_network_container))
        Common.showShortToast(
            requireContext(),
            getString(R.string.network_not_found)
        )
    }

    // Null payloads are ignored. The read event is logged before the type check, so any non-null
    // payload logs one: study notes for parentType "galveVan", otherwise the course or select
    // event unless this is a masterclass. setPremium runs after refreshContent, so code run during
    // binding sees the earlier premium value.
    private fun handleSuccessDetails(result: RequestResult.Success<out Any?>) {
        val courseModuleDetailsData: Any? = result.data;
        if (courseModuleDetailsData == null) {
            return;
        }else {
            when(parentType){
            "galveVan" ->{
                sendStudyNotesReadEvent();
            }
             else ->{
                if (!this.isMasterclass) {
                    sendNotesReadEvent();
                }
             }
            }
            if (courseModuleDetailsData is CourseModuleDetailsData) {
                hideLoading();
                courseDetails = courseModuleDetailsData;
                setFirstCourseId(courseModuleDetailsData.entity?.courses);
                refreshContent();
                courseModuleDetailsData.basicClassInfo?.isPremium?.let { premium ->
                    setPremium(premium)
                    // A premium class with both a section id and a class id also logs a select
                    // screen visit, tagged by whether the entity is a demo class.
                    if (premium) {
                        courseModuleDetailsData.sectionInfo?.sectionId?.let { sectionId ->
                            courseModuleDetailsData.basicClassInfo?.id?.let { id ->
                                sendSelectCourseEvent(
                                    eventCategory = id, string = sectionId,
                                    isDemoClass = courseModuleDetailsData.entity.isDemoClass
                                )
                            }
                        }
                    }
                }
            }
        }

    }

    private fun handleSuccessPayload(result: RequestResult.Success<out Any?>) {
        result.data;
    }

    // Downloads go through PermissionHelper with this fragment. An empty or null url shows a
    // toast, while a null name quietly skips the download.
    override fun onResourceClicked(resourceObject: com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl) {
        if (!TextUtils.isEmpty(resourceObject.url)) {
            resourceObject.url?.let {
                resourceObject.name?.let { fileName -> PermissionHelper.downloadFileWithPermissionCheck(this, it, fileName) }
            }
        } else {
            Common.showShortToast(
                context,
                getString(R.string.file_not_available)
            )
        }
    }

    // Stores the choice; the language dialog is offered only when the prompt preference is on and
    // language is still empty.
    fun setEnglishLanguage(isEnglish: Boolean) {
        this.isEnglish = isEnglish;
        if(AppPrefs.isLanguagePromptEnabled() && TextUtils.isEmpty(language)){
            Common.showLanguageDialog(
                context,
                getString(R.string.yes),
                getString(R.string.no),
                isEnglish
            )
        }
    }

    // Opens the link in WebViewActivity with linkText as its title, or shows a toast when there is
    // no link. Loading views are cleared afterwards in both cases, which also ends the loading
    // state set by showAttachments before an auto-open.
    override fun onExternalResourceClicked(resource: ExternalResource) {
        if(resource.link!=null){
            WebViewActivity.launch(requireContext(),resource.link.toString(),resource.linkText.toString());
        }else{
            ToastUtils.show(requireContext(), getString(R.string.something_went_wrong))
        }
        hideLoadingAfterPageLoad()
    }

    // openOrDownload returns whether the file already existed, so an existing file counts as a
    // read and a new one as a download. Study content logs the study events; masterclasses outside
    // study content log neither.
    fun downloadFile(url: String, name: String) {
        val isFileExists = FileDownloadHelper.openOrDownload(url, name, requireContext(), FileDownloadHelper.getDownloadDirectory())
        when(parentType){
            "galveVan" -> {
                if (isFileExists) {
                    sendStudyNotesReadEvent()
                } else {
                    sendStudyPdfDownloadedEvent()
                }
            } else -> {
            if (!isMasterclass) {
                if (isFileExists) {
                    sendNotesReadEvent()
                } else {
                    sendNotesDownloadedEvent()
                }
            }

           }
        }
    }

    // Adds a title TextView to the activity's toolbar, which must exist as a Toolbar or the cast
    // throws. onDestroyView removes this same view, so each inflate here is paired with one
    // removal.
    fun initToolbar(inflater: LayoutInflater) {
        val toolbar = activity?.findViewById<View>(LoginR.id.toolbar_actionbar) as Toolbar
        toolbarTextView = inflater.inflate(R.layout.toolbar_textview, toolbar, false) as TextView
        toolbarTextView!!.text = resources.getString(R.string.title_activity_live_course_notes)
        toolbar.addView(toolbarTextView)
    }

    fun requestStoragePermission() {
        FileDownloadHelper.requestStoragePermission(requireContext())
    }

    fun openStorageSettings() {
       FileDownloadHelper.openStorageSettings(requireContext())
    }

    // The back handler is registered as early as attach so it is in place before the view is
    // built.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerBackHandler();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes the course menu; onCreateView repeats the same
        // call.
        setHasOptionsMenu(true);
    }

    // Discuss is hidden every time the menu is built. The language item takes its icon and its
    // visibility from fields that onStart or setLanguageMenuVisible may already have set.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.course_menu, menu);
        languageMenuItem = menu.findItem(R.id.action_language);
        discussMenuItem = menu.findItem(R.id.action_discuss);
        discussMenuItem?.isVisible = false;
        updateLanguageMenuIcon();
        languageMenuItem?.isVisible = languageMenuVisible;

    }

    // initViewModel runs here, before onViewCreated reads the arguments, so the view models are
    // created while the ids and flags still hold their initial values.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true);
        initToolbar(inflater);
        initViewModel();
        viewModelBinding = LiveCourseNotesBinding.inflate(inflater, container, false);
        return viewModelBinding.root;
    }

    // The download receiver and the EventBus subscription are released together; because
    // registration happens in onStart, events can still be delivered while the fragment is
    // stopped.
    override fun onDestroy() {
        FileDownloadHelper.unregisterDownloadReceiver(requireContext());
        EventBus.getDefault().unregister(this);
        super.onDestroy()
    }

    override fun onDestroyView() {
        (activity?.findViewById<View>(LoginR.id.toolbar_actionbar) as Toolbar).removeView(toolbarTextView);
        super.onDestroyView()
    }

    // EventBus delivers onEventMainThread handlers on the main thread by naming convention.
    // Regular classes report PDF view time against productId with type "class", skipped when
    // productId is null; masterclasses report against parentId, parentType and lessonId.
    fun onEventMainThread(eventBusPostPDFViewWatchDuration: EventBusPostPDFViewWatchDuration) {
        if(!isMasterclass){
            productId?.let {
                viewModel.postWatchDuration(it,entityId,eventBusPostPDFViewWatchDuration.duration,"class","")
            }
        } else{
            viewModel.postWatchDuration(parentId,entityId,eventBusPostPDFViewWatchDuration.duration,parentType,lessonId)
        }
    }

    // The language item is always consumed, but the language only toggles while the menu is marked
    // visible.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_language) {
            if (languageMenuVisible)
                toggleLanguage()
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionHelper, which handles the storage permission flow
        // started from the download paths.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // The language item is hidden first and shown again only when language is set, with icons
    // chosen before they are applied. EventBus registration is guarded because onStart runs on
    // every return to the foreground.
    override fun onStart() {
        super.onStart()
        languageMenuItem?.isVisible = false
        if (!TextUtils.isEmpty(language)) {
            if (languageMenuItem != null) {
                languageMenuItem?.isVisible = true
                setLanguageIcons()
                updateLanguageMenuIcon()
                setLanguageMenuVisible(true)
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    // Arguments are read first because the observers, loadData and markCompleteIfNeeded depend on
    // the ids and flags. Observers are registered before the load starts, and the screen view is
    // logged on every view creation.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments();
        initViewModelObservers();
        loadData()
        initLanguage();
        setupAttachmentList();
        markCompleteIfNeeded();
            Analytics.logScreenView(
                ScreenViewEvent("Notes Module - Course"),
                activity
            )
    }

    //Event Listeners
    fun onEventMainThread(successfullFeedback: EventCloseActivityAfterSuccessfulFeedback) {
        // A successful feedback submission is reported to the view model.
        viewModel.onFeedbackSubmitted();
    }
    fun onEventMainThread(pdfActivityClosedEvent: PdfActivityClosedEvent) {
        // A closed PDF viewer is reported to the view model with this entity's id.
        viewModel.onPdfClosed(entityId)
    }
    fun onEventMainThread(rate: RatingEvent) {
            // A null rating opens no sheet.
            rate.rating?.let { showFeedbackSheet(it.toInt()) }
    }
    // Fixed filter sent with every module-details request, naming nextActivity, entity,
    // basicClassInfo, sectionInfo and nextScheduled, each set to 1.
    private fun getNextActivityFilterJson(): String {
        return "{\"nextActivity\":1,\"entity\":1,\"basicClassInfo\":1,\"sectionInfo\":1,\"nextScheduled\":1}";
    }

    // ENTITY_ID and ENTITY_TITLE are required, and a missing value throws on the non-null
    // assertion. Optional keys are read only when present, so their defaults survive; a key that
    // is present with a null string still throws. The exam flag defaults to false.
    private fun readArguments() {
        if (arguments != null) {

            entityId = requireArguments().getString(IxbeVexNotesActivity.ENTITY_ID)!!
            entityName = requireArguments().getString(IxbeVexNotesActivity.ENTITY_TITLE)!!
            setRetainingState(requireArguments().getBoolean(IxbeVexNotesActivity.retainingKey()))
            setShowDownloadIcon(requireArguments().getBoolean(IxbeVexNotesActivity.showDownloadIconKey()))
            setClassProgress(requireArguments().getParcelable(IxbeVexNotesActivity.classProgressKey()))
            // Sets pendingLoad, which sends loadData down the demo path.
            setLoadOnStart(requireArguments().getBoolean(IxbeVexNotesActivity.loadOnStartKey()))
            if(requireArguments().containsKey(IxbeVexNotesActivity.COURSE_NAME)){
                this.courseName = requireArguments().getString(IxbeVexNotesActivity.COURSE_NAME)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.COURSE_ID)){
                this.courseId = requireArguments().getString(IxbeVexNotesActivity.COURSE_ID)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.SECTION_NAME)){
                this.sectionName = requireArguments().getString(IxbeVexNotesActivity.SECTION_NAME)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.SECTION_ID)){
                this.sectionId = requireArguments().getString(IxbeVexNotesActivity.SECTION_ID)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.INSTANCE_FROM)){
                this.fromSource = requireArguments().getString(IxbeVexNotesActivity.INSTANCE_FROM)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.lessonModeKey())){
                setLessonModeFlag(requireArguments().getBoolean(IxbeVexNotesActivity.lessonModeKey()))
            }

            if(requireArguments().containsKey(IxbeVexNotesActivity.LESSON_ID)){
                this.lessonId = requireArguments().getString(IxbeVexNotesActivity.LESSON_ID)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.PARENT_ID)){
                this.parentId = requireArguments().getString(IxbeVexNotesActivity.PARENT_ID)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.masterclassKey())){
                setMasterclassFlag(requireArguments().getBoolean(IxbeVexNotesActivity.masterclassKey()))
            }

            if(requireArguments().containsKey(IxbeVexNotesActivity.PARENT_TYPE)){
               parentType =requireArguments().getString(IxbeVexNotesActivity.PARENT_TYPE)!!
            }

            if(requireArguments().containsKey(IxbeVexNotesActivity.resumeKey())){
                setResumeFlag(requireArguments().getBoolean(IxbeVexNotesActivity.resumeKey(), false))
            }

            if(requireArguments().containsKey(IxbeVexNotesActivity.CHAPTER_TITLE)){
                chapterTitle =requireArguments().getString(IxbeVexNotesActivity.CHAPTER_TITLE)!!
            }
            if(requireArguments().containsKey(IxbeVexNotesActivity.EXAM_NAME)){
                examName = requireArguments().getString(IxbeVexNotesActivity.EXAM_NAME)!!
            }
            this.setExamFlag(requireArguments().getBoolean(IxbeVexNotesActivity.examFlagKey(), false))

        }

    }

    fun setRetainingState(retainingState: Boolean) {
    }

    fun setShowDownloadIcon(showDownloadIcon: Boolean) {

    }
    fun setClassProgress(classProgress: ClassProgress?) {
    }
    fun setLoadOnStart(loadOnStart: Boolean) {
        // The only setter here that feeds a later decision: loadData checks pendingLoad first.
        pendingLoad = loadOnStart

    }

    fun setLessonModeFlag(lessonMode: Boolean) {
        isLessonMode = lessonMode
    }

    fun setMasterclassFlag(masterclass: Boolean) {
        isMasterclass = masterclass
    }

    fun setResumeFlag(resume: Boolean) {
        isResumeMode = resume

    }

    fun setExamFlag(exam: Boolean) {
        isExam = exam
    }

    // Day-view origins outside lesson mode take nextScheduledActivity, which may set nextActivity
    // to null; other origins only replace it when the server supplies one. data must be non-null.
    private fun setNextActivity(data: CourseModuleDetailsData?) {
        if (!TextUtils.isEmpty(fromSource) && fromSource == "from_day_view" && !isLessonMode) {
            nextActivity = data!!.nextScheduledActivity
        } else {
            data!!.nextActivity?.let {
                nextActivity = it
            }

        }
    }

    private fun initLanguage() {
        // English is selected only when the stored language is exactly "English"; any other value,
        // including empty, counts as non-English.
        isEnglish = AppPrefs.getSelectedLanguage() == "English";
        updateLanguageMenuIcon();
    }

    // Does nothing until the options menu exists; onCreateOptionsMenu calls it again once the item
    // is available.
    private fun updateLanguageMenuIcon() {
        if (languageMenuItem == null) {
            return;
        }
        if (isEnglish) {
            languageMenuItem?.setIcon(toLanguageIconRes)
        } else {
            languageMenuItem?.setIcon(fromLanguageIconRes)
        }
    }

    // Maps a language name to its pair of switch icons; any name not listed, including an empty
    // one, uses the Hindi pair.
    private fun setLanguageIcons() {
        when (language) {
            "Telugu" -> {
                toLanguageIconRes = R.drawable.ic_english_to_telegu
                fromLanguageIconRes = R.drawable.ic_telegu_to_english
            }
            "Gujarati" -> {
                toLanguageIconRes = R.drawable.ic_english_to_gujrati
                fromLanguageIconRes = R.drawable.ic_gujrati_to_english
            }
            "Assamese" -> {
                toLanguageIconRes = R.drawable.ic_english_to_assamese
                fromLanguageIconRes = R.drawable.ic_assamese_to_english
            }
            "Malayalam" -> {
                toLanguageIconRes = R.drawable.ic_english_to_malayalam
                fromLanguageIconRes = R.drawable.ic_malayalam_to_english
            }
            "Odia" -> {
                toLanguageIconRes = R.drawable.ic_english_to_odia
                fromLanguageIconRes = R.drawable.ic_odia_to_english
            }
            "Urdu" -> {
                toLanguageIconRes = R.drawable.ic_english_to_urdu
                fromLanguageIconRes = R.drawable.ic_urdu_to_english
            }
            "Tamil" -> {
                toLanguageIconRes = R.drawable.ic_english_to_tamil
                fromLanguageIconRes = R.drawable.ic_tamil_to_english
            }
            "Manipuri" -> {
                toLanguageIconRes = R.drawable.ic_english_to_manipuri
                fromLanguageIconRes = R.drawable.ic_manipuri_to_english
            }
            "Kannada" -> {
                toLanguageIconRes = R.drawable.ic_english_to_kannada
                fromLanguageIconRes = R.drawable.ic_kannada_to_english
            }
            "Konkani" -> {
                toLanguageIconRes = R.drawable.ic_english_to_konkani
                fromLanguageIconRes = R.drawable.ic_konkani_to_english
            }
            "Punjabi" -> {
                toLanguageIconRes = R.drawable.ic_english_to_punjabi
                fromLanguageIconRes = R.drawable.ic_punjabi_to_english
            }
            "Bengali" -> {
                toLanguageIconRes = R.drawable.ic_english_to_bengali
                fromLanguageIconRes = R.drawable.ic_bengali_to_english
            }
            else -> {
                toLanguageIconRes = R.drawable.ic_english_to_hindi
                fromLanguageIconRes = R.drawable.ic_hindi_to_english
            }
        }
    }

    // Reads courseDetails rather than its data argument. Outside demo mode the list is shown only
    // when non-empty, and a null list leaves visibility as it was. In demo mode any list, even an
    // empty one, is submitted, and handleSuccessAttachments later rebuilds it with the VelviRa
    // response.
    private fun bindAttachments(data: CourseModuleDetailsData) {
        isExternal = courseDetails?.entity?.isExternal?: false;
        if(!isDemo){
            val urls = if (isExternal) courseDetails?.entity?.externalUrlList?.toMutableList<Any>() else courseDetails?.entity?.pdfList?.toMutableList<Any>()
            urls?.let {
                if (it.isNotEmpty()) {
                    view?.findViewById<RecyclerView>(R.id.rvPdfsList)!!.visibility = View.VISIBLE
                    showAttachments(it);

                } else {
                    view?.findViewById<RecyclerView>(R.id.rvPdfsList)!!.visibility = View.GONE
                }
            }
        }else{
         val urls= if (isExternal)
                courseDetails?.entity?.externalUrlList?.toMutableList()
            else courseDetails?.entity?.pdfList?.toMutableList()
            urls?.let {
                showAttachments(it);
            }

        }
        view?.findViewById<TextView>(R.id.textView21)!!.visibility = if (isExternal) View.GONE else View.VISIBLE
    }

    // The note HTML is loaded with JavaScript and DOM storage on, and relative references in it
    // resolve against the given base URL. Missing or empty notes, or external content, hide the
    // WebView instead.
    private fun showNotesWebView(data: CourseModuleDetailsData) {
        if(data.entity.note !=null && data.entity.note!!.length >0 && !isExternal) {
            view?.findViewById<WebView>(R.id.notes_webview)!!.visibility = View.VISIBLE;
            val webViewSettings: WebSettings = view?.findViewById<WebView>(R.id.notes_webview)!!.settings
            webViewSettings.javaScriptEnabled = true
            webViewSettings.domStorageEnabled = true
            view?.findViewById<WebView>(R.id.notes_webview)!!.webViewClient = NotesWebViewClient()
            view?.findViewById<WebView>(R.id.notes_webview)!!.loadDataWithBaseURL("http://android_asset/", data.entity.note!!, "text/html", "utf-8", "")
        } else{
            view?.findViewById<WebView>(R.id.notes_webview)!!.visibility = View.GONE;
        }
    }

    private fun showAttachments(urls: List<Any>) {
        // a single external link is opened directly after a short delay
        if(isExternal && urls.size==1) {
            // A fresh Main scope is not tied to the view, so the isAdded check after the 200 ms
            // delay keeps the link from opening once the fragment has been detached.
            CoroutineScope(Dispatchers.Main).launch {
                showLoadingState();
                delay(200)
                if (isAdded) {
                    onExternalResourceClicked(urls[0] as ExternalResource)
                }
            }
        }
        // The list is submitted even when a link is auto-opened, so it is still shown behind the
        // opened page.
        attachmentAdapter.submitList(urls)
    }

    // Worked: when English is current, the toast reads "changed to" plus the language name if
    // language is set, otherwise the Hindi text; when not English, it always reads the English
    // text. The icon is refreshed after the flag flips.
    private fun toggleLanguage() {
        val isChangingToEnglish = !isEnglish
        val message = when {
            isChangingToEnglish -> {
                getString(R.string.language_changed_to_english)
            }
             !TextUtils.isEmpty(language) -> {
                getString(R.string.language_changed_to) + language
            } else -> {
            getString(R.string.language_changed_to_hindi)
            }
        }
        Common.showToast(context, message)
        setEnglishLanguage(isChangingToEnglish)
        updateLanguageMenuIcon()
    }

    // A VelviRaResponse is cached so handleNotesState can append it again when the
    // attachment list is re-emitted. In demo mode it is shown after the notes or links.
    private fun handleSuccessAttachments(result: RequestResult.Success<out Any?>) {
            val data=result.data;
            if(data ==null){
                return
            }else if(data is VelviRaResponse){
                cachedResponse = data;
               isExternal=courseDetails?.entity?.isExternal?: false
                // The demo list is rebuilt from courseDetails with the response placed last; a
                // null courseDetails or list shows nothing.
                if(isDemo){ val attachments = if (isExternal) courseDetails?.entity?.externalUrlList?.toMutableList<Any>() else courseDetails?.entity?.pdfList?.toMutableList<Any>()
                    attachments?.add(data)
                    if (attachments != null) {
                        showAttachments(attachments);
                    }
                }
                // textView21 follows the same rule as in bindAttachments: hidden for external
                // content.
                view?.findViewById<TextView>(R.id.textView21)!!.visibility = if (isExternal) View.GONE else View.VISIBLE
            }
    }

    // Hooks the notes WebView: a finished page clears the loading views, errors on API 23 and
    // newer are forwarded to the older four-argument callback, and link taps are routed by
    // shouldOverrideUrlLoading. The suppression covers that older callback.
    @Suppress("DEPRECATION")
    inner class NotesWebViewClient: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingAfterPageLoad()

            }

            override fun onReceivedError(view: WebView?, req: WebResourceRequest?, rerr: WebResourceError?) {
                if(Build.VERSION.SDK_INT >= 23){
                // view and errorCode are asserted non-null before forwarding.
                onReceivedError(view!!, rerr?.errorCode!!, rerr.description.toString(), req?.url.toString())
                }
            }

            /**
             * The URL is classified before any load. A ".pdf" anywhere in the URL triggers a
             * download regardless of host; returning false lets the WebView carry on with the
             * load.
             */
            override fun shouldOverrideUrlLoading(view: WebView, webResourceRequest: WebResourceRequest): Boolean {
                val urlNewString = webResourceRequest.url.toString()
                if (urlNewString.contains(".pdf")) {
                    if (!TextUtils.isEmpty(urlNewString)) {
                        PermissionHelper.downloadFileWithPermissionCheck(this@IxbeVexNotesFragment, urlNewString, "Notes")
                    } else {
                        Common.showShortToast(context, getString(R.string.file_not_available))
                    }
                    // Returning false after starting the download lets the WebView go on and load
                    // the PDF URL as well.
                    return false
                }
                val uri: Uri = Uri.parse(urlNewString)
                // Links on this one host are handed to an external ACTION_VIEW intent. A failure
                // such as no matching app is caught and only logged, and the method then returns
                // true so the WebView does not load it.
                if (uri.host == "links.example") {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (urlNewString.startsWith("http:") || urlNewString.startsWith("https:")) {
                    // Any other http or https link loads inside the notes WebView.
                    return false
                } else if (LinkUtils.isAppLink(urlNewString) && LinkUtils.isSupportedLink(urlNewString)) {
                    // Supported app links are turned into a full web URL by UrlBuilder and loaded
                    // into the same WebView.
                    val url = LinkUtils.getPath(urlNewString)
                    view.loadUrl(UrlBuilder().getFullUrl(url))
                    return false
                }
                // Anything left, such as other schemes or unsupported app links, is consumed
                // without loading.
                return true
            }
        }

    private fun retryNoNetwork() {
        loadData()
    }

    private fun retryLoad() {
        loadData();
    }

    // On a failed VelviRa request in demo mode the plain attachment list is still shown; outside
    // demo mode the error changes nothing on screen.
    private fun handleErrorResult(result: RequestResult.Error<out Any?>) {
      if(isDemo){
          val attachments= if (courseDetails?.entity?.isExternal == true) courseDetails?.entity?.externalUrlList?.toMutableList()  else courseDetails?.entity?.pdfList?.toMutableList()
          attachments?.let { showAttachments(it) }
     }
    }

    // Routes by type, ignoring case, and finishes the host activity before every start. Live
    // Class, Video and Doubt Class open the video player; Notes opens another notes screen only
    // when DateHelper.isAvailable; Lesson opens the lesson explorer; anything else goes to
    // openNextFromBundle in lesson mode or ModuleStateHandlingActivity. Notes that are not yet
    // available fall through to that generic branch.
    private fun onNextActivityClick(data: NextActivityData?) {
        if (data != null) {
            if (!data.type.equals("Live Class", true) &&
                !data.type.equals("Video", true) && !data.type.equals("Doubt Class", true)) {
                if (data.type.equals("Notes", true)) {
                    // curTime and availableFrom must be non-null, since both are asserted here.
                    if (DateHelper.isAvailable(data.curTime!!, data.availableFrom!!)) {
                        requireActivity().finish()
                        // Worked: sectionName "Free Demo" gives isPaidCourse false, and start
                        // receives both that value and its inverse.
                        val isPaidCourse = sectionName != "Free Demo"
                        if (isLessonMode) {
                            if (isResumeMode) {
                                IxbeVexNotesActivity.startResumedLessonNotes(
                                    requireContext(),
                                    courseId,
                                    data.id,
                                    lessonId
                                )
                                return
                            }
                            IxbeVexNotesActivity.startLessonNotes(
                                requireContext(),
                                courseId,
                                data.id,
                                lessonId,
                                data.name,
                                courseName,
                                false
                            )
                            return
                        }
                        IxbeVexNotesActivity.start(
                            requireContext(),
                            data.id,
                            data.name,
                            courseName,
                            true,
                            isPaidCourse,
                            null,
                            sectionId,
                            !isPaidCourse,
                            courseId,
                            sectionName,
                            fromSource
                        )
                        return
                    }
                }
                if (data.type.equals("Lesson", true)) {
                    requireActivity().finish()
                    LessonsExploreActivity.startCourseLesson(
                        requireContext(),
                        courseId,
                        data.id
                    )
                } else {
                    requireActivity().finish()
                    if (isLessonMode) {
                        openNextFromBundle(data)
                    } else {
                        ModuleStateHandlingActivity.start(
                            requireContext(),
                            data.type,
                            data.id,
                            courseId,
                            fromSource,
                            sectionName,
                            sectionId,
                            courseName
                        )
                    }
                }
            } else {
                requireActivity().finish()
                // Lesson mode opens the lesson video with lessonId; outside lessons the course
                // video carries the section and source details.
                if (isLessonMode) {
                    if (isResumeMode) {
                        CourseVideoActivity.startLessonVideo(
                            requireContext(),
                            courseId, data.id, lessonId, courseName
                        )
                    } else {
                        CourseVideoActivity.startLessonVideo(
                            requireContext(),
                            courseId,
                            data.id,
                            lessonId,
                            courseName
                        )
                    }
                } else {
                    CourseVideoActivity.startCourseVideo(
                        requireContext(),
                        courseId,
                        data.id,
                        true,
                        fromSource,
                        courseName, sectionId, courseName, sectionName)
                }
            }
        }

    }

    // The binding's progress bar is visible only while the result is Loading. Success goes to
    // handleSuccessAttachments and Error to handleErrorResult.
    private  fun handleProgressResult(result: RequestResult<out Any?>) {
        viewModelBinding.progressBar.visibility = if (result is RequestResult.Loading) View.VISIBLE else View.GONE
        when (result) {
            is RequestResult.Success -> {
                handleSuccessAttachments(result)
            }
            is RequestResult.Error -> {
                handleErrorResult(result)
            }
            else -> {}
        }
    }

    // Requests the course entity for the current productId and the given entity id, skipped when
    // productId is null; the result reaches handleSuccessResult.
    private fun saveCourseSelection(id: String) {
        productId?.let {
            viewModel.loadCourseEntity(it, id)
        }
    }

    // For non-masterclass details basicClassInfo.id becomes productId before binding, so analytics
    // and launches use it. setSectionInfo runs after bindCourseDetails, so showNextActivityCard on
    // this pass sees the section values from the arguments or an earlier pass. No details or no
    // entity shows the no-data state.
    private fun refreshContent() {
        if(courseDetails!=null) {
            if(!isMasterclass){
                productId=courseDetails!!.basicClassInfo?.id;
                saveCourseSelection(entityId)
            }
                courseDetails?.let { bindCourseDetails(it) }
                setSectionInfo(courseDetails!!.sectionInfo,courseDetails!!.entity.availableFrom)
        }

        if(courseDetails==null || courseDetails?.entity==null) {
            showNoDataState();
        }

    }

    // Both dates must pass Common.isValidServerDate, and an invalid value on either side skips the
    // check. When DateHelper.isExpired says yes, an expiry toast is shown and the fragment
    // manager's back stack is popped.
    private fun checkAvailability(availTill: String, curTime: String) {
        if (Common.isValidServerDate(availTill)) {
            if (Common.isValidServerDate(curTime)) {
                val currentDate = Common.parseServerDate(curTime);
                val availTillDate = Common.parseServerDate(availTill);
                if(DateHelper.isExpired(currentDate, availTillDate)){
                    Common.showToast(context, getString(R.string.course_is_expired))
                    fragmentManager?.popBackStack();
                }
            }
        }

    }

    // Same state handling as handleCourseResult, but success goes to handleSuccessDetails, which
    // binds the module details.
    private fun handleViewStateResult(result: RequestResult<out Any?>) {
        when (result) {
            is RequestResult.Loading -> {
                showLoadingState()
            }
            is RequestResult.Success -> {
                handleSuccessDetails(result)
            }
            is RequestResult.Error -> {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    showErrorState()
                } else {
                    showNoNetworkState()
                }
            }

        }
    }

    // Worked: cost 0 gives "Free"; any other cost, or missing details or cost, gives "Paid". Demo
    // events override it with "Demo".
    private val courseType: String
        get() = if(courseDetails?.basicClassInfo?.cost == 0) "Free" else "Paid"

    // Does nothing without the menu item. Visibility only changes when the item has an icon, whose
    // alpha is reset to fully opaque (255) at the same time.
    private fun setLanguageMenuVisible(visible: Boolean) {
        if (languageMenuItem == null) return
        languageMenuVisible = visible
        if (languageMenuItem?.icon != null) {
            languageMenuItem?.icon?.alpha = 255
            languageMenuItem?.isVisible = languageMenuVisible
        }
    }


    companion object {
        /**
         * The bundle must carry the keys that readArguments requires, ENTITY_ID and ENTITY_TITLE,
         * or the fragment throws once its view is created.
         */
        fun newInstance(parameters: Bundle): IxbeVexNotesFragment {
            val fragment = IxbeVexNotesFragment();
            fragment.arguments = parameters
            return fragment
        }
    }

}
