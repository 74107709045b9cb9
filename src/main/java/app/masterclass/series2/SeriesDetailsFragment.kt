/*
 * Shows a paged list of a series' live and upcoming lessons, with an enroll bar and a way to turn
 * on reminders for every loaded lesson. onViewCreated builds the adapter first and then subscribes
 * to the activity-scoped view model, because every observer callback uses lessonAdapter. Paging
 * load states decide whether the shimmer, the empty layout or the list is visible. Enroll and
 * lesson results change the loaded Lesson objects and set needsRefresh. When needsRefresh is set,
 * onDestroy posts a RefreshFragment event so the select screen reloads.
 */
package app.masterclass.series2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.masterclass.MasterclassHelper
import app.masterclass.series.SeriesViewModel
import app.masterclass.series.SeriesViewModelFactory
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import adapters.LessonAdapter
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.resource_module.R
import de.greenrobot.event.EventBus
import loadstate.RetryFooterFactory
import toast.ToastHelper
import lessons.UpcomingClassesViewHolder
import databinding.SeriesDetailsBinding
import androidx.lifecycle.ViewModelProvider

class SeriesDetailsFragment : BaseFragment() {

    /**
     * Scoped to the activity rather than the fragment, and created lazily on first access, which
     * is inside setupRecycler.
     */
    private val viewModel: SeriesViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            SeriesViewModelFactory()
        )[SeriesViewModel::class.java]
    }
    lateinit var binding: SeriesDetailsBinding

    lateinit var lessonAdapter: LessonAdapter

    /**
     * Kept in step with the view model's enroll status and read by updateEnrollVisibility.
     */
    private var enrolled = false

    // When set, onDestroy asks the select screen to reload
    private var needsRefresh = false

    companion object {
        /**
         * A null bundle leaves arguments unset, so isSkillCourse then returns false.
         */
        fun newInstance(bundle: Bundle?) = SeriesDetailsFragment().apply { arguments = bundle }
    }

    private fun isSkillCourse() = arguments?.getBoolean("isSkillCourse", false) ?: false

    /** region Lifecycle */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            com.dornerio.tbapp.masterclass.R.layout.fragment_series_details_tab, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecycler has to run before observeViewModel, because bindLessonList and the enroll
        // callbacks dereference the lateinit lessonAdapter.
        binding = DataBindingUtil.bind(view)!!

        setupRecycler()
        observeViewModel()

        with(binding.layoutNoData) {
            tvTitle.text = getString(R.string.no_upcoming_title)
            tvSubtitle.text = getString(R.string.no_upcoming_subtitle)
        }
    }

    override fun onDestroy() {
        // Unregistering before the post below keeps this instance from receiving its own refresh
        // event.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (needsRefresh) {
            EventBus.getDefault().post(RefreshFragment(ClassToReload.SELECT_FRAGMENT))
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Registration happens on every start but is removed only in onDestroy, so the check
        // avoids registering twice after a stop and restart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }
/** endregion */

    /** region EventBus */
    fun onEventMainThread(refreshFragment: RefreshFragment) {
        // Only SELECT_FRAGMENT events matter here, and receiving one also sets needsRefresh, so
        // the event is posted again when this fragment is destroyed.
        if (refreshFragment.enum == ClassToReload.SELECT_FRAGMENT) {
            needsRefresh = true
            // The event can arrive before the view exists (and the adapter with it) or after it is
            // gone. Only the list reloads; the observers from onViewCreated stay the only ones.
            if (view != null) {
                lessonAdapter.refresh()
            }
        }
    }
/** endregion */

    /** region Setup — called once from onViewCreated */
    private fun setupRecycler() {
        with(binding.recycler) {
            layoutManager = LinearLayoutManager(requireContext())
            lessonAdapter = LessonAdapter(
                context = requireContext(),
                itemLayoutId = UpcomingClassesViewHolder.layoutId,
                retry = viewModel
            )
            // The header and the footer both call the adapter's retry, which retries whichever
            // page load failed.
            adapter = lessonAdapter.withLoadStateHeaderAndFooter(
                RetryFooterFactory { lessonAdapter.retry() }, RetryFooterFactory { lessonAdapter.retry() }
            )
        }
    }
/** endregion */

    /** region Observe — called once from onViewCreated */
    private fun observeViewModel() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. A
        // later view gets its own observer when onViewCreated runs again.
        viewModel.getSeriesContent("live,upcoming", isSkillCourse())
            .observe(viewLifecycleOwner) { bindLessonList(it) }

        // Each click calls enrollUser again and observes the LiveData it returns, so repeated taps
        // start separate requests.
        binding.tvEnroll.setOnClickListener { onEnrollClicked(it) }

        viewModel.getEnrollStatus().observe(viewLifecycleOwner) { onEnrollStateChanged(it) }

        viewModel.getLessonResult().observe(viewLifecycleOwner) { onLessonResult(it) }
    }
/** endregion */

    /** region LiveData callbacks */
    private fun bindLessonList(item: PagingData<Any>) {
        lessonAdapter.submitData(
            lifecycle, item
        )
        // Runs on every PagingData emission. Removing the listener before adding it leaves a
        // single renderState listener instead of one per emission.
        lessonAdapter.removeLoadStateListener(::renderState)
        lessonAdapter.addLoadStateListener(::renderState)
    }

    private fun onEnrollClicked(v: View?) {
        viewModel.enrollUser(true).observe(viewLifecycleOwner) {
            handleEnrollResult(it)
        }
    }

    private fun onEnrollStateChanged(isEnrolled: Boolean) {
        setEnrolled(isEnrolled)
        updateEnrollVisibility()
    }

    private fun onLessonResult(result: RequestResult<Lesson>) {
        handleLessonResult(result)
    }
