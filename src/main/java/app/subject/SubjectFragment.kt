/*
 * Shows one subject's page: a header with the title, student avatars, progress counts and a
 * banner, above a pager with a lessons page and a practice page. onCreateView inflates the
 * binding, then onActivityCreated runs init, which shows shimmers, reads the bundle, builds the
 * view model, requests the subject, observes the result and builds the pager. Each result goes to
 * handleResult until a lesson or practice close event sets refreshNeeded; after that, reloads only
 * rebind the header. When a subject has no lessons or no questions, that page is removed from the
 * adapter. Screen visits, tab switches and server errors are also reported to analytics.
 */
package app.subject

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.study_module.ui.searchScreen.GalveVanSearchActivity
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.AppBarStateChangeListener
import com.dornerio.tbapp.models.events.EventLessonExplore
import com.dornerio.tbapp.models.events.EventStudyPractice
import com.dornerio.tbapp.models.galveVan.bundle.SubjectLessonsBundle
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.Subject
import com.dornerio.tbapp.models.galveVan.response.SubjectResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.ui.R.id as ViewIds
import app.common.ImageLoader
import app.common.ViewUtils
import app.formatting.NumberFormatter
import app.images.loadImage
import app.payment.AnalyticsEvent
import app.payment.AnalyticsEventBuilder3
import app.ui.messages.MessageHelper
import app.viewmodel2.ViewModelFactory
import app.subject2.SubjectRepository
import de.greenrobot.event.EventBus
import fenvovan.FragmentTestAttemptVpBinding

class SubjectFragment : BaseFragment() {

    /**
     * Null until setupViewPager creates it; refreshTabs and setupFragments reach it through safe
     * calls.
     */
    private var pagerAdapter: ChapterPagerAdapter? = null
    /**
     * Both flags are computed in showSubjectResponse and are false until the first full result
     * arrives.
     */
    private var showPracticeTab: Boolean = false
    private var showLessonsTab: Boolean = false
    /**
     * Readable from outside but set only here, and only to true, by the two close-event handlers.
     * Once true it stays true, so every later result takes the header-only path.
     */
    var refreshNeeded: Boolean = false
        private set

    /**
     * Stays empty unless the bundle supplies a value, and it is used in the load request, the
     * child fragments' bundle and every analytics path.
     */
    private var subjectId: String = ""
    private var defaultScreen: String = ""
    private var subjectTitle: String = ""
    private var examName: String = ""
    /**
     * Holds the listener currently attached to the app bar so that the next bindSubject call can
     * detach it.
     */
    private var appBarStateListener: AppBarStateChangeListener? = null

    /**
     * Assigned in onCreateView. Every method that touches views assumes that has already happened.
     */
    lateinit var binding: FragmentTestAttemptVpBinding
    lateinit var viewModel: SubjectViewModel

    /**
     * Both pages are created in setupFragments. refreshTabs needs them to exist when it removes an
     * empty page.
     */
    lateinit var subjectPracticeFragment: PracticeLessonsFragment
    lateinit var subjectLessonFragment: QuestionLeaderBoardAdapter


    companion object {
        /**
         * The bundle is stored under the same "pageBundle" key that readArguments reads back.
         */
        fun newInstance(pageBundle: SubjectPageBundle) = SubjectFragment().apply {
            arguments = Bundle().apply {
                putParcelable("pageBundle", pageBundle)
            }
        }
    }

    /**
     * Copies the bundle's fields into this fragment's state; a missing bundle leaves each field
     * empty. The visit event is sent afterwards so that its screen path already contains the
     * subject id and exam name.
     */
    private fun readArguments() {
        arguments?.let {
            it.getParcelable<SubjectPageBundle>("pageBundle")?.apply {
                this@SubjectFragment.subjectId = this.subjectId
                this@SubjectFragment.defaultScreen = this.defaultScreen
                this@SubjectFragment.examName = this.examName
                // The group title is kept apart from the subject title because the toolbar shows
                // it when the app bar is expanded.
                this@SubjectFragment.subjectTitle = this.galveVanGroup?.title ?: ""
            }
        }

        sendLessonSubjectAnalytics()
    }

