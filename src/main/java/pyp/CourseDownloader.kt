/*
 * Builds its own PreviousYearPaperViewModel through an inline factory, hands it to a
 * PypIndividualTargetsAdapter and observes individualYearResult. The first success fills the list;
 * later successes are merged into it by year, so rows loaded one by one update in place. The first
 * request is sent after the observer is set, using the target id from the arguments.
 */
package pyp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pyp.PreviousYearPaperViewModel
import app.pyp.PypIndividualTargetsAdapter
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.pyp.PypCollapsedStateViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.PreviousYearPaperRepo

/**
 * One exam's previous-year papers, a row per year. A year row loads its own papers when opened;
 * that answer replaces the row of the same year and leaves the others as they are.
 */
class CourseDownloader : Fragment() {

    private lateinit var viewModel: PreviousYearPaperViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(com.dornerio.tbapp.test.R.layout.fragment_individual_yearwise_pyp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty id rather than null.
        val targetId = arguments?.getString(RESOURCE_ID).orEmpty()
        val list = view.findViewById<RecyclerView>(R.id.pyp_years_rv)
        val progress = view.findViewById<View>(R.id.pyp_progress)
        val empty = view.findViewById<TextView>(R.id.pyp_error)
        // The factory supplies the repository the view model's constructor needs. Scoped to this
        // fragment, the view model lives as long as the fragment does.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PreviousYearPaperViewModel(PreviousYearPaperRepo()) as T
        }).get(PreviousYearPaperViewModel::class.java)
        // The adapter gets the same view model, so the per-year requests it makes come back
        // through the individualYearResult observed below.
        val adapter = PypIndividualTargetsAdapter(viewModel, parentFragmentManager, targetId, viewLifecycleOwner.lifecycle)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        viewModel.individualYearResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is RequestResult.Loading -> progress.visibility = View.VISIBLE
                is RequestResult.Success -> {
                    progress.visibility = View.GONE
                    val incoming = result.data.filterIsInstance<PypCollapsedStateViewType>()
                    val current = adapter.currentList
                    // When the list is empty, the whole answer is shown. Otherwise each current
                    // collapsed row is replaced by the first incoming row with the same year, and
                    // every other row stays. For example, current [2021, 2020, 2019] with incoming
                    // [2020'] becomes [2021, 2020', 2019]. Incoming years not already listed are
                    // left out, so the row count is set by the first load.
                    val merged = if (current.isEmpty()) result.data else current.map { old ->
                        (old as? PypCollapsedStateViewType)
                            ?.let { row -> incoming.firstOrNull { it.yearFilters.year == row.yearFilters.year } } ?: old
                    }
                    empty.visibility = if (merged.isEmpty()) View.VISIBLE else View.GONE
                    // The empty text is set again on each success, because an earlier error may
                    // have replaced it with its message.
                    empty.setText(com.dornerio.tbapp.R.string.pyp_no_papers)
                    adapter.submitList(merged)
                }
                is RequestResult.Error -> {
                    progress.visibility = View.GONE
                    empty.visibility = View.VISIBLE
                    empty.text = result.error.message
                }
                else -> {}
            }
        }
        // This first request's answer fills the list through the empty-list branch above.
        viewModel.getIndividualYearTargetsList(targetId, null, 0, 0, 5, true)
    }

    companion object {
        private const val RESOURCE_ID = "resource_id"
        private const val SHOW_PREV_PAPERS = "show_prev_papers"

        @JvmStatic
        fun getResourceIdKey() = RESOURCE_ID

        @JvmStatic
        fun getShowPrevPapersKey() = SHOW_PREV_PAPERS

        @JvmStatic
        fun newInstance(bundle: Bundle) = CourseDownloader().apply { arguments = bundle }
    }
}
