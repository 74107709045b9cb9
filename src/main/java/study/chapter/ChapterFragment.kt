/*
 * Shows one chapter in a two-page pager, with lessons first and practice second, and drops
 * whichever page the loaded chapter has nothing for. The ids come from the "pageBundle" argument.
 * The fetch runs through ChapterTabViewModel, and its LiveData results drive showLoading,
 * hideLoading and onChapterLoaded, which retitles the toolbar and prunes pages. init must run
 * readArguments before loadChapter, and setupViewPager before any result arrives, because
 * onChapterLoaded touches both page fragments. Retry buttons and two EventBus close events all
 * lead to retry, which fetches again; page selections and onResume report analytics.
 */
package study.chapter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dornerio.study_module.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.events.EventLessonExplore
import com.dornerio.tbapp.models.events.EventStudyPractice
import com.dornerio.tbapp.models.galveVan.bundle.ChapterLessonsBundle
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.Chapter
import com.dornerio.tbapp.models.galveVan.response.ChapterResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.common.ViewHelper
import de.greenrobot.event.EventBus
import app.subject2.ChapterRepository
import fenvovan.ChapterFragmentBinding
import app.subject.ChapterPagerAdapter
import app.payment.AnalyticsEvent
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.ui.R as UiR

class ChapterFragment : BaseFragment() {

    /**
     * Null until a Success result carries a chapter; while null, the toolbar shows the default
     * title.
     */
    private var chapter: Chapter? = null
    private var isRetrying: Boolean = false
    private var subjectId = ""
    private var chapterId = ""
    /**
     * "lesson" or "practice" picks the first page shown; any other value leaves the pager where it
     * is.
     */
    private var defaultScreen = ""
    private var pageType = ""
    private var examName = ""
    /**
     * Reset on every successful load; a missing count counts as present, see onChapterLoaded.
     */
    private var hasPractice: Boolean = false
    private var hasLessons: Boolean = false
    lateinit var viewModel: ChapterTabViewModel
    lateinit var binding: ChapterFragmentBinding //whole chapter view
    private var pagerAdapter: ChapterPagerAdapter? = null
    /**
     * Created in setupChildFragments; refreshPages reads both, so setupViewPager must have run
     * before any load completes.
     */
    lateinit var lanneVexFragment: LanneVexFragment
    lateinit var chapterLessonFragment: ChapterLessonFragment

    private fun onErrorRetryClick(view: View) {
        retry()
    }

    private fun getSubtitle(): String? {
        return viewModel.getChapterName(chapter)
    }

    /**
     * Both children get the same ChapterLessonsBundle under "pageBundle", plus this fragment. The
     * order of adding fixes lessons at position 0 and practice at 1, which configureTab,
     * onPageSelected and selectDefaultTab all assume.
     */
    private fun setupChildFragments() {
        val pageBundle = Bundle()
        val chapterBundle = ChapterLessonsBundle(subjectId, chapterId, pageType, examName)
        pageBundle.putParcelable("pageBundle", chapterBundle)
        chapterLessonFragment = ChapterLessonFragment.newInstance(pageBundle, this)
        lanneVexFragment = LanneVexFragment.newInstance(pageBundle, this)
        pagerAdapter?.addFragment(chapterLessonFragment)
        pagerAdapter?.addFragment(lanneVexFragment)
    }

    /**
     * Copies the fields of the ChapterPageBundle stored by newInstance; with no arguments or no
     * bundle, every id stays an empty string.
     */
    private fun readArguments() {
        arguments?.let {
            val bundle = it.getParcelable<ChapterPageBundle>("pageBundle")
            bundle?.let { pageBundle ->
                subjectId = pageBundle.subjectId
                chapterId = pageBundle.chapterId
                defaultScreen = pageBundle.defaultScreen
                pageType = pageBundle.type
                examName = pageBundle.examName
            }
        }
    }

    private fun onNoNetworkRetryClick(view: View) {
        retry()
    }

