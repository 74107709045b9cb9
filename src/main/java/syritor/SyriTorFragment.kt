/*
 * Shows the exam categories and opens the next screen when one is tapped. onViewCreated connects
 * the view model's LiveData to dispatchResult, sets up the RecyclerView, then starts the load;
 * results switch between the progress bar and the list and feed the adapter. Taps arrive as
 * ExamCategoryClickedEvent on the default EventBus, which the fragment listens to only between
 * onStart and onStop.
 */
package syritor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.onboarding.R
import com.dornerio.tbapp.onboarding.versionA.syritor.SyriTorParams
import com.dornerio.tbapp.onboarding.versionA.lorsator.LorsaTorActivity
import com.dornerio.tbapp.repo.repositories.SyriTorRepo
import com.dornerio.tbapp.ui.R.id as ViewIds
import de.greenrobot.event.EventBus

class SyriTorFragment : Fragment() {

    companion object {
        /**
         * Callers should put SyriTorParams under "add_exams_params"; openLorsaTor reads it
         * from these arguments.
         */
        fun newInstance(bundle: Bundle): SyriTorFragment {
            val fragment = SyriTorFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created lazily on first access and scoped to this fragment's ViewModelStore; the factory
     * gets a new SyriTorRepo and this fragment as the SavedStateRegistryOwner.
     */
    private val viewModel: SyriTorViewModel by createViewModelLazy(
        SyriTorViewModel::class,
        { viewModelStore },
        factoryProducer = { viewModelFactoryFor(this) }
    )

    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var adapter: ExamCategoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.add_exams_fragment, container, false)
    }

    /**
     * initRV runs before fetchExamCategories, so the lateinit adapter is set by the time any
     * Success result reaches submitAdapterList.
     */
    fun init() {
        initViewModelObservers()
        initRV()
        fetchExamCategories()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init();
    }

    // Builds the factory that supplies the repository to the view model
    private fun viewModelFactoryFor(fragment: Fragment) =
        SyriTorViewModelFactory(SyriTorRepo(), fragment)

    /****************************** Network Calls  *******************************/

    private fun fetchExamCategories() {
        viewModel.getExamCategoryResponse()
    }

    /******************************* Navigation  ********************************/

    private fun openLorsaTor(examCategoryClickedEvent: ExamCategoryClickedEvent) {
        // Only the tapped category's id is passed on, wrapped in a one-element list, together with
        // the source name from this fragment's arguments when they hold SyriTorParams.
        val categoryId = examCategoryClickedEvent.superGroup()._id
        val syriTorParams = arguments?.getParcelable<SyriTorParams>(
                "add_exams_params"
        )
        val exam = LorsaTorActivity.createParams(
                arrayListOf(categoryId), true,
                syriTorParams?.sourceName() ?: ""
        )
        LorsaTorActivity.start(requireContext(), exam)
    }

    /******************************* Data Management  ********************************/

    private fun dispatchResult(result: RequestResult<*>) {
        // The LiveData observer calls this on the main thread for each new value, and again with
        // the latest value when the view lifecycle becomes active.
        when (result) {
            is RequestResult.Loading -> onLoadingResult()
            is RequestResult.Success -> onSuccessResult(result)
            is RequestResult.Error -> onErrorResult(result)
        }
    }

    private fun onLoadingResult() {
        showLoading()
    }

    private fun onSuccessResult(result: RequestResult.Success<*>) {
        hideLoading()
        // The view model publishes examCategoryItemList typed as Any, so the list is cast here
        // before it goes to the adapter.
        submitAdapterList(result.data as ArrayList<Any>)
    }

    private fun onErrorResult(result: RequestResult.Error<*>) {

    }

    /******************************* UI Related ********************************/

    private fun submitAdapterList(list: ArrayList<Any>) {
        adapter.submitList(list)
    }

    private fun showLoading() {
        (view?.findViewById<View>(R.id.add_exam_category_rv) as RecyclerView).visibility = View.GONE
        view?.let {
            it.findViewById<View>(ViewIds.progress_bar_container).visibility = View.VISIBLE
            it.findViewById<View>(ViewIds.empty_state_no_network_container).visibility = View.GONE
            it.findViewById<View>(ViewIds.empty_state_error_container).visibility = View.GONE
        }
    }

    private fun hideLoading() {
        (view?.findViewById<View>(R.id.add_exam_category_rv) as RecyclerView).visibility = View.VISIBLE
        view?.let {
            it.findViewById<View>(ViewIds.progress_bar_container).visibility = View.GONE
            it.findViewById<View>(ViewIds.empty_state_no_network_container).visibility = View.GONE
            it.findViewById<View>(ViewIds.empty_state_error_container).visibility = View.GONE
        }
    }

    /******************************* Init Methods ********************************/

    private fun initViewModelObservers() {
        // Tied to viewLifecycleOwner, so this observer is removed when the view is destroyed and a
        // new one is added on the next onViewCreated.
        viewModel.resultLiveData.observe(viewLifecycleOwner, ::dispatchResult)
    }

    private fun initRV() {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = ExamCategoryAdapter(requireContext())
        with(view?.findViewById<View>(R.id.add_exam_category_rv) as RecyclerView) {
            layoutManager = linearLayoutManager
            addItemDecoration(ExamCategoryItemDecoration(requireContext()))
            // Inside this with block the RecyclerView is the receiver, so the fragment's own
            // adapter field must be qualified with this@SyriTorFragment.
            adapter = this@SyriTorFragment.adapter
        }
    }

    /******************************* Subscribers ********************************/

    fun onEventMainThread(examCategoryClickedEvent: ExamCategoryClickedEvent) {
        // The next activity is started before the host activity finishes, while this fragment is
        // still attached and requireContext can succeed.
        openLorsaTor(examCategoryClickedEvent)
        activity?.finish()
    }

    /******************************* Lifecycle Methods ********************************/

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
