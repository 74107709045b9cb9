/*
 * Hosts the onboarding list screen and drives it through a view model scoped to the activity.
 * After the view is created, init wires the list, the observer and the retry buttons, then starts
 * a load. Each load first shows the progress bar and hides the list and error panes. The observer
 * waits out Loading results, then shows either the list or the error pane. Retry just repeats the
 * load.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OnboardingBinding
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R

class OnboardingFragment : BaseFragment() {

    lateinit var binding: OnboardingBinding
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var onboardingSharedViewModel: OnboardingSharedViewModel


    companion object {
        fun newInstance() :OnboardingFragment = OnboardingFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.onboarding.R.layout.multi_app_onboarding_fragment,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * The view model must be set first, because initRV and initObservers both read the lateinit
     * field; otherwise an UninitializedPropertyAccessException is thrown. loadData comes last,
     * after the observer is registered.
     */
    fun init() {
        initSharedViewModel()
        initRV()
        initObservers()
        initNetworkContainer()
        loadData()
    }

    /**
     * Both empty-state containers have a child with the same retry ID, so each lookup is scoped to
     * its own container.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener {
                retry()
            }
        view?.findViewById<View>(R.id.empty_state_error_container)?.findViewById<TextView>(R.id.retry)
            ?.setOnClickListener {
                retry()
            }
    }

    private fun initRV() {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.examCategoryRv.run {
            layoutManager = linearLayoutManager
            adapter = OnboardingAdapter(requireContext(), onboardingSharedViewModel)
        }
    }

    /** Lists the categories once they arrive; an error shows the retry state. */
    private fun initObservers() {
        // Any non-Success, non-Loading result counts as an error. Either way, the progress bar is
        // hidden before the outcome is shown.
        onboardingSharedViewModel.onboardingResponse.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Loading<*>) return@observe
            view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
            if (result is RequestResult.Success<*>) {
                (binding.examCategoryRv.adapter as OnboardingAdapter).submitList(result.data as List<Any>)
                binding.examCategoryRv.visibility = View.VISIBLE
            } else {
                view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.VISIBLE
            }
        }
    }

    private fun retry() {
        loadData()
    }

    private fun showLoading() {
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        binding.examCategoryRv.visibility = View.GONE
    }

    private fun initSharedViewModel() {
        // Shared with the hosting activity
        val provider = ViewModelProvider(requireActivity())
        onboardingSharedViewModel= provider.get(OnboardingSharedViewModel::class.java)
    }

    /**
     * Resets the panes first so a retry does not leave an old error pane visible. A single fixed
     * target string is posted before the fetch is started.
     */
    private fun loadData() {
        showLoading()
        var array = arrayListOf<String>()
        array.add("5e6189da5f66e94f14a21e54")
        onboardingSharedViewModel.postTargets(array)
        onboardingSharedViewModel.fetchOnboardingResponse()
    }

}
