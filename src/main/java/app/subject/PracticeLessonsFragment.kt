/*
 * Shows the practice lessons of one subject as a list, with a spinner while loading and an error
 * panel on failure. The subject id comes from the "pageBundle" argument, and a fragment-scoped
 * SubjectViewModel is asked to load practice data for it. Results come back through the
 * practiceData LiveData, and handleResult picks which views to show. While started, the fragment
 * is registered on the default EventBus, and an OnClose practice event reloads the data.
 * onViewCreated depends on call order: arguments are read before loading, and the ViewModel is
 * created before it is used.
 */
package app.subject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.events.EventStudyPractice
import com.dornerio.tbapp.models.galveVan.bundle.SubjectLessonsBundle
import com.dornerio.tbapp.models.galveVan.request.ChapterRequest
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R as UiR
import de.greenrobot.event.EventBus
import app.subject2.SubjectRepository
import fenvovan.FragmentPracticeLessonsBinding
import bradelin.ItemSpacingDecoration
import bradelin.GalveVanAdapter
import app.viewmodel2.ViewModelFactory

class PracticeLessonsFragment :Fragment() {

    companion object Factory {

        /**
         * The bundle becomes the fragment's arguments as given, and loadArguments later reads a
         * SubjectLessonsBundle from it under the key "pageBundle".
         */
        fun newInstance(bundle: Bundle?) :PracticeLessonsFragment{
            val fragment= PracticeLessonsFragment()
            fragment.arguments=bundle
            return  fragment
        }
    }

    lateinit var viewModel: SubjectViewModel
    private lateinit var binding : FragmentPracticeLessonsBinding
    var subjectId : String?=""
    /**
     * Stays null until setupAdapter runs, so showList uses a safe call and skips submitting if no
     * adapter exists yet.
     */
    private var adapter : GalveVanAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_practice_lessons,container, false)
        return binding.root
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * but only between onStart and onStop, while the fragment is registered.
     */
    fun onEventMainThread(event: EventStudyPractice.OnClose) {
        retry()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadArguments must run before loadPracticeData or subjectId is not yet set, and
        // setupAdapter runs before observeResults so the adapter exists when the LiveData hands
        // over its current value.
        loadArguments()
        initViewModel()
        loadPracticeData()
        initViews()
        setupAdapter()
        observeResults()
    }

    private fun observeResults(){
        viewModel.practiceData.observe(viewLifecycleOwner){ result->
            handleResult(result)
        }
    }

    /**
     * A Success value is treated as the list to show, Loading shows the spinner, and every other
     * result type falls through to the error panel.
     */
    private fun handleResult(result : RequestResult<Any>){
        when(result){
            is RequestResult.Success<Any> -> {
                val subjectData= result.data as List<Any>
                showList(subjectData)
            }

            is RequestResult.Loading -> {
                showLoading()
            }
            else -> {
                showError()
            }
        }
    }

    private fun setupAdapter(){
        adapter = GalveVanAdapter(requireContext(), parentFragmentManager,
           null,requireActivity())
       binding.recyclerView.adapter = adapter
    }
    private fun retry(){
        loadPracticeData()
    }

    private fun showList(subjectData: List<Any>) {
        hideLoading()
        adapter?.submitList(subjectData)
    }

    private fun loadPracticeData(){
        // With a null subjectId no request is made, so the list and state views keep their layout
        // defaults.
        subjectId?.let { viewModel.loadPracticeData(ChapterRequest(it)) }
    }

    private fun loadArguments(){
        val bundle= arguments?.getParcelable<SubjectLessonsBundle>("pageBundle")
        // subjectId stays null when the bundle or its id is missing, so no load is requested.
        subjectId= bundle?.subjectId?.toString()

    }
    private fun initViewModel() {
        val factory = ViewModelFactory(SubjectViewModel::class, {
        SubjectViewModel(SubjectRepository(resources))
    })
    // The provider is scoped to this fragment, so the same ViewModel and its last practiceData
    // value survive view recreation, yet onViewCreated still starts a new load each time.
    viewModel = ViewModelProvider(this, factory)[SubjectViewModel::class.java]
}

    private fun showLoading(){
        binding.recyclerView.visibility= View.GONE
        // The state containers come from the shared UI module's ids and are looked up in the root
        // view; if one is absent, the safe call leaves it untouched.
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
    }

    private fun hideLoading(){
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        binding.recyclerView.visibility= View.VISIBLE
    }

    private fun showError(){
        binding.recyclerView.visibility= View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
    }

    private fun initViews(){
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            // With no item animator, resubmitted lists swap items in place without change
            // animations.
            itemAnimator = null
            addItemDecoration(ItemSpacingDecoration(requireContext()))
        }

    }
}
