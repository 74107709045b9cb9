/*
 * Shows the Select list from the activity-shared VideoSelectGalveVanViewModel and switches between
 * loading, content and two error states. After the view is created, the RecyclerView gets its
 * layout manager, adapter and item decoration, and only then is selectDataLiveData observed.
 * forwardResult routes each RequestResult: Success submits the list to SelectAdapter, Loading
 * shows the loading view, and Error picks a network or server error view by checking connectivity
 * at that moment. The visibility of the loading, error and list views is set directly through the
 * data binding.
 */
package app.selectui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.ViewUtils
import app.ui.messages.MessageHelper
import bindings.FragmentVideoSelectBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import video.selectfromstudy.VideoSelectGalveVanViewModel

/**
 * Fragment hosting the single-list Select UI.
 */
class SelectFragment : BaseFragment() {

    private lateinit var binding: FragmentVideoSelectBinding
    private lateinit var adapter: SelectAdapter

    /**
     * Scoped to the hosting activity, so other fragments of that activity using activityViewModels
     * get the same instance and its already loaded data.
     */
    private val viewModel: VideoSelectGalveVanViewModel by activityViewModels()

    // region Public API
    companion object {

        /**
         * Creates a SelectFragment with the provided arguments.
         */
        fun newInstance(bundle: Bundle): SelectFragment {
            // The bundle becomes the fragment's arguments, which are kept when the system
            // recreates the fragment.
            val fragment = SelectFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    // endregion

    // region View State Helpers
    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
        binding.networkErrorView.root.visibility = View.GONE
        binding.serverErrorView.root.visibility = View.GONE
        // This is the only path that makes the RecyclerView visible again after showLoading hid
        // it, and it runs only after a list is submitted.
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    private fun onNetworkError(t: Throwable) {
        t.printStackTrace()
        binding.loadingView.root.visibility = View.GONE
        binding.networkErrorView.root.visibility = View.VISIBLE
        binding.serverErrorView.root.visibility = View.GONE
        ViewUtils.prepareErrorView(binding.networkErrorView.errorView)
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    private fun onServerError(t: Throwable) {
        binding.loadingView.root.visibility = View.GONE
        binding.networkErrorView.root.visibility = View.GONE
        binding.serverErrorView.root.visibility = View.VISIBLE
        ViewUtils.prepareErrorView(binding.serverErrorView.errorView)
        // The message is derived from the throwable through NetworkUtils, whereas the network
        // error path always shows the fixed network_not_found string.
        val message = NetworkUtils.getErrorMessage(requireContext(), t)
        MessageHelper.showError(requireContext(), message)
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
        binding.networkErrorView.root.visibility = View.GONE
        binding.serverErrorView.root.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
    }
    // endregion

    // region Setup
    private fun setupRecyclerView() {
        adapter = SelectAdapter(requireContext(), parentFragmentManager, "Brightway Plus")
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SelectItemDecoration())
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observer is dropped when this view is destroyed; on
        // a new view, LiveData delivers its latest result again.
        viewModel.selectDataLiveData.observe(viewLifecycleOwner) { forwardResult(it) }
    }
    // endregion

    // region State Handling
    private fun forwardResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Success -> showContent(result.data as List<Any>)
            is RequestResult.Loading -> showLoadingState()
            is RequestResult.Error -> showError(result)
        }
    }

    private fun showLoadingState() {
        showLoading()
    }

    private fun showContent(data: List<Any>) {
        // Clearing the pool discards cached holders from earlier lists, so rows that are not
        // reused from the screen are built fresh by onCreateViewHolder.
        binding.recyclerView.recycledViewPool.clear()
        // submitList diffs against the previous list with VelviRaDiffCallback off the main
        // thread, so only changed rows rebind.
        adapter.submitList(data)
        hideLoading()
    }

    private fun showError(result: RequestResult.Error<Any>) {
        val t = result.error
        // For example, a request that fails while Wi-Fi is connected shows the server error view
        // with the throwable's message, while the same failure offline shows the network error
        // view.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(t)
        } else {
            onNetworkError(t)
        }
    }
    // endregion

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_select_from_study_tab, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // adapter is lateinit and used by showContent, so setupRecyclerView must run before
        // observing can deliver any result.
        initViews()
        setupRecyclerView()
        observeViewModel()
    }
    // endregion
}