    /**
     * The two shimmers and the real header are switched in opposite directions, so exactly one of
     * them is visible at a time.
     */
    private fun setShimmerVisible(visible: Boolean) {
        if (visible) {
            binding.subjectHeaderShimmer.visibility = View.VISIBLE
            binding.subjectHeaderShimmer.startShimmer()
            binding.subjectTabsShimmer.visibility = View.VISIBLE
            binding.subjectTabsShimmer.startShimmer()
            binding.subjectHeaderLayout.visibility = View.GONE
        } else {
            binding.subjectHeaderShimmer.visibility = View.GONE
            binding.subjectHeaderShimmer.stopShimmer()
            binding.subjectTabsShimmer.visibility = View.GONE
            binding.subjectTabsShimmer.stopShimmer()
            binding.subjectHeaderLayout.visibility = View.VISIBLE
        }
    }


    /**
     * Fills the header from a subject that may be null; missing parts leave their views as the
     * layout or an earlier bind left them. It can run more than once, both on a full result and on
     * a quiet refresh.
     */
    private fun bindSubject(subject: Subject?) {
        val title = subject?.properties?.title ?: ""
        binding.subjectTitleTv.text = title

        binding.subjectSubtitleTv.visibility = View.GONE

        // The toolbar shows the subject title when collapsed and the group title when expanded
        appBarStateListener?.let { binding.appBarLayout.removeOnOffsetChangedListener(it) }
        // Because the old listener is removed first, repeated binds never stack listeners. The
        // latest one captures this bind's title.
        val listener = object : AppBarStateChangeListener() {
            override fun onStateChanged(layout: AppBarLayout, state: State?) {
                // Intermediate app bar states leave the toolbar text as it was.
                if (state != null) {
                    if (state == State.COLLAPSED) {
                        binding.toolbarTitleTv.text = title
                    } else if (state == State.EXPANDED) {
                        binding.toolbarTitleTv.text = subjectTitle
                    }
                }
            }
        }
        appBarStateListener = listener
        binding.appBarLayout.addOnOffsetChangedListener(listener)

        subject?.summary?.run summary@{
            // Only the first three images are used, one per avatar view. Any extra images are
            // ignored, and with fewer than three the remaining views keep their current image.
            this.studentImages?.mapIndexed { index, image ->
                val imageUrl = ImageLoader.getImageUrl(image)
                if (index == 0) binding.studentsPicIv1.loadImage(imageUrl, fallbackImage = R.drawable.default_user_dp)
                if (index == 1) binding.studentsPicIv2.loadImage(imageUrl, fallbackImage = R.drawable.default_user_dp)
                if (index == 2) binding.studentsPicIv3.loadImage(imageUrl, fallbackImage = R.drawable.default_user_dp)
            }

            val studentCount = NumberFormatter.formatCount(this.completedStudentCount)
            // The formatted count is followed by the localized "students" word, for example "1.2k
            // students" if the formatter abbreviates counts.
            binding.studentsCountTv.text = "$studentCount ${getString(R.string.students)}"

            subject.meta?.run {

                // Built from the summary's completed count and the meta total. With 3 of 10
                // lessons done, the text is the label, a space, then "3/10".
                val completedLessonCount = getString(R.string.lessons_completed_label) + " " +
                        this@summary.completedLessonCount +
                        "/" +
                        this.lessonCount
                // A zero total hides both the text and the shared divider. The else branch only
                // sets text and never makes hidden views visible again.
                if (this.lessonCount == 0) {
                    binding.lessonsCompletedTv.visibility = View.GONE
                    binding.progressDivider.visibility = View.GONE
                } else
                    binding.lessonsCompletedTv.text =
                        completedLessonCount


                // Works the same way as the lesson line. If either total is zero, the divider
                // between the two lines is hidden.
                val attemptedQuestionCount = getString(R.string.question_attempted) + " " +
                        this@summary.completedQuestionCount +
                        "/" +
                        this.questionCount
                if (this.questionCount == 0) {
                    binding.questionsAttemptedTv.visibility = View.GONE
                    binding.progressDivider.visibility = View.GONE
                } else
                    binding.questionsAttemptedTv.text =
                        attemptedQuestionCount
            }
        }

        // A missing bgImage becomes an empty URL, and loadImage is given a colour resource to fall
        // back on.
        val imageUrlWithSW = subject?.properties?.bgImage ?: ""
        binding.bannerBackgroundIv.loadImage(
            imageUrlWithSW, fallbackImage = R.color.dodger_blue
        )
    }

    private fun loadSubject() {
        // The result comes back through the subjectData observer, not as a return value.
        viewModel.loadSubjectData(subjectId)
    }

