/*
 * The fragment is created through newInstance, which stores the tab's parcelable bundle.
 * onViewCreated reads the bundle, wires the list and its bottom-of-list paging, then builds a
 * fragment-scoped view model over the activity-scoped SearchViewModel's repository. It observes
 * results, and starts the first search only on a fresh creation. showResult turns each
 * RequestResult into progress, list contents or a message.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.search.tabLayout.searchTab.SearchesCategoryBundle
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import app.viewmodel2.ViewModelFactory
import search.ResourceViewModelFactory
import search.SearchResultsAdapter
import search.SearchViewModel

/** One search tab: the results of one type for the query, each in its search card, loading the next page at the list's end. */
class SearchesCategoryTabFragment : Fragment() {
    private lateinit var bundle: SearchesCategoryBundle
    private lateinit var viewModel: SearchesCategoryViewModel
    /**
     * The adapter reads bundle, so it must not be touched before onViewCreated assigns bundle. The
     * list attaches it only after that assignment.
     */
    private val adapter by lazy { SearchResultsAdapter(requireContext(), bundle.searchCategory, lifecycle) }

    companion object {
        fun newInstance(bundle: SearchesCategoryBundle): SearchesCategoryTabFragment {
            val fragment = SearchesCategoryTabFragment()
            // This key must match the one read in onViewCreated.
            fragment.arguments = Bundle().apply { putParcelable("search_bundle", bundle) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.searches_category_tab_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment created without newInstance has no bundle and fails here.
        bundle = requireArguments().getParcelable("search_bundle")!!
        val list = view.findViewById<RecyclerView>(R.id.results_rv)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging fires on a downward scroll once the list cannot scroll further down.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        // The tab searches through the screen's search repository, so the tracker reads the search ids its replies carry.
        val searchRepo = ViewModelProvider(requireActivity(), ResourceViewModelFactory(bundle.searchCategory, resources))[SearchViewModel::class.java].repo
        // The view model is scoped to the fragment, so it survives configuration changes together
        // with its last result.
        viewModel = ViewModelProvider(this, ViewModelFactory(SearchesCategoryViewModel::class) { SearchesCategoryViewModel(searchRepo) })[SearchesCategoryViewModel::class.java]
        viewModel.resultLiveData.observe(viewLifecycleOwner) { showResult(view, it) }
        // On recreation, the retained view model's LiveData replays its latest result to the new
        // observer, so the search is not repeated.
        if (savedInstanceState == null) {
            // A null course or tab name is sent as an empty string.
            viewModel.search(bundle.course.orEmpty(), bundle.tabName.orEmpty(), false, false, bundle.targetId)
        }
    }

    private fun showResult(view: View, result: RequestResult<Any>) {
        val message = view.findViewById<TextView>(R.id.message_tv)
        // The progress bar is visible only while loading.
        view.findViewById<View>(R.id.progress_bar).visibility =
            if (result is RequestResult.Loading) View.VISIBLE else View.GONE
        when (result) {
            is RequestResult.Success -> {
                // The data is treated as a list, and null entries are dropped before submitting.
                val items = (result.data as List<*>).filterNotNull()
                adapter.submitList(items)
                // The message appears only for an empty result. Its text is reset each time, so an
                // earlier error text does not linger.
                message.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                message.setText(R.string.no_results_found)
            }
            is RequestResult.Error -> {
                // On error, the list keeps whatever it showed before, and the message shows the
                // error text.
                message.visibility = View.VISIBLE
                message.text = NetworkUtils.getErrorMessage(requireContext(), result.error)
            }
            else -> {}
        }
    }
}
