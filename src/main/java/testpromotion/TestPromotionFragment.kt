/*
 * Runs a screen that loads a list of mixed items for one test, such as the mini analysis, passes,
 * lessons and a referral card, and shows them in a RecyclerView through MixedFeedAdapter. The
 * inputs come from the fragment arguments, and init reads them before it builds the view models,
 * observers and adapter, then starts the load on TestPromotionViewModel. Results return through
 * LiveData: the list passes through handleRequestState and handleSuccess into
 * updateListAndReferralIndex. On loads that are not the first, a second response from
 * courseViewModel is inserted after the mini analysis item. When the screen is opened from a
 * course module list or a day view, a bar links to the next course activity. EventBus handlers are
 * active only between onStart and onStop.
 */
package testpromotion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.allpayments.PassPromotionSheet
import app.common.ToastUtils
import app.common.ViewUtils
import app.velvira.VelviRaViewModel
import couponsheet.CouponBottomSheetFragment
import decorations.ListDividerDecoration
import feedback.FeedbackDialog
import app.masterclass.SectionLabelName
import app.ui.messages.MessageHelper
import app.zalvero.ZalveRoScheduleFragment
import app.pass.CouponPassViewModel
import app.pass.PassBottomSheetFragment
import app.pass.PassViewModelFactory
import payment.MiniAnalysisAttributes
import payment.TestEventAttributes
import reminder.ReminderToast
import modules.ModuleTypes
import dates.DayViewUtils
import quizshare.QuizShareDialog
import targets.EnrollTargetsViewModel
import util.NameFormatter
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.LiveTestPromotionEvent
import com.dornerio.tbapp.analytics.analytics_events.ReferralVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.TestAnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.dailyquiz.solution.DailyQuizSolutionsActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.recommendation.RecommendationActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.customviews.WrapContentLinearLayoutManager
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.models.SectionTitle2Clicked
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.course.SectionInfo
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.exam.examDetailResponse.ExamResponses
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.payment.PaymentSuccessEvent
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.PaymentCompleteEvent
import com.dornerio.tbapp.prefs.MySharedPreferences
import de.greenrobot.event.EventBus
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import retrofit2.HttpException
import java.util.Date

/**
 * The screen state fields below start with defaults. readStartParams and readFromBundle overwrite
 * them during init, before any load is requested, so code that runs after init sees the values
 * from the arguments.
 */
@Suppress("EmptyFunctionBlock")
class TestPromotionFragment : BaseFragment() {

    /**
     * Read only by onTestClicked, where the safe-call chain passes a null title while this is
     * null.
     */
    private var examResponses: ExamResponses? = null

    private var isLiveModule = false
    private var testId = ""
    private var examName = ""
    /**
     * Epoch-zero placeholder, replaced by the end time from the start params when they are
     * present.
     */
    private var endTime = Date(0)
    private var testType = "QUIZ"
    private var courseId = ""
    private var testName = ""
    private var showFeedback = false
    private var isQuiz = false
    private var isScholarshipTest = false
    private var scholarshipId = ""
    private var masterclassId = ""
    private var isFullAnalysis = false
    /**
     * Stays true unless readFromBundle finds the select-landing origin or a full course context.
     * While it is true, handleSuccess skips the courseViewModel fetch and handleVelviRaSuccess
     * leaves the list unchanged. It is also passed to loadTestPromotion on both the first load and
     * on retry.
     */
    private var isFirstLoad = true
    /**
     * Adapter position of the ReferralCardResponse in the last submitted list. The scroll listener
     * compares the last visible position with it. It keeps its previous value, 0 at first, when a
     * list has no referral card.
     */
    private var referralCardIndex = 0
    /**
     * Set by pushReferralVisitEvent, so the referral visit event is sent at most once per fragment
     * instance.
     */
    private var referralVisitSent = false
    /**
     * Set once enrollTargetsViewModel reports an enrollment. While it is true, maybeShowSharePopup
     * does not schedule the share popup.
     */
    private var hasEnrolled = false
    /**
     * Assigned in initViewModel. EventBus handlers use it too, but registration happens in
     * onStart, which follows onViewCreated, so it is set before any event arrives.
     */
    lateinit var tbPassBottomSheetViewModel: CouponPassViewModel
    private var instanceFrom: String? = null
    private var secondCourseId: String? = null
    private var sectionId: String? = null
    private var sectionName: String? = null
    private var courseName: String? = null
    private var velviRaResponse: Any? = null
    private var passBottomSheet: PassBottomSheetFragment? = null
    /**
     * Built in initRV. initClickListeners and all list observers use it, so init must call initRV
     * before them.
     */
    lateinit var adapter: MixedFeedAdapter
    private lateinit var itemDecorator: ListDividerDecoration
    private lateinit var enrollTargetsViewModel: EnrollTargetsViewModel
    /**
     * Holds the last list delivered by a successful load. handleVelviRaSuccess inserts into a copy
     * of it, and showSharePopup scans it for the mini analysis.
     */
    private var dataList: ArrayList<Any>? = null
    private var couponBottomSheet: CouponBottomSheetFragment? = null
    /**
     * Refilled in initClickListeners. It is created as an ArrayList, which is why the cast in
     * onTestClicked holds.
     */
    val languageInfo: MutableList<String> = ArrayList()
    /**
     * Read once, when the fragment is constructed. A later initialization of analytics is not seen
     * by updateIntercomAttributes.
     */
    private val analyticsEnabled = AnalyticsInitializer.initialized