    private fun setupViewPager() {
        // The adapter uses the child fragment manager and this fragment's lifecycle, so the pages
        // belong to this fragment.
        pagerAdapter = ChapterPagerAdapter(childFragmentManager, this.lifecycle)
        binding.subjectPagerLayout.viewPager.adapter = pagerAdapter
        // The tab strip stays hidden until showSubjectResponse confirms that both pages have
        // content.
        binding.subjectPagerLayout.tabLayout.visibility = View.GONE
        // A limit of 2 keeps both pages alive. showSubjectResponse lowers it to 1 when one page is
        // going to be removed.
        binding.subjectPagerLayout.viewPager.offscreenPageLimit = 2
        // The pages have to be added before the mediator attaches, so that it can create one tab
        // per page.
        setupFragments()

        // Titles are given by position and match the order in which setupFragments adds the pages:
        // lessons first, practice second.
        TabLayoutMediator(binding.subjectPagerLayout.tabLayout, binding.subjectPagerLayout.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.lessons_title)
                1 -> tab.text = getString(R.string.practise_title)
            }
        }.attach()

        binding.subjectPagerLayout.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every page change is reported, including a change made by setCurrentItem below,
            // because the callback is registered first.
            override fun onPageSelected(position: Int) {
                sendPracticeAnalytics(position)
            }

        })


        // Any other value leaves the pager on the first page.
        if (defaultScreen == "lesson")
            binding.subjectPagerLayout.viewPager.setCurrentItem(0)
        else if (defaultScreen == "practice")
            binding.subjectPagerLayout.viewPager.setCurrentItem(1)

    }

    private fun setupClickListeners() {
        binding.backIv.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.searchIv.setOnClickListener {
            // Connectivity is checked before opening the search activity; when offline, only a
            // short toast is shown.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                GalveVanSearchActivity.start(requireContext(), "study_tab_page")
                activity?.overridePendingTransition(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
            } else Toast.makeText(
                requireContext(),
                getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Connectivity at the time of the failure decides which state is shown. Online means a server
     * error, with a message and an analytics event; offline means the no-network state.
     */
    private fun handleErrorResult(result: RequestResult.Error<*>) {
        val exception = result.error
        setShimmerVisible(false)

        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(exception)
        } else {
            onNetworkError(exception)
        }
    }

    /**
     * Binds the header, then decides which pages to keep. If data, subject or meta is null, the
     * count compares as null != 0, which is true, so that page is kept.
     */
    private fun showSubjectResponse(response: BaseResponse<SubjectResponse>) {
        hideLoading()
        response.data?.subject?.let {
            bindSubject(it)
        }
        showPracticeTab = response.data?.subject?.meta?.questionCount != 0
        showLessonsTab = response.data?.subject?.meta?.lessonCount != 0

        // When either page will be removed, the tab strip stays hidden and only one page remains
        // to swipe.
        if (showPracticeTab && showLessonsTab) {
            binding.subjectPagerLayout.tabLayout.visibility =
                View.VISIBLE
        } else {
            binding.subjectPagerLayout.viewPager.offscreenPageLimit = 1
        }
        refreshTabs()
    }

    private fun bindSubjectOnly(response: BaseResponse<SubjectResponse>) {
        response.data?.subject?.let {
            bindSubject(it)
        }
    }

    /**
     * With no exam name, the path uses the stored group name, for example
     * "StudyLesson~<group>~subject~s1". With exam "E", it becomes
     * "SpecificExamLearn~E~subject~s1".
     */
    private fun sendLessonSubjectAnalytics() {
        val builder = AnalyticsEventBuilder3()
        if (examName == "") {
            builder.setScreen("StudyLessonSubject")
            builder.setScreenPath("StudyLesson" + "~" + MySharedPreferences.getGalveVanGroupName() + "~" + "subject" + "~" + subjectId)
        } else {
            builder.setScreen("SpecificExamLearn-Subject")
            builder.setScreenPath("SpecificExamLearn" + "~" + examName + "~" + "subject" + "~" + subjectId)
        }
        Analytics.trackEvent(
            SelectScreenVisitEvent(
                builder
            ), context
        )
    }

    /**
     * The selected position gives the direction of the switch: 0 means practice to lessons and 1
     * means lessons to practice. Any other position sends an event with no fields set.
     */
    private fun sendPracticeAnalytics(position: Int) {
        val event = AnalyticsEvent()

        when (position) {
            0 -> {
                event.setFromScreen("StudySubjectPractice")
                event.setToScreen("StudyLessonSubject")
                event.setFromScreenPath("StudyPractice" + "~" + MySharedPreferences.getGalveVanGroupName() + "~" + "subject" + "~" + subjectId)
                event.setToScreenPath("StudyLesson" + "~" + MySharedPreferences.getGalveVanGroupName() + "~" + "subject" + "~" + subjectId)
                event.setClickText("Lessons")
            }

            1 -> {
                event.setFromScreen("StudyLessonSubject")
                event.setToScreen("StudySubjectPractice")
                event.setFromScreenPath("StudyLesson" + "~" + MySharedPreferences.getGalveVanGroupName() + "~" + "subject" + "~" + subjectId)
                event.setToScreenPath("StudyPractice" + "~" + MySharedPreferences.getGalveVanGroupName() + "~" + "subject" + "~" + subjectId)
                event.setClickText("Practice")
            }
        }

        Analytics.trackEvent(
            SelectScreenClickEvent(
                event
            ), context
        )
    }


    /**
     * The full handler drives shimmer, loading, error and content states, and it removes empty
     * pages.
     */
    private fun handleResult(result: RequestResult<*>?) {
        when (result) {
            is RequestResult.Success<*> -> {
                // The success data is cast to the subject response type before it is shown.
                showSubjectResponse(result.data as BaseResponse<SubjectResponse>)
            }

            is RequestResult.Loading<*> -> {
                showLoading()
            }

            is RequestResult.Error<*> -> {
                handleErrorResult(result)
            }

            null -> {}
        }
    }

    // Used after returning from a lesson or practice: only the header is rebound
    private fun handleResultQuietly(result: RequestResult<*>?) {
        // Loading and error results are ignored here, so a failed background refresh leaves the
        // current content on screen.
        when (result) {
            is RequestResult.Success<*> -> {
                bindSubjectOnly(result.data as BaseResponse<SubjectResponse>)
            }
            is RequestResult.Loading<*> -> {

            }

            is RequestResult.Error<*> -> {

            }

            null -> {

            }
        }
    }

    // Removes the tab whose content is empty
    private fun refreshTabs() {
        // The removals are applied one after another, so if both counts are zero, both pages are
        // removed.
        if (!showPracticeTab) {
            pagerAdapter?.removeFragment(subjectPracticeFragment)
            pagerAdapter?.notifyDataSetChanged()
        }
        if (!showLessonsTab) {
            pagerAdapter?.removeFragment(subjectLessonFragment)
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    // Describes the caller as Class.method():line for error reports
    private fun getFileLineNo() : String {
        // The element at index 2 of the current thread's stack trace is read.
        val index = Thread.currentThread().stackTrace
        val className = index[2].className
        val simpleClassName = className.substring(className.lastIndexOf(".")+1)
        val method = index[2].methodName
        val line = index[2].lineNumber
        return "$simpleClassName.$method():$line"
    }

    /**
     * Looks up the shared state containers by id on the root view; a container missing from the
     * layout is skipped through the null-safe call.
     */
    private fun hideLoading() {
        setShimmerVisible(false)
        view?.run {
            findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
            findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
            findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        }
        binding.subjectContentLayout.visibility = View.VISIBLE
    }

    /**
     * Order matters. The shimmer needs the binding, loading needs the subjectId from
     * readArguments, and the pager's pages need subjectId, examName and defaultScreen.
     */
    private fun init() {
        setShimmerVisible(true)
        readArguments()
        initViewModel()
        loadSubject()
        initViewModelObservers()
        initViews()
        setupClickListeners()
    }

    private fun initViewModel() {
        // The factory lambda builds a new view model with its repository only when this fragment
        // has no SubjectViewModel stored yet.
        viewModel =
            ViewModelProvider(
                this,
                ViewModelFactory(SubjectViewModel::class) {

                    SubjectViewModel(
                        SubjectRepository(
                            resources
                        )
                    )
                }
            )[SubjectViewModel::class.java]
    }

    /**
     * The observer is tied to the view lifecycle. The refreshNeeded flag decides whether a result
     * redraws the whole screen or only the header.
     */
    private fun initViewModelObservers() {
        viewModel.subjectData.observe(viewLifecycleOwner) { result ->
            Log.d(TAG, "subjects: $result")
            if (!refreshNeeded)
                handleResult(result)
            else
                handleResultQuietly(result)
        }
    }

    private fun initViews() {
        setupViewPager()
    }

    /**
     * Shows only the no-network container, fades it in and shows a network message.
     */
    private fun onNetworkError(exception: Throwable) {
        exception.printStackTrace()
        view?.run {
            findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
            findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        }
        ViewUtils.fadeIn(
            view
                ?.findViewById(
                    ViewIds.empty_state_no_network_container
                )
        )
        MessageHelper.showMessage(
            requireContext(),
            getString(R.string.network_not_found)
        )
    }

    /**
     * Shows only the error container, shows the message derived from the exception, then records
     * the error for analytics.
     */
    private fun onServerError(exception: Throwable) {
        exception.printStackTrace()
        view?.run {
            findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
            findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.GONE
        }
        ViewUtils.fadeIn(
            view
                ?.findViewById(
                    ViewIds.empty_state_error_container
                )
        )
        val message = NetworkUtils.getErrorMessage(requireContext(), exception)
        MessageHelper.showMessage(requireContext(), message)
        postServerError(exception)
    }

    /**
     * Collects the screen, message and formatted stack location. For an HTTP exception, it also
     * records the status code and the request URL.
     */
    private fun postServerError(t: Throwable) {
        val errorStateEventAttributes =
            ErrorStateEventAttributes()
        errorStateEventAttributes.screen = Analytics.getCurrentScreenName()
        errorStateEventAttributes.errorMsg = NetworkUtils.getErrorMessage(
            context,
            t
        )
        errorStateEventAttributes.fileLineNo = getFileLineNo()
        errorStateEventAttributes.setConstantAttributes(requireContext())
        if (t is retrofit2.HttpException) {
            val httpErrorException =
                t
            // The code stays -1 unless the HTTP exception carries a response with a raw response.
            var code = -1
            if (httpErrorException.response() != null) {
                if (httpErrorException.response()!!.raw() != null) {
                    code =
                        httpErrorException.response()!!.raw()?.code ?: -1
                }
            }
            errorStateEventAttributes.errorCode = code
            errorStateEventAttributes.api =
                httpErrorException.response()?.raw()?.request?.url?.toUrl().toString()
        }
        // Errors that are not HTTP exceptions are sent without a code or API field.
        postErrorEvent(errorStateEventAttributes, t)
    }

    /**
     * This mirrors hideLoading: the content is hidden and the progress container shown, while both
     * empty states are cleared.
     */
    private fun showLoading() {
        binding.subjectContentLayout.visibility = View.GONE
        setShimmerVisible(true)
        view?.run {
            findViewById<View>(ViewIds.progress_bar_container)?.visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_state_no_network_container)?.visibility = View.GONE
            findViewById<View>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        }
    }

    /**
     * Both pages receive the same bundle with the subject id and exam name, under the same
     * "pageBundle" key.
     */
    private fun setupFragments() {
        val args = Bundle()
        args.putParcelable(
            "pageBundle",
            SubjectLessonsBundle(subjectId, examName)
        )

        subjectLessonFragment = QuestionLeaderBoardAdapter.newInstance(args)
        subjectPracticeFragment = PracticeLessonsFragment.newInstance(args)
        // The add order fixes the positions: lessons at 0 and practice at 1. The tab titles and
        // defaultScreen both depend on this.
        pagerAdapter?.addFragment(subjectLessonFragment)
        pagerAdapter?.addFragment(subjectPracticeFragment)
    }

    /**
     * All setup runs here, after onCreateView has assigned the binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated through data binding without attaching it to the container, and
        // then cast to the binding type used by the rest of the class.
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.study_module.R.layout.subject_fragment,
            container,
            false
        )
        this.binding = (binding as FragmentTestAttemptVpBinding)
        return this.binding.root
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(onCloseEvent: EventLessonExplore.OnClose) {
        refreshNeeded = true
        retry()
    }

    override fun onResume() {
        super.onResume()
        // A screen view is sent on every resume, including returns from a lesson or practice.
        Analytics.trackScreenView(
            ScreenViewEvent(
                "Study Lesson Subject"
            ), context
        )
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so close events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Public entry point for reloading; the result is routed by refreshNeeded like any other load.
     */
    fun retry() {
        loadSubject()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(onCloseEvent: EventStudyPractice.OnClose) {
        refreshNeeded = true
        retry()
    }

}
