/*
 * Bottom sheet that collects a mobile number and submits a call-back request for one course
 * through RequestCallViewModel. Arguments from newInstance are read into fields, the view model's
 * LiveData streams are observed, and the views are wired once onViewCreated runs init. The request
 * button hands the typed number to the view model for validation. The validNumber stream then
 * triggers the submit, and requestResult decides between the success dialog and an error toast.
 * While the sheet is up the Intercom launcher is hidden, onPause shows it again, and the course id
 * is added to a stored set of courses for which this dialog was opened.
 */
package app.course.viewholders

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import app.common.KeyboardUtils
import app.common.ToastUtils
import app.common.ViewHelper
import app.coursecategory.RequestACallSuccessDialogFragment
import app.select.viewmodel.RequestCallViewModel
import app.viewmodel2.ViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.TbSelectRepo
import com.dornerio.tbapp.select.R
import io.intercom.android.sdk.Intercom
import android.view.inputmethod.InputMethodManager
import java.util.HashSet

/**
 * this is a dialog class that enables the user to request a call back for any doubts they have for the course
 */
class RequestACallDialog : BottomSheetDialogFragment() {
    /**
     * Filled from arguments by readArguments and becomes null if the courseId key is missing; then
     * no request is submitted and no id is stored.
     */
    private var courseId: String? = ""

    private var courseName: String? = ""

    private var curriculum: Curriculum? = null

    /**
     * When true, initViews hides the select icon card.
     */
    private var isSkillCourse: Boolean = false

    /**
     * Set first in init, before any observer or click listener can reach focusMobileNumberInput,
     * which uses it.
     */
    lateinit var imm: InputMethodManager

    /**
     * Read once when the fragment is constructed, so both the Intercom hide and the restore follow
     * the analytics state at that moment.
     */
    private val trackingEnabled: Boolean = AnalyticsInitializer.initialized

    /**
     * Holds the number last fetched by the view model, or the one typed when the request button
     * was pressed; focusMobileNumberInput writes it back into the field.
     */
    private var mobileNumber = ""

    /**
     * Setup the viewmodel for our fragment
     * */
    private val viewModel: RequestCallViewModel by viewModels(factoryProducer = {
        ViewModelFactory(RequestCallViewModel::class) {
            // The factory builds the view model with a repository created from this fragment's
            // resources.
            RequestCallViewModel(TbSelectRepo(resources))
        }
    })

    /**
     * Merges this course id into the stored set: the saved set is copied into a new HashSet, the
     * id is added, and the set is written back. A repeated id leaves the set unchanged, and a null
     * id writes nothing.
     */
    private fun storeCourseId() {
        val coursesSet = HashSet<String>()
        MySharedPreferences.getCoursesSetForRequestDialog()?.let(coursesSet::addAll)
        this.courseId?.let {
            coursesSet.add(it)
            MySharedPreferences.setCoursesSetForRequestDialog(coursesSet)
        }
    }


    /**
     * Order matters: arguments must be read before initViews shows courseName and before
     * storeCourseId runs. Observers use viewLifecycleOwner, which exists only after the view is
     * created.
     */
    fun init() {
        this.imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        readArguments()
        loadInitialData()
        observeViewModel()
        initViews()
        hideIntercomLauncher()
        storeCourseId()
    }