    /**
     * Runs once from initViews before any chapter exists, and again after each load that carries a
     * chapter, so the title and subtitle follow the latest data.
     */
    private fun setupToolbar() {
        val actionBar: Toolbar = requireActivity().findViewById(R.id.toolbar_actionbar)
        ViewHelper.configureToolbar(
            toolbar = actionBar,
            title = getToolbarTitle(),
            subTitle = getSubtitle()
        ).setOnClickListener { onNavigateUpClick(it) }

        (requireActivity() as BaseActivity).setSupportActionBar(actionBar)
    }

    /**
     * For example, before the first load chapter is null and the title is the study_tab_title
     * string.
     */
    private fun getToolbarTitle(): String {
        return chapter?.properties?.title
            ?: getString(ResourceR.string.study_tab_title)
    }

    private fun onNavigateUpClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun loadChapter() {
        viewModel.fetchChapterData(subjectId, chapterId)
    }

    private fun onResultChanged(result: RequestResult<*>) {
        Log.d(TAG, "ChapterData: $result")
        (handleResult(result))
    }

    private fun setupViewPager() {
        pagerAdapter = ChapterPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        binding.enrollPager.adapter = pagerAdapter

        binding.tabBarLayout.visibility = View.GONE

        // Keeps both pages alive off screen; onChapterLoaded lowers this to 1 when only one page
        // has content.
        binding.enrollPager.offscreenPageLimit = 2
        setupChildFragments()
        // Set adapter and link for the tabs
        TabLayoutMediator(
            binding.tabBarLayout,
            binding.enrollPager
        ) { tab, position ->
            configureTab(tab, position)
        }.attach()

        // Reports a tab view for each page the user lands on: 0 is lessons, 1 is practice.
        binding.enrollPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) { // Leave empty as we don't need this.
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    trackLessonsTabView()
                } else if (position == 1) {
                    trackPracticeTabView()
                }
            }

            override fun onPageScrollStateChanged(state: Int) { // Leave empty as we don't need this.
            }
        })
        selectDefaultTab()
    }

    /**
     * Titles follow the page order set in setupChildFragments; any other position gets no text.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(getString(ResourceR.string.lessons_title))
            1 -> tab.setText(getString(ResourceR.string.practise_title))
        }
    }

    private fun onChapterLoaded(response: BaseResponse<ChapterResponse>) {
        hideLoading()

        response.data?.chapter?.let {
            this.chapter = it
            setupToolbar()
        }
        // Comparing the nullable count with 0 makes a missing meta or count read as content
        // present: questionCount 0 gives false, while 5 or null gives true.
        hasPractice = !(response.data?.chapter?.meta?.questionCount == 0)
        hasLessons =  !(response.data?.chapter?.meta?.lessonCount == 0)

        // Tabs appear only when both pages stay; otherwise the tab bar keeps the GONE state set in
        // setupViewPager.
        if (hasPractice && hasLessons) {
            binding.tabBarLayout.visibility = View.VISIBLE
        } else {
            binding.enrollPager.offscreenPageLimit = 1
        }
        refreshPages()
    }

    /**
     * Both tracking methods build their screen paths from the stored group name, with subjectId in
     * the from path and chapterId in the to path.
     */
    private fun trackLessonsTabView() {
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.setFromScreen("StudySubjectPractice~Chapter")
        analyticsEvent.setToScreen("StudyLesson~Chapter")
        analyticsEvent.setFromScreenPath(
            "StudyPractice~${MySharedPreferences.getGalveVanGroupName()}~" +
                    "chapter~$subjectId"
        )
        analyticsEvent.setToScreenPath(
            "StudyLesson~${MySharedPreferences.getGalveVanGroupName()}~" +
                    "chapter~$chapterId"
        )
        analyticsEvent.setClickText("Lesson")
        Analytics.trackEvent(SelectScreenClickEvent(analyticsEvent), context)
    }

    private fun trackPracticeTabView() {
        val analyticsEvent =
            AnalyticsEvent()
        analyticsEvent.setFromScreen("StudyLesson~Chapter")
        analyticsEvent.setToScreen("StudySubjectPractice~Chapter")
        analyticsEvent.setFromScreenPath("StudyLesson~${MySharedPreferences.getGalveVanGroupName()}~" + "chapter~$subjectId")
        analyticsEvent.setToScreenPath("StudyPractice~${MySharedPreferences.getGalveVanGroupName()}~" + "chapter~$chapterId")
        analyticsEvent.setClickText("Practice")
        Analytics.trackEvent(SelectScreenClickEvent(analyticsEvent), context)
    }

    /**
     * The data of a Success is cast unchecked, so data that is not a BaseResponse throws
     * ClassCastException here. Result kinds other than these three are ignored.
     */
    private fun handleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Error -> onError(result)
            is RequestResult.Success -> onChapterLoaded(result.data as BaseResponse<ChapterResponse>)
            else -> {
            }
        }
    }

    /**
     * With lessonCount 0 the lessons page goes; with questionCount 0 the practice page goes. The
     * adapter is notified after each removal.
     */
    private fun refreshPages() {
        if (!hasLessons) {
            pagerAdapter?.removeFragment(chapterLessonFragment)
            pagerAdapter?.notifyDataSetChanged()
        }

        if (!hasPractice) {
            pagerAdapter?.removeFragment(lanneVexFragment)
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    private fun onError(error: RequestResult.Error<*>) {
    }

    /**
     * Each container is looked up by id in the fragment's view, so these calls do nothing once the
     * view is gone.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }


    private fun init() {
        // Must come first: loadChapter and setupChildFragments read the ids it sets.
        readArguments()
        initViewModel() // init view model to fetch data
        initViewModelObservers()
        loadChapter()
        initViews() // add toolbar and fragments
        initNetworkContainer()
    }

    /**
     * The no-network and error containers each hold a retry view; both start a fresh fetch.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.findViewById<TextView>(UiR.id.retry)?.setOnClickListener { view -> onNoNetworkRetryClick(view) }
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.findViewById<TextView>(UiR.id.retry)?.setOnClickListener { view -> onErrorRetryClick(view) }
    }

    /**
     * The factory lambda builds a view model with a ChapterRepository only when none is stored for
     * this fragment yet, so the instance outlives configuration changes.
     */
    private fun initViewModel() {
        viewModel =
            ViewModelProvider(
                this,
                ViewModelFactory(ChapterTabViewModel::class) {
                    ChapterTabViewModel(ChapterRepository(resources = resources))
                }
            )[ChapterTabViewModel::class.java]
    }

    /**
     * LiveData delivers to the view lifecycle owner only once it is started, so results reach
     * onChapterLoaded after init has built the pages.
     */
    private fun initViewModelObservers() {
        viewModel.chapterData.observe(viewLifecycleOwner) {
            onResultChanged(
                it
            )
        }
    }


    private fun initViews() {
        setupViewPager()
        setupToolbar()
    }

    private fun showLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.chapter_fragment,
            container,
            false
        )
        return binding.root
    }

    fun onEventMainThread(event: EventLessonExplore.OnClose) {
        retry()
    }


    override fun onResume() {
        super.onResume()
        val event = ScreenViewEvent("Study Lesson Chapter")
        Analytics.trackScreenView(event, context)

    }

    /**
     * Registration spans onStart to onStop, so the two onEventMainThread close handlers run only
     * while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The new result passes through handleResult like the first, including page pruning.
     */
    fun retry() {
        isRetrying = true
        loadChapter()
    }

    fun onEventMainThread(event: EventStudyPractice.OnClose) {
        retry()
    }


    fun selectDefaultTab() {
        if (defaultScreen == "lesson") {
            binding.enrollPager.setCurrentItem(0, false)
        } else if (defaultScreen == "practice") {
            binding.enrollPager.setCurrentItem(1, false)
        }
    }

    companion object {
        /**
         * Stores the bundle under "pageBundle", the key that readArguments reads.
         */
        fun newInstance(chapterBundle: ChapterPageBundle): ChapterFragment {

            val pageBundle = Bundle()
            pageBundle.putParcelable("pageBundle", chapterBundle)
            val chapterFragment = ChapterFragment()
            chapterFragment.arguments = pageBundle

            return chapterFragment
        }
    }
}
