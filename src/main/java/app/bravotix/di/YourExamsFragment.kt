/*
 * Shows the user's exams in a list. Users can add more through SyriTorActivity and remove one
 * through a dialog triggered by an EventBus event. onViewCreated sets up the LiveData observer,
 * the RecyclerView and the add button, and onResume asks the view model to refetch, with each
 * result coming back through handleResult. The response field records whether a first successful
 * load has happened: before it, Loading shows the spinner and errors go to handleError, and after
 * it only Success results update the list. The EventBus is registered in onStart and unregistered
 * in onStop, so events arrive only while the fragment is started.
 */
package app.bravotix.di

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.common.dialog.removeTarget.RemoveDialogParams
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.misc.YourExamsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.onboarding.versionA.syritor.SyriTorActivity
import com.dornerio.tbapp.repo.repositories.ExamRepository
import de.greenrobot.event.EventBus
import event.RemoveTargetClickEvent
import removetarget.RemoveTargetDialog
import removetarget.RemoveTargetEvent

class YourExamsFragment : Fragment() {

    companion object {
        fun newInstance(): YourExamsFragment {
            return YourExamsFragment()
        }
    }

    /**
     * Each call creates a new ExamRepository; the viewModels delegate only uses the factory when
     * the ViewModel is first created in this fragment's store.
     */
    private fun buildViewModelFactory(owner: Fragment): BravoTixViewModelFactory {
        val repository = ExamRepository()
        return BravoTixViewModelFactory(repository, owner)
    }

    private val viewModel: YourExamsViewModel by viewModels {
        buildViewModelFactory(this)
    }

    /**
     * Stays null until the first YourExamsResponse arrives; handleResult uses it to tell the
     * initial load apart from later refreshes.
     */
    private var response: YourExamsResponse? = null
    /**
     * Mirrors the list last submitted to the adapter; onEventMainThread checks its size, which
     * counts section-title entries as well as targets.
     */
    private var exams = ArrayList<Any>()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var yourExamsAdapter: YourExamsAdapter

    private fun showLoading() {
        // requireView throws if the view is gone, while the lookups below use view? and are
        // skipped silently.
        requireView().findViewById<RecyclerView>(R.id.your_exams_rv).visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
    }

    private fun hideLoading() {
        requireView().findViewById<RecyclerView>(R.id.your_exams_rv).visibility = View.VISIBLE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
    }

    private fun init() {
        initViewModelObservers()
        initRV()
        setupAddButton()
    }

    private fun initRV() {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        yourExamsAdapter = YourExamsAdapter(requireContext())
        val itemDecoration =
            SectionItemDecoration(
                requireContext()
            )
        requireView().findViewById<RecyclerView>(R.id.your_exams_rv).apply {
            layoutManager = linearLayoutManager
            addItemDecoration(itemDecoration)
            adapter = yourExamsAdapter
        }
    }

    private fun initViewModelObservers() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not receive duplicate callbacks.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { requestResult ->
            observeResult(requestResult)
        }
    }

    private fun refreshExams() {
        viewModel.fetchYourExams()
    }

    private fun setupAddButton(){
        requireView().findViewById<Button>(R.id.add_more_exams_btn).setOnClickListener { openSyriTor(it) }
    }

    private fun openSyriTor(view: View) {
        SyriTorActivity.launch(requireContext(),
            SyriTorActivity.buildSource("Setting"))
    }

    private fun observeResult(requestResult: RequestResult<Any>) {
        handleResult(requestResult)
    }

    private fun handleResult(requestResult: RequestResult<Any>) {
        when (requestResult) {
            is RequestResult.Loading -> {
                // During later refreshes Loading is ignored, so the current list stays visible
                // instead of being replaced by the spinner.
                if (response == null) onLoading()
            }

            is RequestResult.Success -> {
                // For example, the first Success sets response through handleFirstSuccess, and the
                // Success from the next onResume goes to handleSuccessUpdate.
                if (response == null) handleFirstSuccess(requestResult)
                else handleSuccessUpdate(requestResult)
            }

            is RequestResult.Error -> {
                // Errors after the first success are dropped, so the last list shown stays on
                // screen.
                if (response == null) handleError(requestResult)
            }
        }
    }

    private fun onLoading() {
        showLoading()
    }

    private fun handleFirstSuccess(requestResult: RequestResult.Success<Any>) {
        val data = requestResult.data
        when (data) {
            is YourExamsResponse -> {
                // Set before the list is submitted, so every later result takes the update path.
                response = data
                hideLoading()
                requireView().findViewById<Button>(R.id.add_more_exams_btn).visibility = View.VISIBLE
                submitExams(data.yourExamsItemsList)
            }

            else -> {

            }
        }
    }

    private fun handleSuccessUpdate(requestResult: RequestResult.Success<Any>) {
        val data = requestResult.data
        when (data) {
            is YourExamsResponse -> {
                hideLoading()
                requireView().findViewById<Button>(R.id.add_more_exams_btn).visibility = View.VISIBLE
                submitExams(data.yourExamsItemsList)
            }

            else -> {

            }
        }
    }

    private fun submitExams(list: ArrayList<Any>) {
        // exams and the adapter's current list are the same ArrayList instance.
        exams = list
        yourExamsAdapter.submitList(list)
    }

    private fun handleError(requestResult: RequestResult.Error<Any>) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.your_exams_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, so changes made in SyriTorActivity appear on return.
        refreshExams()
    }

    override fun onStart() {
        super.onStart()
        // EventBus looks up the public onEventMainThread methods below by name and calls them on
        // the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    public fun onEventMainThread(removeTargetEvent: RemoveTargetClickEvent) {
        // If the list holds one section title and one Target, the size is 2 and the toast is
        // shown; a second Target makes the size 3 and opens the dialog.
        if(exams.size > 2) {
            val transaction = parentFragmentManager.beginTransaction()
            // Any existing fragment tagged "dialog" is removed in the same transaction, and
            // addToBackStack lets Back dismiss the new dialog.
            val previousDialog = parentFragmentManager.findFragmentByTag("dialog")
            if (previousDialog != null) {
                transaction.remove(previousDialog)
            }
            transaction.addToBackStack(null)
            val removeTargetDialog = RemoveTargetDialog.newInstance(
                RemoveDialogParams(
                    removeTargetEvent.target._id,
                    removeTargetEvent.target.properties.title,
                    removeTargetEvent.target.superGroupName,
                    "NA",
                    "Setting",
                    isClickEvent = true,
                    isPageLoaded = false,
                    0,
                    "",
                )
            )
            removeTargetDialog.show(
                transaction,
                RemoveTargetDialog.TAG
            )
        }
        else {
            Common.showToast(requireContext(), requireContext().getString(R.string.at_least_one_exam_required))
        }
    }

    public fun onEventMainThread(removeTargetSuccess: RemoveTargetEvent) {
        // After a completed removal the list is refetched; because response is already set, the
        // result goes through handleSuccessUpdate.
        refreshExams()
    }
}
