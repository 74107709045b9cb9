/*
 * Shows the attempted live tests held by an activity-scoped AttemptedLiveTestViewModel and
 * switches the screen between loading, list, empty, no-network and server-error states. Results
 * flow from jallaRixLiveData into handleResult, which sends Success to showItems and Error to
 * handleError. Scrolling to the end asks for the next page, whose progress shows separately
 * through loadingLiveData. Retry buttons restart from the first page.
 */
package attempted.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.ViewUtils
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.testapp.mobileverification.BaseMobileVerificationFragment
import livepanel.LivePanelSharedViewModel
import livepanel.TestSeriesSpacingDecoration
import pagination.EndlessScrollListener
import com.dornerio.tbapp.ui.R as UiR

class AttemptedLiveTestFragment : BaseMobileVerificationFragment() {

    lateinit var adapter: JallaRixAdapter
    /**
     * Null if no activity was attached when initViewModel ran; every use goes through ?., so
     * fetching and paging then do nothing.
     */
    var viewModel: AttemptedLiveTestViewModel? = null
        private set
    lateinit var sharedViewModel: LivePanelSharedViewModel

    private var decorationAdded = false


    companion object

    private fun fetchJallaRix() {
        viewModel?.getJallaRix()
    }

    private fun retry() {
        fetchJallaRix()
    }


    /**
     * Picks the panel by current connectivity: with a network the failure counts as a server
     * error, without one as a network error.
     */
    private fun handleError(e: Throwable) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) onServerError(e)
        else onNetworkError(e)

    }

    /**
     * Also hides the scroll spinner, because a successful next page leaves loadingLiveData at
     * true. A null or empty list, such as a next page with no rows, hides the list and shows
     * empty_state. Otherwise submitList replaces what is displayed with exactly this list.
     */
    private fun showItems(itemList: List<Any>?) {
        hideLoading()
        if (!itemList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.empty_state).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.testlist_rv).visibility = View.VISIBLE
            adapter.submitList(itemList)
        } else {
            requireView().findViewById<RecyclerView>(R.id.testlist_rv).visibility = View.GONE
            requireView().findViewById<View>(R.id.empty_state).visibility = View.VISIBLE

        }
    }

    private fun handleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> showItems(result.data as List<Any>?)
            is RequestResult.Error -> handleError(result.error)
        }

    }

    private fun setupTakeTestButton(){
        // Only signals the shared view model; this fragment's own list is not refetched here.
        requireView().findViewById<TextView>(R.id.txtTakeLiveTest).setOnClickListener{
            sharedViewModel.triggerRefresh()
        }
    }

    private fun hideLoading() {
        requireView().findViewById<View>(R.id.loading_layout).visibility = View.GONE
        requireView().findViewById<View>(R.id.scroll_loading).visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }

    private fun initAdapter() {
        adapter = JallaRixAdapter()
        requireView().findViewById<RecyclerView>(R.id.testlist_rv).adapter = adapter
    }

    private fun initNetworkContainer() {
        // Both panels hold a child with the same R.id.retry, so each is looked up inside its own
        // container. Either button restarts from offset 0 through getJallaRix.
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.findViewById<TextView>(
            R.id.retry
        )?.setOnClickListener { retry() }
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.findViewById<TextView>(
            R.id.retry
        )?.setOnClickListener { retry() }
    }

    /**
     * Sets a vertical LinearLayoutManager, spacing decoration and endless-scroll listener, then
     * turns off change animations so rows rebound by the diff don't cross-fade. That cast assumes
     * the default SimpleItemAnimator.
     */
    private fun initRV() {
        decorationAdded = false
        activity?.let { context ->
            val llmanager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.testlist_rv).layoutManager = llmanager
            if (!decorationAdded) {
                requireView().findViewById<RecyclerView>(R.id.testlist_rv).addItemDecoration(TestSeriesSpacingDecoration(context))
                decorationAdded = true
            }
            requireView().findViewById<RecyclerView>(R.id.testlist_rv).addOnScrollListener(object :
                EndlessScrollListener(llmanager) {
                // Each callback calls callNextPage, which advances the view model's offset by 10;
                // the page and count arguments are ignored.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    viewModel?.callNextPage()
                }
            })
        }

        (requireView().findViewById<RecyclerView>(R.id.testlist_rv).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun initViewModel() {
        if (activity != null) {
            // Both come from the activity's ViewModelStore, so they outlive this fragment's view,
            // and the offset and last result survive view recreation.
            sharedViewModel = ViewModelProviders.of(requireActivity()).get(LivePanelSharedViewModel::class.java)
            viewModel = ViewModelProviders.of(requireActivity()).get(AttemptedLiveTestViewModel::class.java)
        }
    }

    private fun initViewModelObservers() {
        // Registered before initAdapter, which works because LiveData delivers only once
        // viewLifecycleOwner is started, after onViewCreated returns. A recreated view gets the
        // last stored result again at that point.
        viewModel?.jallaRixLiveData?.observe(viewLifecycleOwner) { result ->
            handleResult(result)
        }

        // Drives only the bottom spinner for next-page loads; the full-screen panels are
        // untouched.
        viewModel?.loadingLiveData?.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) requireView().findViewById<View>(R.id.scroll_loading).visibility =
                View.VISIBLE
            else requireView().findViewById<View>(R.id.scroll_loading).visibility = View.GONE
        }
    }

    private fun onNetworkError(throwable: Throwable) {
        throwable.printStackTrace()
        // Leaves loading_layout visible with only the no-network panel shown, hiding both the
        // spinner and the error panel.
        requireView().findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateView(view?.findViewById(UiR.id.empty_state_no_network_container))
    }



    private fun onServerError(throwable: Throwable) {
        throwable.printStackTrace()
        requireView().findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.animateView(view?.findViewById(UiR.id.empty_state_error_container))
    }

    private fun showLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.loading_layout).visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attempted_live_test, group, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initViewModelObservers()
        initAdapter()
        initRV()
        initAdapter()
        setupTakeTestButton()
        initNetworkContainer()
        showLoading()
        // Always restarts at offset 0, so a recreated view reloads the first page even if the view
        // model had paged further.
        fetchJallaRix()
    }
}
