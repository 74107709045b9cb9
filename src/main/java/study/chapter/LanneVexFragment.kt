/*
 * Shows a chapter's practice list in a RecyclerView, loading chapter data and practice landing
 * data through ChapterTabViewModel and switching between loading, error and content views as
 * results arrive. onViewCreated runs its steps in a fixed order: the arguments supply subjectId
 * and chapterId, the views and adapter are built, then the view model is created and observed, and
 * only then are the fetches started. Practice landing results fill the list and the topics button,
 * while chapter results only supply the title for the topics sheet. EventBus events, received
 * between onStart and onStop, record the tapped topic index and refetch everything after a
 * practice screen closes.
 */
package study.chapter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.ViewUtils
import app.common.setDebouncedClickListener
import app.subject2.ChapterRepository
import app.ui.messages.MessageHelper
import app.viewmodel2.ViewModelFactory
import bradelin.ItemSpacingDecoration
import com.dornerio.study_module.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.events.EventStudyPractice
import com.dornerio.tbapp.models.galveVan.bundle.ChapterLessonsBundle
import com.dornerio.tbapp.models.galveVan.bundle.TopicBundle
import com.dornerio.tbapp.models.galveVan.request.SectionRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.ChapterResponse
import com.dornerio.tbapp.models.galveVan.response.Topic
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R.id as UiId
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException
import study.scroll.TopicSmoothScroller
import study.topics.TopicListBottomSheet
import fenvovan.LanneVexBinding

class LanneVexFragment : BaseFragment() {

    private lateinit var binding: LanneVexBinding
    /**
     * Assigned in initViewModel during onViewCreated. The EventBus handlers read it, which works
     * because registration in onStart comes after onViewCreated in the fragment lifecycle.
     */
    lateinit var viewModel: ChapterTabViewModel
    lateinit var practiceRvLayoutManager: LinearLayoutManager
    /**
     * A single scroller is reused for every topic jump; dispatchTopicSelected sets its
     * targetPosition before each scroll.
     */
    lateinit var smoothScroller: RecyclerView.SmoothScroller
    private var adapter: ChapterItemAdapter? = null
    private var topicsSheet: TopicListBottomSheet? = null
    lateinit var subjectId: String
    lateinit var chapterId: String
    /**
     * When true, the next list result redraws only the row at viewModel.selectedTab instead of
     * submitting a whole list. updateLessons clears it once it has been used.
     */
    private var shouldRefresh = false
    /**
     * Refilled from viewModel.topicList on each list result. While it is empty, the topics button
     * stays hidden, clicks on it do nothing and the scroll listener does not change the button.
     */
    val topics = arrayListOf<Topic>()
    private var items = arrayListOf<Any>()
    lateinit var chapterName: String
    /**
     * Set only by newInstance, not restored from arguments. When it is null, retry refetches this
     * fragment's data alone.
     */
    var listener: ChapterFragment? = null