    private fun hideIntercomLauncher() {
        if (trackingEnabled) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
            MySharedPreferences.setIntercomChatOpened(false)
        }
    }

    /**
     * Refills the number field from mobileNumber, switches it to numeric input, opens the keyboard
     * and tells the view model the field is focused.
     */
    private fun focusMobileNumberInput() {
        requireView().findViewById<EditText>(R.id.mobile_number_et).apply {
            isFocusableInTouchMode = true
            setText(mobileNumber)
            inputType = InputType.TYPE_CLASS_NUMBER
            imm.showSoftInput(this, 0) // Show the keyboard
            viewModel.onMobileInputFocused()
        }
    }

    private fun loadInitialData() {
        viewModel.loadInitialData()
    }

    /**
     * A fetched number refocuses the field with that value, a validated number is submitted, an
     * invalid one shows a toast, and the request outcome goes to handleResult.
     */
    private fun observeViewModel() {
        viewModel.requestResult.observe(viewLifecycleOwner) {
            handleResult(it)
        }
        viewModel.mobileNumberFetched.observe(viewLifecycleOwner) {
            mobileNumber = it
            focusMobileNumberInput()
        }
        viewModel.numberChanged.observe(viewLifecycleOwner) {
            focusMobileNumberInput()
        }
        viewModel.validNumber.observe(viewLifecycleOwner) {
            submitCallRequest(it)
        }
        viewModel.invalidNumber.observe(viewLifecycleOwner) {
            showInvalidNumberToast()
        }
    }

    private fun showInvalidNumberToast() {
        ToastUtils.showToast(requireContext(), "Invalid Mobile Number")
        focusMobileNumberInput()
    }

    /**
     * Loading results are ignored, so nothing changes on screen for them.
     */
    private fun handleResult(result: RequestResult<*>) {
        when(result) {
            is RequestResult.Success<*> -> {
                // success course selling popup to be shown
                showSuccessDialog()
            }
            is RequestResult.Error -> {
                showNetworkError()
            }
            is RequestResult.Loading -> {}
        }
    }

    private fun showNetworkError() {
        ToastUtils.showToast(requireContext(), "Network Error or there's some issue with the entered mobile number. Please try again")
    }

    /**
     * The success dialog is shown only when both course name and id are non-null, but the keyboard
     * is hidden, the id is stored and this sheet is dismissed either way.
     */
    private fun showSuccessDialog() {
        var successDialog: RequestACallSuccessDialogFragment? = null
        val courseName = this.courseName
        val courseId = this.courseId
        if (courseName != null && courseId != null) {
            successDialog = RequestACallSuccessDialogFragment.newInstance(
                curriculum,
                courseId,
                courseName
            )
        }
        // Shown on the parent fragment manager rather than this sheet's child manager, so
        // dismissing this sheet does not remove it.
        successDialog?.show(parentFragmentManager, "RequestACallSuccessDialogFragment")
        KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.mobile_number_et), context)
        storeCourseId()
        dismiss()
    }

    /**
     * No request is sent when courseId is null.
     */
    private fun submitCallRequest(mobileNumber: String) {
        courseId?.let {
            viewModel.submitRequest(mobileNumber, it)
        }
    }

    companion object FACTORY {
        /**
         * The keys written here must match the ones readArguments reads; curriculum and
         * isSkillCourse are optional.
         */
        fun newInstance(curriculum: Curriculum? = null, courseId: String, courseName: String, isSkillCourse: Boolean = false): RequestACallDialog {
            val args = Bundle().apply {
                putParcelable("curriculum", curriculum)
                putString("courseId", courseId)
                putString("courseName", courseName)
                putBoolean("isSkillCourse",isSkillCourse)

            }
            return RequestACallDialog().apply {
                arguments = args
            }
        }
    }


    /**
     * Restores the launcher on every pause, not only when the sheet is dismissed.
     */
    override fun onPause() {
        super.onPause()
        restoreIntercomLauncher()
    }

    private fun restoreIntercomLauncher() {
        if (trackingEnabled) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
            // 130 dp is converted to pixels and used as the launcher's bottom padding.
            val intercom_padding = ViewHelper.dpToPxSystem (130)
            Intercom.client().setBottomPadding (intercom_padding)
            MySharedPreferences.setIntercomChatOpened(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Prefers the verified number when it is non-empty, otherwise the plain stored mobile. A
     * 12-character number starting with 91 loses those two digits, so 919876543210 shows as
     * 9876543210; anything else is shown unchanged.
     */
    private fun loadSavedMobileNumber() {
        val mobileNumber: String = if (MySharedPreferences.getMobileVerified()?.isNotEmpty() == true) {
            MySharedPreferences.getMobileVerified() ?: ""
        } else {
            MySharedPreferences.getMobile()
        }

        val mobileNumberUpdated: String
        if (mobileNumber.length == 12) {
            if (mobileNumber.startsWith("91")) {
                mobileNumberUpdated = mobileNumber.removeRange(0, 2)
                requireView().findViewById<EditText>(R.id.mobile_number_et).setText(mobileNumberUpdated)
            } else {
                requireView().findViewById<EditText>(R.id.mobile_number_et).setText(mobileNumber)
            }
        } else {
            requireView().findViewById<EditText>(R.id.mobile_number_et).setText(mobileNumber)
        }
    }

    fun readArguments() {
        arguments?.let {
            courseId = it.getString("courseId")
            courseName = it.getString("courseName")
            // curriculum stays null when no curriculum argument was supplied; the success dialog
            // accepts a null curriculum.
            curriculum = it.getParcelable("curriculum")
            isSkillCourse = it.getBoolean("isSkillCourse",false)
        }
    }

    /**
     * Forces the sheet fully open; the non-null assertion throws if the dialog has no
     * design_bottom_sheet view.
     */
    private fun expandBottomSheet() {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)
        BottomSheetBehavior.from(bottomSheet!!).state =
            BottomSheetBehavior.STATE_EXPANDED
    }
    @SuppressLint("SetTextI18n")
    fun initViews() {
        loadSavedMobileNumber()

        val studentName = MySharedPreferences.getName()
        // The heading is the hi_student string with {studentName} replaced, then a line break,
        // then the do_you_need_some_help_with string.
        requireView().findViewById<TextView>(R.id.heading_tv).text =
            activity?.resources?.getString(com.dornerio.tbapp.resource_module.R.string.hi_student)
                ?.replace("{studentName}", studentName) +
                    '\n' +
                    activity?.resources?.getString(com.dornerio.tbapp.resource_module.R.string.do_you_need_some_help_with)
        requireView().findViewById<TextView>(R.id.course_name_tv).text = courseName
        // Tapping the background hides the keyboard if any view in the activity has focus.
        requireView().findViewById<CoordinatorLayout>(R.id.req_call_root_cl).setOnClickListener {
            if (requireActivity().currentFocus != null) {
                val view: View? = requireActivity().currentFocus
                imm.hideSoftInputFromWindow(view?.applicationWindowToken, 0)
            }
        }

        if(isSkillCourse)
        requireView().findViewById<MaterialCardView>(R.id.select_icon_mcv)?.visibility = View.GONE


        // The listener is never removed, so the sheet is re-expanded on every layout pass of this
        // view.
        view?.viewTreeObserver?.addOnGlobalLayoutListener {
            expandBottomSheet()
        }
        // The typed text is saved to mobileNumber and validated; the validNumber or invalidNumber
        // observer continues the flow.
        requireView().findViewById<MaterialButton>(R.id.request_a_call_button).setOnClickListener {
            mobileNumber = requireView().findViewById<EditText>(R.id.mobile_number_et).text.toString()
            viewModel.validateMobileNumber(mobileNumber)
        }

        requireView().findViewById<TextView>(R.id.not_interested_tv).setOnClickListener {
            // Finishes the whole host activity, not just this sheet.
            activity?.finish()
        }

        requireView().findViewById<ImageView>(R.id.close_dialog).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Clears the background of the sheet's container so only the inflated layout's own background
     * shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireView().parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a dialog theme from the resource module to this sheet.
        setStyle(STYLE_NORMAL, com.dornerio.tbapp.resource_module.R.style.DialogStyleWithEditText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.request_a_call_2_fragment, container, false)
    }
}
