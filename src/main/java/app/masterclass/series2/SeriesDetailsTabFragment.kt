/*
 * Shows a series' past lessons as a paged list, with a shimmer placeholder, a no-data layout and
 * retry rows. onViewCreated binds the view, builds the adapter wrapped in load-state rows, then
 * observes the shared view model's "past" content. Each emitted PagingData goes to
 * handleSeriesState, which submits it and attaches renderState as the load-state listener.
 * renderState switches the shimmer, list and no-data layout by refresh state, and when loading
 * ends it has populateLessonSeries stamp each loaded lesson with the series title and id.
 * setupRecyclerView must run before observeViewModel, because the observer uses lessonAdapter.
 */
package app.masterclass.series2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.SeriesLessonAdapter
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import app.masterclass.series.SeriesViewModel
import app.masterclass.series.SeriesViewModelFactory
import loadstate.RetryFooterFactory
import lessons.PastClassesViewHolder
import app.masterclass.MasterclassHelper
import bindings.FragmentSeriesDetailsTabBinding

class SeriesDetailsTabFragment : BaseFragment() {

    /**
     * The view model is scoped to the activity, so every fragment in that activity shares one
     * SeriesViewModel. It is created on first access.
     */
    val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            SeriesViewModelFactory()
        ).get(SeriesViewModel::class.java)
    }

    lateinit var binding: FragmentSeriesDetailsTabBinding
    lateinit var lessonAdapter: SeriesLessonAdapter

    companion object {
        /**
         * The bundle becomes the fragment's arguments. A null bundle makes isSkillCourse return
         * false.
         */
        fun newInstance(bundle: Bundle?): SeriesDetailsTabFragment {
            val fragment = SeriesDetailsTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_series_details_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize binding using DataBinding
        binding = DataBindingUtil.bind(view)!!

        // Setup RecyclerView and Adapter
        setupRecyclerView()

        // Observe ViewModel LiveData
        observeViewModel()

        // Setup UI visibility for enrollment layout
        val layoutEnrollHere = binding.linearEnroll
        MasterclassHelper.utils.setViewVisible(layoutEnrollHere, false)
    }

    // Submits the paging data and renders its load states
    private fun handleSeriesState(item: PagingData<Any>) {
        // submitData with a lifecycle does not suspend, so the run block executes right away.
        // Removing renderState before adding it keeps one registration across repeated emissions.
        lessonAdapter.submitData(lifecycle = lifecycle, pagingData = item).run {
            lessonAdapter.removeLoadStateListener(::renderState)
            lessonAdapter.addLoadStateListener(::renderState)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recycler
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        lessonAdapter = SeriesLessonAdapter(
            requireContext(),
            PastClassesViewHolder.layoutId
        )

        recyclerView.adapter = lessonAdapter
        val headerFactoryAdapter = RetryFooterFactory { lessonAdapter.retry() }
        val footerFactoryAdapter = RetryFooterFactory { lessonAdapter.retry() }
        // This replaces the bare adapter with one that wraps it in load-state header and footer
        // rows. Their retry buttons call lessonAdapter.retry(), which retries the failed load.
        recyclerView.adapter = lessonAdapter.withLoadStateHeaderAndFooter(headerFactoryAdapter, footerFactoryAdapter)
    }

    private fun populateLessonSeries() {
        // This assumes every loaded item is a Lesson. The snapshot holds only the pages loaded so
        // far.
        val list: List<Lesson> = lessonAdapter.snapshot().items as List<Lesson>

        if (list.isNotEmpty()) {
            list.forEach {
                // If the view model has no title or id yet, each lesson gets an empty string
                // instead.
                it.mcSeriesName = viewModel.getTitleLiveData().value ?: ""
                it.mcSeriesId = viewModel.getSeriesId().value ?: ""
            }
            // The lessons are changed in place and no new list is submitted, so every row is
            // redrawn to show the new names.
            lessonAdapter.notifyDataSetChanged()
        }
    }

    /**
     * If there are no arguments or no "isSkillCourse" key, the result is false.
     */
    private fun isSkillCourse() = arguments?.getBoolean("isSkillCourse", false) ?: false

    private fun renderState(loadStates: CombinedLoadStates) {
        // Only the refresh state is handled here. Append and prepend states are shown by the
        // header and footer rows.
        when (loadStates.refresh) {
            is LoadState.NotLoading -> {
                binding.shimmerLesson.stopShimmer()
                MasterclassHelper.utils.setViewVisible(binding.shimmerLesson, false)
                // This runs each time the listener reports a NotLoading refresh, so lessons can be
                // stamped more than once.
                populateLessonSeries()
            }
            is LoadState.Loading -> {
                // While loading, the shimmer and the list are shown together and the no-data
                // layout is hidden.
                MasterclassHelper.utils.setViewVisible(binding.layoutNoData.root, false)
                binding.shimmerLesson.startShimmer()
                MasterclassHelper.utils.setViewVisible(binding.shimmerLesson, true)
                MasterclassHelper.utils.setViewVisible(binding.recycler, true)
            }
            is LoadState.Error -> {
                // On a refresh error, only the no-data layout stays visible.
                MasterclassHelper.utils.setViewVisible(binding.layoutNoData.root, true)
                binding.shimmerLesson.stopShimmer()
                MasterclassHelper.utils.setViewVisible(binding.shimmerLesson, false)
                MasterclassHelper.utils.setViewVisible(binding.recycler, false)
            }
        }
    }

    private fun observeViewModel() {
        // "past" selects past lessons. Observing with viewLifecycleOwner ends the observer when
        // the view is destroyed.
        viewModel.getSeriesContent("past", isSkillCourse())
            .observe(viewLifecycleOwner) {
                handleSeriesState(it)
            }
    }
}
