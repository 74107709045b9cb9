/*
 * Shows a course's curriculum list and lets the user download lesson files. When the view is
 * created, init reads the arguments, builds the RecyclerView and VelviRaAdapter, and observes the
 * activity-scoped VideoSelectViewModel. It asks for a load unless a restore can reuse earlier
 * data. handleResult then switches the screen between loading, list, no-network and server-error
 * states. Download clicks arrive as EventBus events while the fragment is started and go through
 * requestDownload. Closing goes back through the host CourseVideoActivity and posts a
 * VideoSelectEvent.
 */
package course.videoselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FileDownloadHelper
import app.common.ViewUtils
import app.common.setDebouncedClickListener
import app.databinding.VideoSelectBinding
import app.listeners.VideoSelectClickListener
import app.ui.messages.MessageHelper
import app.viewmodel.CoursePlayerViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.course.lesson.VideoSelectEvent
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.CurriculumDownloadClickEvent
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import velvira.VelviRaAdapter
import de.greenrobot.event.EventBus

class VideoSelectFragment : BaseFragment(), VideoSelectClickListener {

    /**
     * Stays empty unless readArguments finds "courseId". The adapter, the load request and
     * downloads all use it as it is.
     */
    private var courseId: String = ""
    private var courseName: String = ""

    private lateinit var binding: VideoSelectBinding

    private lateinit var adapter: VelviRaAdapter
    lateinit var courseVideoSharedViewModel: CoursePlayerViewModel

    /**
     * Scoped to the activity, so its result LiveData outlives a recreated fragment.
     */
    private val viewModel: VideoSelectViewModel by activityViewModels()

    private var isSkillCourse = false
    private var curriculum: Curriculum? = null
    /**
     * Copy of the last item list that loaded successfully.
     */
    private val items = mutableListOf<Any?>()
    /**
     * True once a VelviRaResponse has arrived, or on restore when the shared flag says so. It
     * controls loadCourseIfNeeded and is saved in onSaveInstanceState.
     */
    private var isDataLoaded = false
    /**
     * Set in onViewCreated before init runs, because initViewModel reads it.
     */
    private var isRestoring = false

    private fun handleRequestError(result: RequestResult.Error<*>) {
        val error = result.error
        // With a connection the failure counts as a server error. Without one, the no-network
        // state is shown instead.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    private fun handleLoading() {
        showLoading()
    }