    companion object {
        fun newInstance(args: Bundle?, chapterFragment: ChapterFragment): LanneVexFragment {
            val fragment = LanneVexFragment()
            fragment.arguments = args
            fragment.listener = chapterFragment
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_chapter_practice,
            container,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with onStop, so the onEventMainThread handlers only run while the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The flag is read by updateLessons when the refetched list arrives, so only the practised row
     * is redrawn.
     */
    fun onEventMainThread(event: EventStudyPractice.OnClose) {
        retry()
        shouldRefresh = true
    }

    fun onEventMainThread(event: EventStudyPractice.OnClickPracticeCard) {
        // This index is later passed to notifyItemChanged as an adapter position.
        viewModel.selectedTab = event.lanneVexData.topicIndex
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initViews()
        setupAdapter()
        initViewModel()
        observeViewModel()
        fetchChapterData()
        setupTopicsButton()
    }

    private fun setupAdapter() {
        adapter =
            ChapterItemAdapter(requireContext(), parentFragmentManager, requireActivity())
        binding.recyclerView.adapter = adapter
    }

    /**
     * Both results come back through the LiveData observed in observeViewModel, not as return
     * values.
     */
    private fun fetchChapterData() {
        viewModel.fetchChapterData(subjectId, chapterId)
        viewModel.fetchPracticeLandingScreenData(SectionRequest(subjectId, chapterId))
    }

    private fun setupTopicsButton() {
        binding.topicsNavigationBtn.setDebouncedClickListener {
            // Taps are ignored until at least one topic has loaded.
            if (topics.isNotEmpty()) {
                binding.topicsNavigationBtn.visibility = View.VISIBLE
                showTopicsBottomSheet()
            }
        }
    }

    private fun observeViewModel() {
        // Binding to viewLifecycleOwner detaches the observers when the view is destroyed, even
        // though the view model outlives it.
        viewModel.practiceLandingData.observe(viewLifecycleOwner, ::handleChapterLessons)
        viewModel.chapterData.observe(viewLifecycleOwner, ::handleChapterResult)
    }

    private fun handleChapterLessons(result: RequestResult<*>) {
        Log.d(TAG, "ChapterLessonData: $result")
        handleResult(result)
    }

    private fun handleChapterResult(result: RequestResult<*>) {
        Log.d(TAG, "ChapterData: $result")
        when (result) {
            is RequestResult.Success -> {
                // When the data is null, the Kotlin toString on a null value makes chapterName the
                // text "null". Results that are not Success are ignored here.
                val chapterData = (result.data as BaseResponse<*>).data as ChapterResponse?
                chapterName = chapterData?.chapter?.properties?.title.toString()
            }
            else -> {}
        }
    }

    private fun handleError(it: RequestResult.Error<*>) {
        when {
            // An error while the network is reachable is treated as a server error; otherwise the
            // network error screen is shown.
            NetworkUtils.isNetworkAvailable(requireContext()) -> onServerError(it.data)
            else -> onNetworkError(it.data)
        }
    }

    private fun updateLessons(data: List<*>) {
        hideLoading()

        items = data as ArrayList<Any>
        // Refresh path: the adapter's items are replaced and a single notifyItemChanged is sent;
        // the normal path hands the list to submitList.
        if (shouldRefresh) {
            adapter?.items = items
            adapter?.notifyItemChanged(viewModel.selectedTab)
            shouldRefresh = false
        } else {
            adapter?.submitList(items)
        }
        // Topics come from the view model, not from the list passed in.
        topics.clear()
        topics.addAll(viewModel.topicList)
        if (topics.isNotEmpty()) {
            // The button is only ever shown here, never hidden, so an empty topic list leaves
            // whatever visibility it had before.
            binding.topicsNavigationBtn.visibility = View.VISIBLE
        }

    }

    private fun showTopicsBottomSheet() {
        // The sheet is built once and reused. Its title is fixed at that moment: the chapter name
        // if the chapter result has already arrived, otherwise the generic topics label.
        if (topicsSheet == null) {
            val subjects = viewModel.subjectList
            val bundle = TopicBundle(
                if (::chapterName.isInitialized) chapterName else getString(com.dornerio.tbapp.resource_module.R.string.topics_label),
                subjects
            )
            topicsSheet = TopicListBottomSheet(bundle, viewModel) {
                dispatchTopicSelected(it)
            }
        }
        topicsSheet?.let {
            // The isAdded check stops a second tap from showing the same sheet again while it is
            // already open.
            if (!it.isAdded) {
                it.show(parentFragmentManager, "topicListBottomSheetFragment")
            }

        }
    }

    /**
     * Success fills the list, Loading shows the spinner and Error picks an error screen; any other
     * state does nothing.
     */
    private fun handleResult(result: RequestResult<*>) = when (result) {
        is RequestResult.Success -> updateLessons(result.data as List<*>)
        is RequestResult.Loading -> showLoading()
        is RequestResult.Error -> handleError(result)
        else -> {
        }
    }

    /**
     * Scrolling down makes the scroll listener hide the button. After 2000 ms the button is shown
     * again if it is still hidden, so it comes back once the jump is over.
     */
    private fun dispatchTopicSelected(itemToScrollTo: Topic) {
        topicsSheet?.dismiss()
        smoothScroller.targetPosition = itemToScrollTo.position
        practiceRvLayoutManager.startSmoothScroll(smoothScroller)
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            if (binding.topicsNavigationBtn.visibility == View.GONE) {
                binding.topicsNavigationBtn.visibility = View.VISIBLE
            }
        }
    }

    /**
     * return this class name, function and line no where it is called
     * */
    private fun getFileLineNo(): String {
        // Index 0 is VMStack.getThreadStackTrace, 1 is getStackTrace and 2 is this method, so 3 is
        // the caller. With the class
        // "study.chapter.LanneVexFragment", called from postServerError, the result is
        // "chapter.LanneVexFragment.postServerError():" followed by the caller's line
        // number.
        var stackTraceElement: StackTraceElement = Thread.currentThread().stackTrace[3]
        var msg = stackTraceElement.className.substring(
            stackTraceElement.className.indexOf(".") + 1
        ) +
                "." + stackTraceElement.methodName + "():" + stackTraceElement.lineNumber
        return msg
    }

    /**
     * Every state view is looked up by id rather than through the binding, and the ?. calls skip
     * any container that is not in the layout.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiId.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiId.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiId.empty_state_error_container)?.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment. The factory lambda builds a new
        // ChapterTabViewModel only when none is stored yet, so the existing one is reused when the
        // view is recreated.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(
                ChapterTabViewModel::class
            ) {
                ChapterTabViewModel(ChapterRepository(resources))
            }
        )[ChapterTabViewModel::class.java]
    }

    private fun initViews() {
        // The layout manager is kept in a field because dispatchTopicSelected starts smooth
        // scrolls through it.
        practiceRvLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        smoothScroller = TopicSmoothScroller(binding.recyclerView.context)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        binding.recyclerView.layoutManager = practiceRvLayoutManager
        binding.recyclerView.addItemDecoration(
            ItemSpacingDecoration(requireContext())
        )
        // On first creation topics is still empty, so the button starts hidden until updateLessons
        // finds topics.
        if (topics.isEmpty()) {
            binding.topicsNavigationBtn.visibility = View.GONE
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down (dy > 0) hides the button, and scrolling up or a dy of 0 shows
                // it. Nothing happens until topics exist.
                if (topics.isNotEmpty()) {
                    if (dy > 0) binding.topicsNavigationBtn.visibility = View.GONE
                    else binding.topicsNavigationBtn.visibility = View.VISIBLE
                }
            }
        })
    }


    /**
     * displays network error screen view
     * */
    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        // The no network container is shown and the other two state views are hidden, so only one
        // state is visible at a time.
        view?.findViewById<View>(UiId.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiId.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiId.progress_bar_container)?.visibility = View.GONE
        ViewUtils.setupErrorStateView(view?.findViewById<View>(UiId.empty_state_no_network_container))
        MessageHelper.showError(
            requireContext(),
            getString(com.dornerio.tbapp.resource_module.R.string.network_not_found)
        )
    }