/** endregion */

    //region States
    private fun renderState(state: CombinedLoadStates) {
        // Only the refresh state is used. An error shows the empty layout and hides the list,
        // loading shows the shimmer over the list, and a finished load tags the items and
        // recomputes the enroll bar.
        when (state.refresh) {
            is LoadState.Error -> {
                MasterclassHelper.utils.setViewVisible(
                    binding.layoutNoData.root, true
                )
                binding.shimmerLesson.stopShimmer()
                MasterclassHelper.utils.setViewVisible(
                    binding.shimmerLesson, false
                )
                MasterclassHelper.utils.setViewVisible(
                    binding.recycler, false
                )
            }

            is LoadState.Loading -> {
                MasterclassHelper.utils.setViewVisible(
                    binding.layoutNoData.root, false
                )
                binding.shimmerLesson.startShimmer()
                MasterclassHelper.utils.setViewVisible(
                    binding.shimmerLesson, true
                )
                MasterclassHelper.utils.setViewVisible(
                    binding.recycler, true
                )
            }

            is LoadState.NotLoading -> {
                binding.shimmerLesson.stopShimmer()
                MasterclassHelper.utils.setViewVisible(
                    binding.shimmerLesson, false
                )
                applySeriesInfo()
                updateEnrollVisibility()
            }
        }
    }
    //endregion

    private fun updateEnrollVisibility() {
        // The bar shows only when the user is not enrolled and at least one item is loaded. For
        // example, enrolled = false with zero items keeps it hidden.
        MasterclassHelper.utils.setViewVisible(
            binding.linearEnroll, enrolled.not() && lessonAdapter.snapshot().items.isNotEmpty()
        )
    }

    private fun handleEnrollResult(result: RequestResult<Boolean>) {
        // Loading swaps the button for a progress view, and an error swaps it back. Success hides
        // the whole bar and marks the loaded lessons for reminders.
        when (result) {
            is RequestResult.Loading -> {
                MasterclassHelper.utils.setViewVisible(
                    binding.enrollProgress, true
                )
                MasterclassHelper.utils.setViewVisible(
                    binding.tvEnroll, false
                )
            }

            is RequestResult.Success -> {
                MasterclassHelper.utils.setViewVisible(
                    binding.enrollProgress, false
                )
                MasterclassHelper.utils.setViewVisible(
                    binding.linearEnroll, false
                )
                ToastHelper().show(
                    requireContext(), "We will notify you once classes goes online"
                )
                enableAllReminders()
                viewModel.trackSeriesEvent(context)
            }

            is RequestResult.Error -> {
                Toast.makeText(
                    requireContext(), getString(R.string.server_error), Toast.LENGTH_SHORT
                ).show()
                MasterclassHelper.utils.setViewVisible(
                    binding.enrollProgress, false
                )
                MasterclassHelper.utils.setViewVisible(
                    binding.tvEnroll, true
                )
            }
        }
    }

    private fun handleLessonResult(result: RequestResult<Lesson>) {
        when (result) {
            is RequestResult.Loading -> {}
            is RequestResult.Success -> result.data?.let { updateLesson(it) }
            is RequestResult.Error -> {
                Toast.makeText(requireContext(), "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun updateLesson(lesson: Lesson) {
        // This is set before any early return, so even a lesson that is not in the list makes
        // onDestroy ask the select screen to reload.
        needsRefresh = true
        val snapshot = lessonAdapter.snapshot() ?: return
        if (snapshot.items.isNullOrEmpty()) return
        // The match depends on Lesson equality. An index of -1 skips the row update, the toast and
        // the tracking call.
        val index = snapshot.items.indexOf(lesson)
        if (index >= 0) {
            lessonAdapter.snapshot().items.toMutableList()[index] = lesson
            lessonAdapter.notifyItemChanged(index)
            // The confirmation toast appears only when the updated lesson has its reminder turned
            // on.
            if (lesson.reminderFlag == true) {
                ToastHelper().show(
                    requireContext(), getString(R.string.masterclass_join_toast_msg)
                )
            }
            viewModel.trackLessonUpdate(requireContext(), lesson)
        }
    }

    private fun enableAllReminders() {
        lessonAdapter.snapshot()?.let { snapshot ->
            if (snapshot.items.isNullOrEmpty()) {
                return
            }
            // The cast assumes every loaded item is a Lesson. The flag is set on the shared
            // objects, so notifyDataSetChanged redraws every row with it.
            snapshot.items.toMutableList().forEach { (it as Lesson).reminderFlag = true }
            lessonAdapter.notifyDataSetChanged()
        }
    }

    private fun applySeriesInfo() {
        // This runs on each NotLoading state, so lessons from newly appended pages also get the
        // series title and id. "NA" stands in for the title when the title LiveData holds no
        // value.
        val items = lessonAdapter.snapshot().items
        if (!items.isNullOrEmpty()) {
            (items as List<Lesson>).forEach {
                it.mcSeriesName = viewModel.getTitleLiveData().value ?: "NA"
                it.mcSeriesId = viewModel.getSeriesId().value ?: ""
            }
            lessonAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Public, and also called from onEnrollStateChanged. It only stores the value, and visibility
     * is recomputed separately.
     */
    fun setEnrolled(isEnrolled: Boolean) {
        enrolled = isEnrolled
    }
}
