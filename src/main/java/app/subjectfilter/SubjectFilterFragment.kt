/*
 * When the view is created, init registers with EventBus, reads the SubjectFilterBundle argument,
 * builds the view model and observes its results, then asks it to load filters for the bundle's
 * product and selected filter. Successful results are submitted to the adapter. A layout listener
 * that runs once expands the sheet and stores the dialog, which the click event later dismisses.
 * EventBus registration starts in onViewCreated and ends in onDestroy.
 */
package app.subjectfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.doubt.util.RecyclerViewUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.doubt.subjectFilter.SubjectFilterBundle
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.network.RequestResult
import de.greenrobot.event.EventBus

/**
 * Bottom sheet listing subject filters. Tapping a row posts "apply_filter", which dismisses the
 * sheet and closes its screen.
 */
class SubjectFilterFragment : BottomSheetDialogFragment() {

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: SubjectFilterAdapter
    private lateinit var viewModel: SubjectFilterViewModel
    /**
     * Only loadArguments sets this field, and init reads it right away, so a missing bundle throws
     * UninitializedPropertyAccessException there.
     */
    private lateinit var subjectFilterBundle: SubjectFilterBundle
    /**
     * Only expandBottomSheet sets this field. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var subjectFilterDialog: BottomSheetDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        return inflater.inflate(R.layout.subject_filter_fragment, container, false)
    }

    // Called by EventBus on the main thread, found by its method name.
    fun onEventMainThread(subjectFilterEvent: SubjectFilterEvent) {
        // Only "apply_filter" dismisses the sheet and closes the screen holding it. subjectFilterDialog
        // is assigned in expandBottomSheet, so a layout pass must have run before this is called.
        if (subjectFilterEvent.key == "apply_filter") {
            subjectFilterDialog.dismiss()
            activity?.finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun init() {
        // Order matters here: loadArguments must run before the loadSubjectFilter call, which
        // reads subjectFilterBundle, and the adapter must exist before any Success result reaches
        // handleSuccess.
        EventBus.getDefault().register(this)
        loadArguments()
        initViewModel()
        initViewModelObservers()
        initViews()
        viewModel.loadSubjectFilter(
            subjectFilterBundle.productId,
            subjectFilterBundle.selectedFilter
        )
    }

    private fun initViewModelObservers() {
        // The fragment itself is the lifecycle owner, so results are delivered while the fragment
        // is at least started.
        viewModel.results.observe(this) { result -> observeResult(result) }
    }

    private fun observeResult(result: RequestResult<*>) {
        // The Loading and Error handlers are empty, so only a success changes what is shown.
        when (result) {
            is RequestResult.Loading -> handleLoading()
            is RequestResult.Success<*> -> handleSuccess(result)
            is RequestResult.Error<*> -> handleError(result)
        }
    }

    private fun handleLoading() {
    }

    private fun handleSuccess(result: RequestResult.Success<*>?) {
        result?.data?.let {
            // The repo's list must really be a java.util.ArrayList, or this cast throws
            // ClassCastException.
            adapter.submitList(result.data as java.util.ArrayList<SubjectFilter>)
        }
    }

    private fun handleError(result: RequestResult.Error<*>?) {
    }

    private fun initViews() {
        // The isInitialized checks keep the same manager and adapter if initViews runs again. The
        // same RecyclerView is looked up by id for each setting.
        if (!::layoutManager.isInitialized) {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.subject_filter_rv).layoutManager =
                layoutManager
        }

        if (!::adapter.isInitialized) {
            adapter = SubjectFilterAdapter()
            requireView().findViewById<RecyclerView>(R.id.subject_filter_rv).adapter = adapter
            RecyclerViewUtil.setUp(requireView().findViewById<RecyclerView>(R.id.subject_filter_rv))
        }

        // This listener removes itself on its first layout pass, so the sheet is expanded once.
        val rootView = view
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                expandBottomSheet()
            }
        })
    }

    private fun expandBottomSheet() {
        // If the dialog is not a BottomSheetDialog, this returns without setting
        // subjectFilterDialog.
        subjectFilterDialog = getDialog() as? BottomSheetDialog ?: return
        // This looks up the sheet's container view inside the dialog. If it is not found, the !!
        // below throws NullPointerException.
        val bottomSheet = subjectFilterDialog.findViewById<FrameLayout>(
            com.intercom.input.gallery.R.id.design_bottom_sheet
        )
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Peek height is set to the sheet's measured height, so the collapsed state shows it all.
        // For example, a 600px sheet gets a 600px peek height.
        behavior.peekHeight = bottomSheet.height
        // Clearing the container's background leaves only the inflated layout's own background
        // visible.
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment, and the factory gives it a new repo.
        viewModel = ViewModelProvider(
            this,
            SubjectFilterViewModelFactory()
        )[SubjectFilterViewModel::class.java]
    }

    private fun loadArguments() {
        // If the arguments or the bundle are missing, subjectFilterBundle stays unset.
        arguments?.let {
            it.getParcelable<SubjectFilterBundle>(TAG_SUBJECT_FILTER_BUNDLE)?.let {
                subjectFilterBundle = it
            }
        }
    }

    companion object {
        private const val TAG_SUBJECT_FILTER_BUNDLE = "subject_filter_bundle"

        /**
         * The bundle is stored under the private key that loadArguments reads back.
         */
        fun newInstance(subjectFilterBundle: SubjectFilterBundle): SubjectFilterFragment {
            val args = Bundle()
            args.putParcelable(TAG_SUBJECT_FILTER_BUNDLE, subjectFilterBundle)
            val fragment = SubjectFilterFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