    /**
     * displays server error screen view and posts the error as an analytics event
     * */
    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.findViewById<View>(UiId.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiId.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiId.progress_bar_container)?.visibility = View.GONE
        ViewUtils.setupErrorStateView(view?.findViewById<View>(UiId.empty_state_error_container))
        // The same message is worked out again in postServerError for the analytics event.
        val msg = NetworkUtils.getErrorMessage(requireContext(), throwable)
        MessageHelper.showError(requireContext(), msg)
        postServerError(throwable)
    }

    /**
     * post server error as an analytics event
     * param: throwable (error)
     * */
    private fun postServerError(throwable: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes()
        errorStateEventAttributes.screen = Analytics.getCurrentScreenName()
        errorStateEventAttributes.errorMsg = NetworkUtils.getErrorMessage(context, throwable)
        errorStateEventAttributes.fileLineNo = getFileLineNo()
        errorStateEventAttributes.setConstantAttributes(requireContext())

        if (throwable is HttpException) {
            // For HTTP failures the status code and request URL are read from the raw response.
            // The code falls back to -1 when there is no response.
            errorStateEventAttributes.errorCode = throwable.response()?.raw()?.code ?: -1
            errorStateEventAttributes.api =
                throwable.response()?.raw()?.request?.url?.toUrl().toString()
        }
        this.postErrorEvent(errorStateEventAttributes, throwable)
    }

    /**
     * retry the api calls (chapter and lessons) and lets the parent chapter fragment retry too
     */
    private fun retry() {
        // Refetching emits Loading first, so the list is swapped for the spinner until the new
        // data arrives.
        fetchChapterData()
        listener?.retry()
    }


    private fun showLoading() {
        // This mirrors hideLoading: the list and both error views are hidden and only the progress
        // container is shown.
        binding.recyclerView.visibility = View.GONE
        view?.findViewById<View>(UiId.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiId.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiId.empty_state_error_container)?.visibility = View.GONE
    }

    private fun readArguments() {
        // When the bundle or a field is missing, toString turns the id into the text "null", and
        // that text is sent with the requests.
        val bundle = arguments?.getParcelable<ChapterLessonsBundle>("pageBundle")
        subjectId = bundle?.subjectId.toString()
        chapterId = bundle?.chapterId.toString()
    }

}