    private fun handleResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> handleLoading()
            is RequestResult.Success -> handleSuccess(result)
            is RequestResult.Error -> handleRequestError(result)
        }
    }

    private fun handleSuccess(result: RequestResult.Success<*>) {
        val data = result.data
        // Only a VelviRaResponse replaces the list. Any other success payload still hides
        // the loading state, so the previous list stays on screen.
        if (data is VelviRaResponse) {
            isDataLoaded = true
            items.clear()
            items.addAll(data.itemList)
            adapter.submitList(data.itemList)
        }
        hideLoading()
    }

    companion object {
        fun newInstance(bundle: Bundle): VideoSelectFragment {
            return VideoSelectFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * The cast throws if the host is not a CourseVideoActivity.
     */
    private fun closeWithSelection() {
        (activity as CourseVideoActivity).onBackPressed()
        // courseId is a non-null String, so the event is posted every time, even with an empty id.
        courseId?.let { id ->
            EventBus.getDefault().post(VideoSelectEvent(id, isSkillCourse))
        }
    }

    private fun hideLoading() {
        binding.loadingState.root.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Order matters. Arguments come before the adapter, which takes courseId and courseName.
     * initViewModel sets isDataLoaded before loadCourseIfNeeded reads it. The observer is attached
     * before the load is requested.
     */
    private fun init() = run {
        readArguments()
        setupLayoutManager()
        initViews()
        initAdapter()
        initViewModel()
        initViewModelObservers()
        initNetworkContainer()
        loadCourseIfNeeded()
    }

    private fun initAdapter() = run {
        adapter = VelviRaAdapter(
            this,
            requireContext(),
            courseId,
            courseName,
            isLandScape
        )
        binding.recyclerView.adapter = adapter
        // A fresh decoration is added each time a view is created, because each view brings its
        // own RecyclerView.
        binding.recyclerView.addItemDecoration(CourseItemDecoration())
    }

    private fun initNetworkContainer() {
        binding.noNetworkState.retry.setDebouncedClickListener {
            retry()
        }

        binding.errorState.retry.setDebouncedClickListener {
            retry()
        }
    }

    private fun initViewModel() {
        // Uses the same activity-scoped store as the activityViewModels delegate, so it lives as
        // long as the activity.
        courseVideoSharedViewModel = ViewModelProvider(requireActivity()).get(CoursePlayerViewModel::class.java)
        // The flag is set in onSaveInstanceState. When it is true and the fragment is being
        // restored, the fetch is skipped and the result already held by the activity-scoped view
        // model is used. Null counts as false.
        isDataLoaded = isRestoring && (courseVideoSharedViewModel.secondaryFlag ?: false)
    }

    private fun initViewModelObservers() = run {
        // Tied to viewLifecycleOwner, so the observer is removed with the view and is not added
        // twice after the view is recreated.
        viewModel.result.observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    private fun initViews() {
        binding.backButton?.setOnClickListener {
            closeWithSelection()
        }
    }

    private fun onNetworkError(error: Throwable) {
        error.printStackTrace()
        binding.loadingState.root.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.VISIBLE
        binding.errorState.root.visibility = View.GONE
        ViewUtils.playAnimation(binding.noNetworkState.animationView)
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    private fun onServerError(error: Throwable) {
        binding.loadingState.root.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.VISIBLE
        ViewUtils.playAnimation(binding.errorState.animationView)
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), error)
        MessageHelper.showError(requireContext(), errorMessage)
    }

    private fun retry() {}

    /**
     * Hides the list as well as both error states, until hideLoading shows it again.
     */
    private fun showLoading() = run {
        binding.loadingState.root.visibility = View.VISIBLE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }

    private fun loadCourseIfNeeded() {
        if (!isDataLoaded) {
            viewModel.loadCourseResponse(courseId, isSkillCourse)
        }
    }

    private fun readArguments() {
        arguments?.let { args ->
            if (args.containsKey("courseId")) {
                // A missing "course_name" becomes the text "null" through toString().
                courseId = args.getString("courseId").toString()
                courseName = args.getString("course_name").toString()
                // Defaults to a regular course when the flag is absent.
                isSkillCourse = args.getBoolean("isSkillCourse", false)
            }
        }
    }

    private fun setupLayoutManager() = run {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    fun showPermissionRationale() {
        FileDownloadHelper.showPermissionDenied(requireContext())
    }

    fun showPermissionDeniedPermanently() {
        FileDownloadHelper.showNeverAskAgain(requireContext())
    }

    fun downloadFile(url: String, name: String) {
        // Saves into FileDownloadHelper's download path, passing the current courseId and
        // courseName along.
        FileDownloadHelper.downloadFile(
            url,
            name,
            requireContext(),
            FileDownloadHelper.getDownloadPath(),
            courseId,
            courseName
        )
    }

    override fun onCloseRequested() {
        closeWithSelection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = DataBindingUtil
            .inflate(inflater, R.layout.video_select_course_fragment, container, false)
        return binding.root
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread. The event also replaces
     * courseName, which later downloads then use.
     */
    fun onEventMainThread(event: CurriculumDownloadClickEvent) {
        curriculum = event.curriculum
        courseName = event.courseName
        val fileName = curriculum?.downloadFileName
        val url = curriculum?.url

        // Nothing happens unless the curriculum has both a url and a download file name.
        if (url != null && fileName != null) {
            requestDownload(this, url, fileName)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // handlePermissionResult ignores any request code other than 12.
        handlePermissionResult(this, requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Records in the shared view model whether the data was loaded, so a recreated fragment
        // does not fetch again.
        courseVideoSharedViewModel.secondaryFlag = isDataLoaded
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so download clicks are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null bundle means the fragment is being recreated, not opened for the first time.
        isRestoring = savedInstanceState != null
        init()
    }
}
