/*
 * Shows a test's instructions before an attempt and gates the start on a language choice and on
 * the optional-section choices. onViewCreated runs init, which reads the arguments, builds the
 * instruction list, binds the activity-scoped TestSharedViewModel and TestAttemptSharedViewModel,
 * subscribes to their LiveData and wires the clicks; then fetchInstructions asks the view model
 * for the instructions. A successful result appends a declaration entry, fills the list, and uses
 * the repository to decide whether a language picker and an optional-section grid appear. A
 * language pick reaches onEventMainThread through EventBus, which is registered only between
 * onStart and onStop, and agree-and-continue either posts the section choices or marks selection
 * done directly.
 */
package app.testinstructions

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import chooselanguage.ChooseLanguageBottomSheet
import app.common.ToastUtils
import app.common.ViewUtils
import app.common.setDebouncedClickListener
import app.databinding.FragmentTestInstructionsBinding
import app.testattempt.TestAttemptSharedViewModel
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.pyp_submodule.pdfviewer.PreviousYearPaperPDFActivity
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.test.TestSharedViewModel
import com.dornerio.tbapp.test.R as TestR
import com.dornerio.tbapp.ui.R as UiR
import de.greenrobot.event.EventBus

class TestInstructionsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read by every UI method, so nothing that touches it may run
     * before the view exists.
     */
    private lateinit var binding: FragmentTestInstructionsBinding
    /**
     * Both view models come from the activity's ViewModelProvider in initViewModel, so their state
     * is shared with anything else scoped to the same activity.
     */
    private lateinit var viewModel: TestSharedViewModel
    private lateinit var testAttemptSharedViewModel: TestAttemptSharedViewModel

    /**
     * Stays empty if the test_id argument is missing, and is passed unchanged to
     * getTestInstructions and postSyviVikResponse.
     */
    private var testId: String = ""
    /**
     * Remains null unless newInstance received a non-null pdfId, and showPdfOption needs it to be
     * set.
     */
    private var pdfId: String? = null
    /**
     * Filled from the isAnalysisAvailable parameter of newInstance, stored under the
     * is_pdf_available key.
     */
    private var isPdfAvailable = false
    private var isFromPyp = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The result of the super call is discarded; the returned view is the data-binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding =
            DataBindingUtil.inflate(
                inflater,
                TestR.layout.fragment_test_instructions,
                container,
                false
            )
        return binding.root
    }

    /**
     * Order matters: arguments come first because later steps read testId and the flags, the list
     * adapter must exist before any result reaches handleSuccess, and initViewModel must run
     * before observeViewModel and setupClickListeners, which read the lateinit view models and
     * would throw otherwise.
     */
    private fun init() {
        readArguments()
        setupInstructionsList()
        initViewModel()
        observeViewModel()
        setupClickListeners()
    }

    /**
     * All three conditions must hold: opened from pyp, PDF available, and pdfId present. With
     * isFromPyp true but pdfId null, the container keeps its layout visibility. It is called from
     * handleSuccess, so the option appears only after the instructions load.
     */
    private fun showPdfOption() {
        if (isFromPyp.not() || isPdfAvailable.not() || pdfId == null) return

        binding.pdfLayout.pdfContainer.isVisible = true

        binding.pdfLayout.pdfContainer.setOnClickListener {
            // The assertion relies on pdfId still holding the value checked before the listener
            // was set; finishing the activity removes this screen along with its host.
            PreviousYearPaperPDFActivity.startFromAnalysis(requireContext(), pdfId!!, false)
            requireActivity().finish()
        }
    }

    private fun readArguments() {
        arguments?.let {
            // A missing test_id keeps the empty default instead of overwriting it.
            it.getString("test_id")?.let { id ->
                testId = id
            }
            // When the key is absent, pdfId keeps its null default.
            if (it.containsKey("pdf_id")) {
                pdfId = it.getString("pdf_id")
            }
            isPdfAvailable = it.getBoolean("is_pdf_available", false)
            isFromPyp = it.getBoolean("is_from_pyp")
        }
    }

    /**
     * Created only in updateLanguageAndSections when the repository reports optional sections; the
     * isInitialized checks elsewhere use it to tell whether this test has an optional-section
     * grid.
     */
    private lateinit var optionalSectionsAdapter: TestInstructionsAdapter

    private fun setupClickListeners() {
        binding.selectLanguageCv.setDebouncedClickListener {
            val bundle = Bundle().apply {
                // selectedLanguages is filled only when the repository offers more than one
                // language, so with one or no language the sheet receives an empty list.
                putStringArrayList("LanguageInfo", selectedLanguages)
                putBoolean(
                    "HideNavigation",
                    viewModel.testRepository.shouldHideNavigation()
                )
                // SelectedLanguage is left out of the bundle entirely while nothing has been
                // chosen yet.
                if (viewModel.selectedLang.isNotEmpty()) {
                    putString(
                        "SelectedLanguage",
                        viewModel.selectedLang
                    )
                }

                putString("ScreenName", "Instruction")
            }
            val chooseLangFragment = ChooseLanguageBottomSheet.newInstance(bundle)
            chooseLangFragment.show(
                childFragmentManager,
                "ChooseLanguageBottomSheetFragment"
            )
        }


        // For example, with three optional sections in the repository and two chosen in
        // syviVikResponse, 2 != 3 blocks the tap. An empty selectedLanguages list never blocks on
        // language.
        binding.agreeAndContinueMb.setDebouncedClickListener {

            // A language must be picked when several exist, and every optional section must be chosen
            if ((selectedLanguages.isEmpty().not() && viewModel.selectedLang.isEmpty()) ||
                viewModel.syviVikResponse.optionalSections.size != viewModel.testRepository.syviVikList().size
            ) {
                // Flagging every section and refreshing the grid lets its adapter mark the
                // unchosen ones; this happens only when the grid exists.
                if (::optionalSectionsAdapter.isInitialized) {
                    for (section in viewModel.testRepository.syviVikList()) {
                        section.agreeAndContinueClicked = true
                    }
                    optionalSectionsAdapter.notifyDataSetChanged()
                }
                // A red border marks a missing language; otherwise the border is reset, and a
                // getTheme() value of 0 picks bg_dark_blue while any other value picks
                // bg_white_border.
                if (selectedLanguages.isNotEmpty() && viewModel.selectedLang.isEmpty()) {
                    binding.selectLanguageCv.setBackgroundResource(R.drawable.bg_red_border)
                } else {
                    binding.selectLanguageCv.setBackgroundResource(
                        if (MySharedPreferences.getTheme() == 0) R.drawable.bg_dark_blue
                        else R.drawable.bg_white_border
                    )
                }
                // The language message appears only when the picker is in use and nothing is
                // chosen; every other blocked case shows the section message.
                if (selectedLanguages.isEmpty().not()) {
                    if (viewModel.selectedLang.isEmpty()) {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.pls_choose_lang)
                        )
                    } else {
                        ToastUtils.showToast(
                            requireContext(),
                            getString(R.string.pls_choose_section)
                        )
                    }
                } else {
                    ToastUtils.showToast(
                        requireContext(),
                        getString(R.string.pls_choose_section)
                    )
                }
                // Vibrates for 500 ms, using VibrationEffect on API 26 and above and the
                // deprecated long overload below it.
                val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(
                        VibrationEffect.createOneShot(
                            500,
                            VibrationEffect.DEFAULT_AMPLITUDE
                        )
                    )
                } else {
                    @Suppress("DEPRECATION")
                    vibrator.vibrate(500)
                }
                // Returns without posting anything, so the user stays here to fix the choices.
                return@setDebouncedClickListener
            }

            // With optional sections, the choices go to the server, and completion arrives through
            // syviVikResult and onAgreeSuccess. Without them, selection is flagged locally and
            // loading starts at once.
            if (::optionalSectionsAdapter.isInitialized) {
                viewModel.postSyviVikResponse(testId)
            } else {
                viewModel.sectionSelected.value = true
                testAttemptSharedViewModel.loadingLiveData.value = true
            }
        }
    }

    /**
     * The result arrives through instructionsResult, so observeViewModel must already be attached,
     * which init ensures.
     */
    private fun fetchInstructions() {
        viewModel.getTestInstructions(testId)
    }

    private fun setupInstructionsList() {
        // A vertical list whose adapter is assigned here, before any result can reach
        // handleSuccess.
        binding.instructionsRv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter = TestInstructionsAdapter()
        binding.instructionsRv.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.instructionsResult.observe(viewLifecycleOwner) {
            handleInstructionsResult(it)
        }
        // Refreshes the grid only if it exists and the new list has items; null and empty
        // emissions are ignored.
        viewModel.instructionSections.observe(viewLifecycleOwner) {
            if (::optionalSectionsAdapter.isInitialized) {
                if (it.isNullOrEmpty().not()) {
                    optionalSectionsAdapter.notifyDataSetChanged()
                }
            }
        }
        viewModel.syviVikResult.observe(viewLifecycleOwner) {
            handleSyviVikResult(it)
        }
    }

    /**
     * Loading shows the progress container, Success hands the selection state to the attempt view
     * model, and Error hides loading and asks the user to choose again.
     */
    private fun handleSyviVikResult(it: RequestResult<out Any>) {
        when (it) {
            is RequestResult.Loading -> showProgressBar()

            is RequestResult.Success -> onAgreeSuccess()

            is RequestResult.Error -> onError()
        }
    }

    private fun onError() {
        // hideLoading also makes the instruction list visible again.
        hideLoading()
        ToastUtils.showToast(requireContext(), "An unexpected error occurred, " + "Please select your choices and try again.")
    }

    private fun showProgressBar() {
        // Looks the container up by id instead of through binding, and does nothing if the view is
        // gone.
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
    }

    private fun onAgreeSuccess() {
        // sectionSelected is set first, then the scholarship info from getSelectionState, then the
        // loading flag.
        viewModel.sectionSelected.value = true
        testAttemptSharedViewModel.setScholarshipTestInfo(viewModel.getSelectionState())
        testAttemptSharedViewModel.loadingLiveData.value = true
    }

    private fun handleInstructionsResult(it: RequestResult<out Any>) {
        when (it) {
            is RequestResult.Loading -> onLoadingState()

            is RequestResult.Success -> handleSuccess(it)

            is RequestResult.Error -> handleError(it)
        }
    }

    private fun handleError(it: RequestResult.Error<out Any>) {
        val error = it.error
        // Connectivity is checked when the error arrives: with a network the failure is treated as
        // a server error, and without one the no-network state is shown.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    private fun onLoadingState() {
        showLoading()
    }

    private lateinit var adapter: TestInstructionsAdapter
    /**
     * Replaced by the repository's language list only when it has more than one language.
     */
    private var selectedLanguages = arrayListOf<String>()

    private fun handleSuccess(it: RequestResult.Success<out Any>) {
        // The cast expects the Success data to be a mutable list, and the declaration is appended
        // to that same list object. For example, 5 instructions become 6 items, with the
        // declaration last.
        @Suppress("UNCHECKED_CAST")
        val instructionArray = it.data as MutableList<Any>

        showPdfOption()

        val testDeclaration = requireContext().getString(R.string.test_declaration)
        instructionArray.add(TestInstructionInfo(testDeclaration))
        adapter.submitList(instructionArray)
        updateLanguageAndSections()
        hideLoading()
    }

    /**
     * More than one language shows the picker and leaves the button as it is until a choice is
     * made. Exactly one language is auto-selected, enables the button and hides the picker. No
     * languages enables the button and leaves the picker's visibility untouched.
     */
    private fun updateLanguageAndSections() {
        binding.agreeAndContinueMb.visibility = View.VISIBLE

        val languages = viewModel.testRepository.languages()
        if (languages.isNotEmpty()) {
            if (languages.size > 1) {
                binding.selectLanguageCv.visibility = View.VISIBLE
                selectedLanguages = languages
            } else {
                viewModel.selectedLang = languages[0]
                binding.agreeAndContinueMb.isEnabled = true
                binding.agreeAndContinueMb.setBackgroundColor(
                    resources.getColor(R.color.dodger_blue)
                )
                binding.selectLanguageCv.visibility = View.GONE
            }
        } else {
            binding.agreeAndContinueMb.isEnabled = true
            binding.agreeAndContinueMb.setBackgroundColor(
                resources.getColor(R.color.dodger_blue)
            )
        }

        // A two-column grid gets a new adapter on each call. toList copies only the list, so the
        // section objects stay shared with the repository, and agreeAndContinueClicked flags set
        // later show after notifyDataSetChanged.
        if (viewModel.testRepository.hasOptionalSections()) {
            viewModel.testRepository.syviVikList()
            val optionalSections = viewModel.testRepository.syviVikList()
            binding.optionalSectionsRv.visibility = View.VISIBLE
            binding.optionalSectionsRv.layoutManager = GridLayoutManager(requireContext(), 2)
            optionalSectionsAdapter = TestInstructionsAdapter()
            binding.optionalSectionsRv.adapter = optionalSectionsAdapter

            optionalSectionsAdapter.submitList(optionalSections.toList<Any>())
        }
    }

    private fun onServerError(error: Throwable) {
        // Hides loading and the no-network state before showing the error state, and takes the
        // message text from NetworkUtils.
        binding.loadingView.visibility = View.GONE
        binding.emptyStateNoNetwork.root.visibility = View.GONE
        binding.emptyStateError.root.visibility = View.VISIBLE
        ViewUtils.setUpEmptyState(view?.findViewById<View>(UiR.id.empty_state_error_container))

        val errorMessage: String =
            NetworkUtils.getErrorMessage(requireContext(), error)
        MessageHelper.showError(requireContext(), errorMessage)
    }

    private fun onNetworkError(error: Throwable) {
        error.printStackTrace()
        // Uses container ids rather than binding, and also hides the progress container that
        // showProgressBar may have shown.
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.setUpEmptyState(view?.findViewById<View>(UiR.id.empty_state_no_network_container))
        MessageHelper.showError(requireContext(), getString(R.string.network_not_found))
    }

    private fun hideLoading() {
        // hideLoading and showLoading each show either the loader or the list, and both always
        // hide the two empty states.
        binding.loadingView.visibility = View.GONE
        binding.emptyStateNoNetwork.root.visibility = View.GONE
        binding.emptyStateError.root.visibility = View.GONE
        binding.instructionsRv.visibility = View.VISIBLE
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.emptyStateNoNetwork.root.visibility = View.GONE
        binding.emptyStateError.root.visibility = View.GONE
        binding.instructionsRv.visibility = View.GONE
    }

    private fun initViewModel() {
        // Activity scope makes both view models outlive this fragment and be shared across the
        // attempt flow.
        val parentViewModel: ViewModelProvider = ViewModelProvider(requireActivity())
        viewModel = parentViewModel[TestSharedViewModel::class.java]
        testAttemptSharedViewModel = parentViewModel[TestAttemptSharedViewModel::class.java]
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread on the main thread. Only the first element
     * of the pair is used as the language; the choice enables the button, bolds the label, resets
     * the border and is published to the attempt view model.
     */
    fun onEventMainThread(response: Pair<String, String>) {
        viewModel.selectedLang = response.first
        binding.selectedLanguageTv.text = viewModel.selectedLang
        binding.agreeAndContinueMb.isEnabled = true
        binding.agreeAndContinueMb.setBackgroundColor(
            resources.getColor(R.color.dodger_blue)
        )
        binding.selectedLanguageTv.setTypeface(binding.selectedLanguageTv.typeface, Typeface.BOLD)
        binding.selectLanguageCv.setBackgroundResource(
            if (MySharedPreferences.getTheme() == 0) R.drawable.bg_dark_blue
            else R.drawable.bg_white_border
        )
        testAttemptSharedViewModel.getSelectedLanguage().value = response.first
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check prevents a duplicate registration if onStart runs while still
        // registered.
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering in onStop means no language events are delivered while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must finish before the fetch so that the observers and the adapter are ready for
        // the result.
        init()
        fetchInstructions()
    }

    companion object {
        /**
         * Builds the bundle that readArguments expects; pdf_id is stored only when non-null, so
         * its containsKey check fails for a null pdfId.
         */
        fun newInstance(
            testId: String,
            isFromPyp: Boolean,
            pdfId: String?,
            isAnalysisAvailable: Boolean,
        ) = TestInstructionsFragment().apply {
            arguments = Bundle().apply {
                putString("test_id", testId)
                putBoolean("is_from_pyp", isFromPyp)
                putBoolean("is_pdf_available", isAnalysisAvailable)
                pdfId?.let {
                    putString("pdf_id", pdfId)
                }
            }
        }
    }
}