    companion object {
        /**
         * Stores the bundle as the fragment arguments, so readStartParams can read it from init.
         */
        fun newInstance(bundle: Bundle): TestPromotionFragment {
            val fragment = TestPromotionFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Scoped to this fragment. Its velviRaResult is observed in observeViewModels and is requested
     * only on loads that are not the first.
     */
    val courseViewModel: VelviRaViewModel by viewModels()
    /**
     * The factory is needed because TestPromotionViewModel takes the fragment resources in its
     * constructor.
     */
    private val testPromotionViewModel: TestPromotionViewModel by viewModels {
        ViewModelFactory(TestPromotionViewModel::class) {
            TestPromotionViewModel(resources)
        }
    }

    /**
     * Set by sendTestAnalytics from each successful list. buildAnalyticsEvent and showSharePopup
     * read the name, marks and target from it.
     */
    private var miniAnalysisResponse: MiniAnalysisResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.test_promotion_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view, so it is asked to refresh when the view is torn down,
        // before a new view observes it again.
        testPromotionViewModel.refreshData()
    }

    /**
     * EventBus delivers this on the posting thread. Only events whose key matches the
     * payment-complete name make the pass view model observe its pass events again.
     */
    fun onEvent(basePaymentEvent: PaymentCompleteEvent) {
        if (basePaymentEvent.key == PaymentCompleteEvent.eventName) {
            tbPassBottomSheetViewModel.observePassEvents()
        }
    }

    /**
     * Only SELECT_FRAGMENT refresh events reload this screen. Any other target class is ignored.
     */
    fun onEventMainThread(refreshFragment: RefreshFragment) {
        if (refreshFragment.enum == ClassToReload.SELECT_FRAGMENT)
            retry()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop before super, so the onEvent handlers
        // run only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }


    /**
     * Opens the recommendation screen for the clicked section's type, paired with this screen's
     * testId.
     */
    fun onEventMainThread(sectionTitle2Clicked: SectionTitle2Clicked) {
        val sectionTitleViewType2 = sectionTitle2Clicked.sectionTitleViewType2
        val sectionTitle = sectionTitleViewType2.getTitle(requireContext())
        val myEnrolledCourses = getString(R.string.enrolled_courses)
        val tests = getString(R.string.full_length_courses)
        val quizzes = getString(R.string.quizzes)
        val practice = getString(R.string.practice)
        val videos = getString(R.string.videos)
        val subjectMastery = getString(R.string.subject_mastery_course)
        val dataList = sectionTitleViewType2.getAny()
        val type = sectionTitleViewType2.getType()

        val recommendationStartParam = RecommendationActivity.RecommendationStartParam(testId, type)
        RecommendationActivity.start(requireContext(), recommendationStartParam)
    }

    /**
     * Payment success, like the payment-complete event, makes the pass view model observe its pass
     * events again.
     */
    fun onEventMainThread(event: PaymentSuccessEvent) {
        tbPassBottomSheetViewModel.observePassEvents()
    }

    /**
     * Builds the masterclass section header. Its view-all click opens the series list only once
     * masterclassId has been set from the headerText LiveData, and only when that id is non-blank.
     */
    private fun getLessonTitles(): SectionLabelName {
        return SectionLabelName(
            liveText = R.string.free_live,
            heading = R.string.select_masterclass,
            viewAll = R.string.view_all,
            listener = {
                if (masterclassId.isNotEmpty() && !masterclassId.isBlank()) {
                    AllMasterclassSeriesActivity.start(requireContext(), masterclassId)
                }
            }
        )
    }



    /**
     * Inserts itemBefore directly after the first MiniAnalysisResponse and changes the given list
     * in place. For example, [A, Mini, B] becomes [A, Mini, X, B]. It returns at once after the
     * insertion so the loop never continues over the changed list. Without a mini analysis item
     * the list comes back unchanged.
     */
    private fun insertMiniAnalysisAfter(
    list: MutableList<Any>,
    itemBefore: Any
    ): List<Any> {
        for ((index, item) in list.withIndex()) {
            if (item is MiniAnalysisResponse) {
                list.add(index + 1, itemBefore)
                return list
            }
        }
        return list
    }

    // Opens the next activities schedule for the current course.
    private fun showNextFragment() {
        // The nested lets build the schedule fragment only when secondCourseId, instanceFrom and
        // courseName are all non-null. courseName fills both name arguments.
        val nextFragment = secondCourseId?.let { secondId ->
            instanceFrom?.let { from ->
                courseName?.let { name ->
                    ZalveRoScheduleFragment.newInstance(
                        testId, secondId, from, sectionId, name, name, sectionName, false
                    )
                }
            }
        }
        // fragmentManager is null while the fragment is not attached. In that case, or when the
        // fragment could not be built, nothing is shown.
        val manager = fragmentManager
        if (manager != null && nextFragment != null) {
            nextFragment.show(manager, "NEXTFragment")
        }
    }


    /**
     * Copies the optional course context keys. An absent key leaves its field unchanged. This runs
     * after the start params are read, because the entity details request below uses testId.
     */
    private fun readFromBundle(arguments: Bundle) {
        if (arguments.containsKey("instance_from")) {
            instanceFrom = arguments.getString("instance_from")
        }
        if (arguments.containsKey("course_name")) {
            courseName = arguments.getString("course_name")
        }
        if (arguments.containsKey("section_id")) {
            sectionId = arguments.getString("section_id")
        }
        if (arguments.containsKey("second_course_id")) {
            secondCourseId = arguments.getString("second_course_id")
        }
        if (arguments.containsKey("section_name")) {
            sectionName = arguments.getString("section_name")
        }
        // Arriving from the select landing makes the next load a non-first one, even without a
        // full course context.
        if (instanceFrom == "from_select_landing") {
            isFirstLoad = false
        }
        val itemId = secondCourseId

        // A full course context (origin, course name, section id and name, and second course id)
        // also clears the first-load flag and requests the entity details.
        // handleNextActivityResult uses those details to build the next-activity bar.
        if (instanceFrom != null && courseName != null && sectionId != null && sectionName != null && itemId != null) {
            isFirstLoad = false
            testPromotionViewModel.loadEntityDetails(itemId, testId, getNextActivityQuery())
        }
    }

    /**
     * Only a success has an effect. Errors and loading states leave the list as it is.
     */
    private fun dispatchResult(result: RequestResult<VelviRaResponse?>) {
        when (result) {
            is RequestResult.Success -> handleVelviRaSuccess(result)
            is RequestResult.Error -> handleErrorSilently(result)
            is RequestResult.Loading -> {}
        }
    }

    private fun handleErrorSilently(e: RequestResult.Error<VelviRaResponse?>) {

    }

    /**
     * Keeps the response. On a first load it returns before touching the list. Otherwise it copies
     * dataList, so the stored list is not changed, puts the response after the mini analysis item
     * and resubmits. The ArrayList cast holds because insertMiniAnalysisAfter returns the list
     * toMutableList created.
     */
    private fun handleVelviRaSuccess(result: RequestResult.Success<VelviRaResponse?>) {
        val response = result.data as? VelviRaResponse ?: return
        velviRaResponse = response

        if (isFirstLoad) {
            return
        }

        val currentList = dataList?.toMutableList()
        val updatedList = currentList?.let {
            insertMiniAnalysisAfter(
                it,
                response
            )
        }

        updatedList?.let {
            updateListAndReferralIndex(it as ArrayList<Any>)
        }
    }

    /**
     * A null result is ignored. On an error the next-activity bar is hidden, so the screen shows
     * no stale link.
     */
    private fun handleNextActivityResult(requestResult: RequestResult<*>?) {
        if (requestResult == null) return

        when (requestResult) {
            is RequestResult.Success -> {
                handleCourseModuleSuccess(requestResult)
            }

            is RequestResult.Error -> {
                requireView().findViewById<View>(R.id.next_activity_name_cl).visibility = View.GONE
            }

            is RequestResult.Loading -> {}
        }
    }

    /**
     * The response is read according to the origin. A module-list origin uses nextActivity and
     * sectionInfo, and a day-view origin uses nextScheduledActivity and the entity's
     * availableFrom. Any other origin, including null, does nothing. updateSectionInfo runs before
     * showNextActivity because showCategoryLayout hides the next bar, which showNextActivity then
     * shows again.
     */
    private fun handleCourseModuleSuccess(result: RequestResult.Success<*>) {
        val courseModuleResponse = result.data as? CourseModuleResponse ?: return

        when (instanceFrom) {
            "from_module_list" -> {
                val nextActivity = courseModuleResponse.data.nextActivity
                updateSectionInfo(courseModuleResponse.data.sectionInfo, null)
                // The bar appears only when the next activity has both a type and an id. That
                // check is what makes the non-null cast below hold.
                if (nextActivity?.type.isNullOrEmpty() || nextActivity?.id.isNullOrEmpty())
                    return
                showNextActivity(nextActivity as NextActivity, "from_module_list")
            }

            "from_day_view" -> {
                val nextScheduledActivity = courseModuleResponse.data.nextScheduledActivity
                updateSectionInfo(null, courseModuleResponse.data.entity.availableFrom)
                if (nextScheduledActivity == null) return
                showNextActivity(nextScheduledActivity, "from_day_view")
            }
        }
    }

    private fun setMasterclassId(id: String) {
        masterclassId = id
    }


    /**
     * Finds the first LessonsModel.Data. If it is at index 0 or the item before it is not a
     * section label, a new header is inserted before it, so [X, Lessons] becomes [X, Header,
     * Lessons]. Otherwise the label before it is replaced, so running this again on the same list
     * never stacks headers. The break stops the loop right after the list changes.
     */
    private fun insertMasterclassHeader(list: MutableList<Any>): MutableList<Any> {
        for ((index, item) in list.withIndex()) {
            if (item is LessonsModel.Data) {
                if (index == 0 || list[index - 1] !is SectionLabelName) {
                    list.add(index, getLessonTitles())
                } else {
                    list[index - 1] = getLessonTitles()
                }
                break
            }
        }
        return list
    }

    private fun handleRequestState(requestResult: RequestResult<*>) {
        when(requestResult) {
            is RequestResult.Loading -> onLoading()
            is RequestResult.Success -> handleSuccess(requestResult)
            is RequestResult.Error -> handleError(requestResult)
        }
    }

    /**
     * Connectivity is checked when the error arrives. If there is no network the no-network state
     * is shown, otherwise the server error state is shown and reported.
     */
    private fun handleError(requestResult: RequestResult.Error<*>) {
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            onServerError(requestResult.error)
        } else {
            onNetworkError(requestResult.error)
        }
    }

    /**
     * The type comes from isQuiz and isLiveModule together. For example, isQuiz true with
     * isLiveModule false gives "Quiz", and both false gives "Test". The name, marks, first target
     * title, Free or Paid tag and Live tag are added only when a mini analysis has been loaded.
     */
    private fun buildAnalyticsEvent(): MiniAnalysisAttributes {
        val mAnalyticsEvent = MiniAnalysisAttributes()
        mAnalyticsEvent.testId = testId

        if (isQuiz) {
            if (isLiveModule)
                mAnalyticsEvent.setType("Live Quiz")
            else
                mAnalyticsEvent.setType("Quiz")
        } else {
            if (isLiveModule)
                mAnalyticsEvent.setType("Live Test")
            else
                mAnalyticsEvent.setType("Test")
        }

        miniAnalysisResponse?.let {
            mAnalyticsEvent.testName = it.data.miniAnalysis.name
            mAnalyticsEvent.marks = miniAnalysisResponse!!.data.miniAnalysis.marks
        }

        mAnalyticsEvent.screenName = "LiveTestPromotions"

        if (miniAnalysisResponse?.data?.miniAnalysis?.target?.isNotEmpty() == true)
            mAnalyticsEvent.setTargetName(miniAnalysisResponse!!.data!!.miniAnalysis!!.target!![0].title)

        if (miniAnalysisResponse?.data?.miniAnalysis?.isFree != null) {
            if (miniAnalysisResponse!!.data.miniAnalysis.isFree) {
                mAnalyticsEvent.addTag("Free")
            } else {
                mAnalyticsEvent.addTag("Paid")
            }
        }

        if (miniAnalysisResponse?.data?.miniAnalysis?.isLive == true) {
            mAnalyticsEvent.addTag("Live")
        }

        mAnalyticsEvent.eventName = "MiniAnalysis"

        return mAnalyticsEvent
    }

    private fun onLoading() {
        showLoading()
    }

    /**
     * Takes the target, item type and item id from the TBPassBottomSheetBundle in the arguments.
     * Without that bundle all three keys map to empty strings, so buildDynamicCouponBundle always
     * finds all three keys.
     */
    private fun getPassBundleParams(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()

        arguments?.let { args ->
            if (args.containsKey(PassBottomSheetFragment.bundleKey)) {
                val tBPassBottomSheetBundle = requireArguments().getParcelable<TBPassBottomSheetBundle>(PassBottomSheetFragment.bundleKey)
                params["_for"] = tBPassBottomSheetBundle!!._for
                params["itemType"] = tBPassBottomSheetBundle.itemType
                params["itemId"] = tBPassBottomSheetBundle.itemId
                return params
            }
        }

        params["_for"] = ""
        params["itemType"] = ""
        params["itemId"] = ""

        return params
    }
    /**
     * Expects the list result to be an ArrayList of mixed items. sendTestAnalytics runs before the
     * list is shown and sets miniAnalysisResponse, which the later promotion event and share popup
     * read. The pass view model also receives the raw list.
     */
    private fun handleSuccess(requestResult: RequestResult.Success<*>) {
        hideLoading()

        val array = requestResult.data as ArrayList<Any>
        dataList = array

        // Only on non-first loads is the course-selling response fetched. Its result is placed
        // after the mini analysis item by handleVelviRaSuccess.
        if (!isFirstLoad) {
            courseViewModel.getVelviRaResponse(courseId)
        }

        sendTestAnalytics(array)
        tbPassBottomSheetViewModel.setPasses(array)

        updateListAndReferralIndex(array)

        maybeShowSharePopup()
    }

    /**
     * The host activity is finished before the next screen starts. Types are compared without
     * regard to case. Live Class, Video and Doubt Class open the course video screen. Notes open
     * the notes screen only when they are available now, and this branch expects curTime and
     * availableFrom to be present. Every other case, including notes that are not yet available,
     * opens the module state screen.
     */
    private fun openNextActivity(nextActivity: NextActivity) {
        if (nextActivity.type.equals("Live Class", ignoreCase = true)
            || nextActivity.type.equals("Video", ignoreCase = true)
            || nextActivity.type.equals("Doubt Class", ignoreCase = true)
        ) {
            requireActivity().finish()
            secondCourseId?.let {
                CourseVideoActivity.startCourseVideo(
                    requireContext(),
                    it,
                    nextActivity.id,
                    shouldShow = true,
                    instanceFrom = instanceFrom,
                    courseName,
                    sectionId,
                    courseName,
                    sectionName
                )
            }
        } else if (nextActivity.type.equals("Notes", true)
            && ModuleTypes.isAvailableNow(nextActivity.curTime!!, nextActivity.availableFrom!!)
        ) {
            requireActivity().finish()
            // Any section name other than "Free Demo" counts as paid.
            val isPaid = sectionName != "Free Demo"
            IxbeVexNotesActivity.start(
                requireContext(),
                nextActivity.id,
                nextActivity.name,
                courseName ?: "",
                true,
                isPaid,
                null,
                sectionId,
                false,
                secondCourseId,
                sectionName,
                instanceFrom
            )
        } else {
            requireActivity().finish()
            secondCourseId?.let {
                ModuleStateHandlingActivity.start(
                    requireContext(),
                    nextActivity.type,
                    nextActivity.id,
                    it,
                    instanceFrom,
                    sectionName,
                    sectionId,
                    courseName,
                )
            }
        }
    }

    /**
     * Builds the coupon bundle from the pass bottom sheet arguments.
     */
    private fun buildDynamicCouponBundle(): DynamicCouponBundle {
        val params = getPassBundleParams()
        return DynamicCouponBundle(
            params["_for"] as String,
            params["itemType"] as String,
            params["itemId"] as String
        )
    }

    /**
     * Acts only when the value is true. A null or false value opens nothing.
     */
    private fun openDailyQuizSolutions(loading: Boolean?) {
        if (loading == true) {
            // Use the course path when it is known
            if (secondCourseId != null && instanceFrom != null &&
                sectionName != null
            ) {
                DailyQuizSolutionsActivity.launchNextActivity(
                    requireContext(),
                    courseId,
                    testId,
                    sectionName,
                    sectionId,
                    courseName,
                    -1,
                    secondCourseId,
                    instanceFrom,
                    true,
                    isLiveModule
                )
            } else {
                DailyQuizSolutionsActivity.launchWithFeedback(
                    requireContext(),
                    courseId,
                    testId,
                    true,
                    isLiveModule
                )
            }
        }
    }

    /**
     * The data is cast to Lesson and bound into the adapter. A reminder toast is shown when its
     * reminderFlag is set, and the reminder event is tracked for every lesson result.
     */
    private fun handleLessonResult(data: Any?) {
        data?.let {
            adapter.bindLesson(it as Lesson)
            if (it.reminderFlag) {
                val toast = ReminderToast()
                toast.show(requireContext(), requireContext().getString(R.string.masterclass_join_toast_msg), null)
            }
            testPromotionViewModel.trackReminderEvent(requireContext(), it)
        }
    }


    /**
     * Shows or hides a bottom sheet with pass details.
     * @param show Whether to show the bottom sheet.
     */
    private fun showPassBottomSheet(show: Boolean) {
        // Each show request creates a new coupon sheet and keeps it in couponBottomSheet. A hide
        // request dismisses only that most recent sheet, and only if it is added. Both branches
        // need the fragment to be attached to a context.
        if (show && context != null) {
            val bundle = Bundle()
            bundle.putParcelable("bundle", buildDynamicCouponBundle())
            couponBottomSheet = CouponBottomSheetFragment.newInstance(bundle, tbPassBottomSheetViewModel)
            if (!couponBottomSheet!!.isAdded) {
                couponBottomSheet!!.show(parentFragmentManager, "")
            }
        } else if (context != null) {
            // Hide the bottom sheet if it is currently added
            couponBottomSheet?.let {
                if (it.isAdded) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Reads the stored name and formats it through NameFormatter.
     */
    private fun getStudentName(): String {
        val studentName = MySharedPreferences.getName()
        return NameFormatter.formatName(studentName)
    }

    /**
     * Null or empty messages show nothing. The view model's invalid-coupon sentinel is replaced by
     * the localized string, and any other message is shown as given.
     */
    private fun showCouponError(error: String?) {
        error?.let { errorMsg ->
            if (errorMsg.isNotEmpty()) {
                if (errorMsg == tbPassBottomSheetViewModel.getInvalidCouponCode()) {
                    Common.showToast(context, getString(R.string.invalid_coupon_code))
                } else {
                    Common.showToast(context, errorMsg)
                }
            }
        }
    }

    /**
     * Reads the start params first, then the course context. readFromBundle runs even without
     * start_params, and in that case testId stays empty and loadTestPromotion requests nothing.
     * showFeedback is set to false whatever the params hold.
     */
    private fun readStartParams() {
        arguments?.let { bundle ->
            if (bundle.containsKey("start_params")) {
                val params = bundle.getParcelable<TestPromoStartParams>("start_params")
                params?.let {
                    testId = it.testId
                    isFullAnalysis = it.isFullAnalysis
                    endTime = it.endTime
                    testType = it.type
                    courseId = it.courseId
                    testName = it.testName
                    isLiveModule = it.isLiveModule
                    showFeedback = false
                    isQuiz = it.isQuiz
                    isScholarshipTest = it.isScholarshipTest
                    scholarshipId = it.scholarshipId
                }
            }
            readFromBundle(bundle)
        }
    }

    /**
     * Shows the category row with the current section name and hides the next-activity name bar.
     * Clicking the category opens the schedule sheet through showNextFragment.
     */
    private fun showCategoryLayout() {
        requireView().findViewById<View>(R.id.next_activity_layout).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.next_activity_name_cl).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.category_name_tv).text = sectionName
        requireView().findViewById<View>(R.id.category_cl).setOnClickListener { showNextFragment() }
    }

    /**
     * Starts the quiz attempt with the two language options set in initClickListeners and the exam
     * title, which may be null.
     */
    private fun onTestClicked(test: Test) {
        DailyQuizAttemptActivity.start(
            requireContext(), languageInfo as ArrayList<String>, test.selectedExam, test.id, examName,
            examResponses?.examDetailsResponse?.examData?.details?.title, "LiveTestPromotions"
        )
    }

    /**
     * Reads the stack frame at index 3, a fixed depth above this method on the current thread, and
     * formats it as Class.method():line. The class name is cut after its first dot, so
     * "testpromotion.TestPromotionFragment" becomes "TestPromotionFragment".
     */
    private fun getFileLineNo(): String {
        val fileName = Thread.currentThread().stackTrace[3].className
        val className = fileName.substring(fileName.indexOf(".") + 1)
        val methodName = Thread.currentThread().stackTrace[3].methodName
        val lineNumber = Thread.currentThread().stackTrace[3].lineNumber
        return "$className.$methodName():$lineNumber"
    }

    /**
     * Runs only when showFeedback is set. The {student} placeholder in the rating question is
     * replaced with the formatted student name. The quiz or test choice decides both the question
     * and the feedback name.
     */
    private fun showFeedbackDialog() {
        if (showFeedback) {
            val studentName = getStudentName()
            val feedbackName = if (isQuiz) "quizzes" else "tests"
            var rateQue = if (isQuiz) R.string.rate_quiz_quality else R.string.rate_test_quality
            var description = getString(rateQue).replace("{student}", NameFormatter.formatStudentName(studentName))

            val extras = CommonFeedbackExtras(
                testId, "tests", feedbackName, "",
                testName, description, "Solution & Analysis - Analysis", false
            )

            FeedbackDialog.show(requireActivity(), requireActivity().supportFragmentManager, extras)
        }
    }

    /**
     * On every scroll the last visible position is compared with referralCardIndex for an exact
     * match. The first match sends the referral visit event, and referralVisitSent stops later
     * matches.
     */
    private fun handleRVScroll() {
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).layoutManager
                val visiblePosition =
                    (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (visiblePosition == referralCardIndex && !referralVisitSent) {
                    pushReferralVisitEvent(isLiveModule)
                }
            }
        })
    }

    /**
     * The list is shown and the progress, no-network and error containers are hidden. showLoading
     * does the reverse.
     */
    private fun hideLoading() {
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).visibility = View.VISIBLE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Only when analytics had been initialized at construction is the current screen name set on
     * the Intercom user.
     */
    private fun updateIntercomAttributes() {
        if (analyticsEnabled) {
            // Update Intercom user with some default custom attributes
            val userAttributes: UserAttributes = UserAttributes.Builder()
                .withCustomAttribute("currentScreenName", "LiveTestPromotions")
                .build()
            Intercom.client().updateUser(userAttributes)
        }
    }

    /**
     * The order matters. initViewModel creates the pass view model that observeViewModels and
     * initRV use, initRV creates the adapter that initClickListeners needs, and the load runs
     * last, after the observers are attached.
     */
    private fun init() {
        readStartParams()
        initViewModel()
        observeViewModels()
        initRV()
        initClickListeners()
        initNetworkContainer()
        updateIntercomAttributes()
        showFeedbackDialog()
        loadTestPromotion(isFirstLoad)
    }

    private fun initClickListeners() {
        // Cleared first so that running init again on a recreated view does not add the languages
        // twice.
        languageInfo.clear()
        languageInfo.add("English")
        languageInfo.add("Hindi")

        adapter.setDailyQuizListener { test ->
            onTestClicked(test)
        }
    }

    /**
     * Both the no-network and the error containers run the same retry.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.also {
            it.findViewById<TextView>(R.id.retry)?.setOnClickListener {
                retry()
            }
        }
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.also {
            it.findViewById<TextView>(R.id.retry)?.setOnClickListener {
                retry()
            }
        }
    }

    private fun initRV() {
        // The adapter receives the fragment-scoped pass and promotion view models, so item actions
        // reach the same instances this fragment observes.
        adapter = MixedFeedAdapter(isLiveModule, testName, resources, requireContext(), tbPassBottomSheetViewModel, childFragmentManager, testPromotionViewModel, examName, "LiveTestPromotions", lifecycle)
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).addItemDecoration(TestPromotionItemDecoration(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).layoutManager = WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        itemDecorator = ListDividerDecoration(requireContext())
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).addItemDecoration(itemDecorator)
        handleRVScroll()
    }


    /**
     * EnrollTargetsViewModel is scoped to the activity, so enrollment state is shared with other
     * screens in it. The pass view model is scoped to this fragment and built by a factory that
     * takes resources.
     */
    private fun initViewModel() {
        val activity = requireActivity()
        enrollTargetsViewModel = ViewModelProvider(activity).get(EnrollTargetsViewModel::class.java)
        tbPassBottomSheetViewModel = ViewModelProviders.of(
            this,
            PassViewModelFactory(resources)
        ).get(CouponPassViewModel::class.java)
    }

    /**
     * Reads the values from the last MiniAnalysisResponse in dataList, because forEach overwrites
     * them with each match. The duration uses integer division by 60, so 5430 becomes "90". The
     * target name comes from miniAnalysisResponse. The stored popup counter is raised every time,
     * and maybeShowSharePopup stops at 2.
     */
    private fun showSharePopup() {
        var marks = ""
        var totalMarks = ""
        var totalTime = ""
        var targetName = ""
        var quesCount = ""
        var isQuiz = false
        dataList?.forEach {
            if (it is MiniAnalysisResponse) {
                totalMarks = it.data.miniAnalysis.maxMarks.toString()
                totalTime = (it.data.miniAnalysis.duration / 60).toString()
                marks = it.data.miniAnalysis.marks.toString()
                quesCount = it.data.miniAnalysis.totalQues.toString()
                isQuiz = it.data.miniAnalysis.type == "QUIZ"
            }
        }

        if (miniAnalysisResponse?.data?.miniAnalysis?.target?.isNotEmpty() == true)
            targetName = miniAnalysisResponse!!.data!!.miniAnalysis!!.target!![0].title

        QuizShareDialog.newInstance(
            isQuiz, testId, testName, marks, totalMarks, totalTime,
            quesCount, targetName
        )
            .show(childFragmentManager, "share_live_test_dialog")

        MySharedPreferences.incrementShareLiveTestPopupLimit()
    }

    /**
     * Wraps the screen name, action and expiry flag in a test-pass bundle under
     * PassBottomSheetFragment.bundleKey and shows the sheet as a child fragment.
     */
    private fun showTestPassNotice(screenName: String, action: String, isExpired: Boolean) {
        val bundle = TBPassBottomSheetBundle(
            screenName,
            action,
            isExpired,
            "testPass",
            "TestPromotion",
            ""
        )
        val bundleMain = Bundle()
        bundleMain.putParcelable(PassBottomSheetFragment.bundleKey, bundle)
        passBottomSheet = PassBottomSheetFragment.newInstance(bundleMain)
        passBottomSheet?.show(childFragmentManager, TAG)
    }

    /**
     * Shows the next activity bar and opens that activity on click.
     *
     * @param nextActivity The next activity to show.
     */
    private fun showNextActivity(nextActivity: NextActivity, from: String) {
        // Shows the bar labelled with the activity type, for example "Next: Video". A click hands
        // the activity to openNextActivity.
        requireView().findViewById<View>(R.id.next_activity_name_cl).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.next_entity_tv).text = "Next: " + nextActivity.type
        requireView().findViewById<View>(R.id.next_activity_name_cl).setOnClickListener {
            openNextActivity(nextActivity)
        }
    }

    /**
     * insertMasterclassHeader changes the list in place and returns it, so the referral search
     * below sees the same positions as the adapter. For [Lessons, Referral] the header is added at
     * 0 and the card's index becomes 2. If no referral card is found, the previous index is kept.
     */
    private fun updateListAndReferralIndex(list: ArrayList<Any>) {

        val updatedList = insertMasterclassHeader(list)
        adapter.submitList(updatedList)

        for ((i, item) in list.withIndex()) {
            if (item is ReferralCardResponse) {
                referralCardIndex = i
                return
            }
        }
    }

    /**
     * Updates section and category UI based on navigation context and data.
     */
    private fun updateSectionInfo(
        sectionInfo: SectionInfo?,
        availableFrom: String?
    ) {
        // Without an origin nothing changes. Each origin accepts exactly one source: the day view
        // needs only availableFrom and the module list only sectionInfo, which matches how
        // handleCourseModuleSuccess calls this.
        if (instanceFrom == null) return

        when {
            // Handle navigation from day view
            instanceFrom == "from_day_view" && sectionInfo == null && availableFrom != null -> {
                sectionName = DayViewUtils.getDayName(availableFrom)
                sectionId = DayViewUtils.getDayId(availableFrom)
                showCategoryLayout()
            }
            // Handle navigation from module list
            instanceFrom == "from_module_list" && sectionInfo != null && availableFrom == null -> {
                sectionName = sectionInfo.sectionName
                sectionId = sectionInfo.sectionId
                showCategoryLayout()
            }
        }
    }

    /**
     * Only live modules with a non-empty list, fewer than 2 earlier popups, the remote flag on and
     * no enrollment schedule the auto refresh. The popup itself is shown from the countdownLive
     * observer when that delivers true.
     */
    private fun maybeShowSharePopup() {
        val limit = MySharedPreferences.getShareLiveTestPopupLimit()
        if (isLiveModule && !dataList.isNullOrEmpty() && limit < 2) {
            val shouldShow = RemoteConfigManager.getInstance().shouldShowLiveTestQuizSharePopup()
            if (shouldShow && !hasEnrolled) {
                testPromotionViewModel.scheduleAutoRefresh()
            }
        }
    }

    /**
     * Shows the no-network container and hides the error and progress containers, then shows a
     * network-not-found message.
     */
    private fun onNetworkError(throwable: Throwable) {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility =
            View.GONE
        ViewUtils.showView(view?.findViewById(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container))
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * Shows the error container with a message derived from the throwable, then reports the error
     * through postServerError.
     */
    private fun onServerError(throwable: Throwable) {
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.showView(view?.findViewById(com.dornerio.tbapp.ui.R.id.empty_state_error_container))
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), throwable)
        MessageHelper.showError(requireContext(), errorMessage)
        postServerError(throwable)
    }

    /**
     * Nothing is requested when testId is empty. Scholarship tests always pass false for the
     * first-load flag, plus the scholarship id.
     */
    private fun loadTestPromotion(isFirstLoad: Boolean) {
        if (testId.isNotEmpty() && !isScholarshipTest) {
            testPromotionViewModel.loadTestPromotion(
                testId, isFullAnalysis, endTime,
                testType, courseId, isLiveModule, isFirstLoad
            )
        } else if (testId.isNotEmpty() && isScholarshipTest) {
            testPromotionViewModel.loadTestPromotion(
                testId, isFullAnalysis, endTime,
                testType, courseId, isLiveModule, false, isScholarshipTest, scholarshipId
            )
        }
    }

    /**
     * Records the screen, the message and the caller's location. For HTTP errors it also records
     * the status code, or -1 when no raw response is available, and the request URL.
     */
    private fun postServerError(throwable: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes()
        errorStateEventAttributes.screen = Analytics.getCurrentScreenName()
        errorStateEventAttributes.errorMsg = NetworkUtils.getErrorMessage(context, throwable)
        errorStateEventAttributes.fileLineNo = getFileLineNo()
        errorStateEventAttributes.setConstantAttributes(requireContext())

        if (throwable is HttpException) {
            errorStateEventAttributes.errorCode = throwable.response()?.raw()?.code ?: -1
            val uRL =
                throwable.response()?.raw()?.request?.url?.toUrl()
            errorStateEventAttributes.api = uRL.toString()
        }

        postErrorEvent(errorStateEventAttributes, throwable)
    }

    /**
     * The page type reflects the live flag passed in. Setting referralVisitSent makes the scroll
     * listener send this only once.
     */
    private fun pushReferralVisitEvent(isLiveModule: Boolean) {
        val referralEventAttributes = ReferralEventAttributes()
        val sid = MySharedPreferences.getStudent()._id
        referralEventAttributes.sid = sid
        if (isLiveModule)
            referralEventAttributes.pageType = "liveTestAnalysis"
        else
            referralEventAttributes.pageType = "quizAnalysis"
        referralEventAttributes.client = "tbApp"

        val referralVisitEvent = ReferralVisitEvent(referralEventAttributes)
        Analytics.sendEvent(referralVisitEvent, context)
        referralVisitSent = true
    }

    /**
     * All observers are bound to the view lifecycle, so they are removed with the view and added
     * again by the next init. Three sources submit lists to the same adapter: the list result, the
     * filtered pass items and the coupon items. The latest submission replaces what is shown.
     */
    private fun observeViewModels() {

        testPromotionViewModel.listResult.observe(viewLifecycleOwner) {
            handleRequestState(it)
        }


        testPromotionViewModel.lessonLive.observe(viewLifecycleOwner) {
            handleLessonRequest(it)
        }


        testPromotionViewModel.testPassNotice.observe(viewLifecycleOwner) {
            showTestPassNotice(
                "TestPassNoticeAddMoreDays - TestPromotion",
                "Add More Days",
                false
            )
        }


        testPromotionViewModel.testPassNoticeUpdate.observe(viewLifecycleOwner) {
            showTestPassNotice(
                "TestPassNoticeRenewPass - TestPromotion",
                "Renew Pass",
                false
            )
        }


        tbPassBottomSheetViewModel.getFilteredItems().observe(viewLifecycleOwner) {
            adapter.submitList(it as MutableList<Any>)
        }


        tbPassBottomSheetViewModel.getCouponItems().observe(viewLifecycleOwner) {
            adapter.submitList(it as MutableList<Any>)
        }


        tbPassBottomSheetViewModel.getLoading().observe(viewLifecycleOwner) { loading ->
            loading?.let { showPassBottomSheet(it) }
        }


        tbPassBottomSheetViewModel.getErrorMessage().observe(viewLifecycleOwner) { error ->
            error?.let {
                showCouponError(it)
            }
        }


        // Payment starts only when the host activity is a BasePaymentActivity. The pass gets the
        // coupon bundle and the "targetPage" item type first.
        tbPassBottomSheetViewModel.getSelectedPassData().observe(viewLifecycleOwner) { cartPass -> // Cart Pass Data
            cartPass?.let {
                if (context != null && context is BasePaymentActivity) {
                    val dynamicCouponBundle = buildDynamicCouponBundle()
                    cartPass.dynamicCouponBundle = dynamicCouponBundle
                    cartPass.itemType = "targetPage"
                    (context as BasePaymentActivity).startPayment(cartPass)
                }
            }
        }


        // Pass events are posted again on EventBus so that other registered handlers receive them.
        tbPassBottomSheetViewModel.getPassEvent().observe(viewLifecycleOwner) { cartPass ->
            if (cartPass is EventGsonTBPass) {
                EventBus.getDefault().post(cartPass)
            }
        }

        testPromotionViewModel.entityDetails.observe(viewLifecycleOwner) {
            handleNextActivityResult(it)
        }


        testPromotionViewModel.loadingLive.observe(viewLifecycleOwner) { loading ->
            openDailyQuizSolutions(loading)
        }

        // Each dismissal sends the promotion analytics event, built from the current mini
        // analysis.
        testPromotionViewModel.dismissedLive.observe(viewLifecycleOwner) { dismissed ->
            sendTestPromotionEvent()
        }

        // The result is cast to the response type that dispatchResult and handleVelviRaSuccess
        // expect.
        courseViewModel.velviRaResult.observe(viewLifecycleOwner) {
            dispatchResult(it as RequestResult<VelviRaResponse?>)
        }


        testPromotionViewModel.countdownLive.observe(viewLifecycleOwner) {
            // The popup opens only when the data is exactly true. Null or false does nothing.
            val showCheck = it.data as Boolean?
            if (showCheck == true) {
                showSharePopup()
            }
        }


        testPromotionViewModel.headerText.observe(viewLifecycleOwner) {
            // The header text supplies the masterclass id that the view-all click in
            // getLessonTitles checks.
            setMasterclassId(it)
        }


        enrollTargetsViewModel.enrolledLive.observe(viewLifecycleOwner) {
            if (it) {
                hasEnrolled = true
            }
        }


        tbPassBottomSheetViewModel.getPassItemClicks().observe(viewLifecycleOwner){
            showPassDialog(it)
        }

    }

    /**
     * Errors show a generic server error toast, loading does nothing, and success binds the lesson
     * through handleLessonResult.
     */
    fun handleLessonRequest(requestResult: RequestResult<Lesson>) {
        when (requestResult) {
            is RequestResult.Error -> ToastUtils.showToast(
                requireContext(),
                getString(R.string.server_error)
            )

            is RequestResult.Loading -> {}
            is RequestResult.Success -> {
                handleLessonResult(requestResult.data)
            }
        }
    }

    private fun showPassDialog(cartPass: Any) {
        // The clicked item is cast to TBPass and shown in a promotion sheet as a child fragment.
        PassPromotionSheet.newInstance(cartPass as TBPass)
            .show(childFragmentManager, "")
    }

    private fun sendTestPromotionEvent() {
        Analytics.sendEvent(
            LiveTestPromotionEvent(buildAnalyticsEvent()), requireContext()
        )
    }

    private fun retry() {
        // Reloads with the current first-load flag, so a retry after a course context load still
        // counts as a non-first load.
        loadTestPromotion(isFirstLoad)
    }

    private fun showLoading() {
        requireView().findViewById<RecyclerView>(R.id.test_promotion_rv).visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
    }

    /**
     * Keeps the last MiniAnalysisResponse in the list as miniAnalysisResponse and uses its name.
     * The type is chosen in priority order: a scholarship test wins over a live module, and
     * anything else is "ChapterTest".
     */
    fun sendTestAnalytics(data: ArrayList<Any>)
    {
        val testEventAttributes = TestEventAttributes()
        testEventAttributes.setFullAnalysis(isFullAnalysis.toString())
        testEventAttributes.testId = testId
        for (item in data) {
            if (item is MiniAnalysisResponse) {
                miniAnalysisResponse = item
                testEventAttributes.testName = item.data.miniAnalysis.name
            }
        }
        if (isScholarshipTest)
            testEventAttributes.setType("ScholarshipTest")
        else if (isLiveModule)
            testEventAttributes.setType("LiveTest")
        else
            testEventAttributes.setType("ChapterTest")
        Analytics.sendEvent(
            TestAnalyticsEvent(testEventAttributes), context
        )
    }

    private fun getNextActivityQuery(): String {
        // Field selection for the entity details request: nextActivity, sectionInfo,
        // entity.availableFrom and nextScheduled, each marked with 1.
        return "{\"nextActivity\":1,\"sectionInfo\":1,\"entity\":{\"availableFrom\":1},\"nextScheduled\":1}"
    }

}
