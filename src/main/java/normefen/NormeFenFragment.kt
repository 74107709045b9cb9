/*
 * Shows a quiz overview screen and starts the quiz, either when the user taps start or when a
 * short countdown runs out. When the view is created, the fragment registers observers on a
 * TestAttemptSharedViewModel scoped to the activity and a CountDownTimerViewModel scoped to the
 * fragment, then asks the shared model to load the data. Each RequestResult that arrives on
 * normeFenResult moves the screen into the loading, no-network, server-error or details state. On
 * success, the number of offered languages decides whether the countdown starts, and a finished
 * countdown or a valid start tap calls getStateData. Opening the language sheet or tapping cancel
 * stops the timer and the progress animation.
 */
package normefen

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import animation.ProgressBarAnimation
import bindings.LiveCourseNotesDownloadViewModel
import chooselanguage.ChooseLanguageBottomSheet
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.tests.testQuizRevamped.NormeFenData
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.test.CountDownTimerViewModel
import app.common.ToastUtils
import app.common.ViewUtils
import common.setDebouncedClickListener
import java.util.concurrent.TimeUnit
import app.ui.messages.MessageHelper
import app.testattempt.TestAttemptSharedViewModel

class NormeFenFragment : BaseFragment() {

    companion object {
        fun newInstance() = NormeFenFragment()
    }

    /**
     * Assigned in onCreateView, and every view access in the other methods relies on it being set.
     */
    private lateinit var binding: LiveCourseNotesDownloadViewModel
    /**
     * Copied from the most recent successful result, so updateCountdownText picks the matching
     * prefix.
     */
    private var resumingTest: Boolean = false
    /**
     * Scoped to the activity, so the load result and the selected language outlive this fragment's
     * view.
     */
    private lateinit var testAttemptViewModel: TestAttemptSharedViewModel
    private lateinit var countDownViewModel: CountDownTimerViewModel
    /**
     * Stays null until the first countdown starts, which is why cancelAutoStart cancels it with a
     * safe call.
     */
    private var progressAnimation: ProgressBarAnimation? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.test.R.layout.fragment_quiz_overview,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init must run before fetchNormeFen because the lateinit view models are assigned there,
        // and touching them earlier throws UninitializedPropertyAccessException.
        init()

        fetchNormeFen()
    }

    private fun init() {
        initViewModel()
        initObservers()
        initNetworkContainer()
    }

    private fun fetchNormeFen() {
        testAttemptViewModel.loadNormeFen()
    }

    private fun initViewModel() {
        testAttemptViewModel = ViewModelProvider(requireActivity()).get(TestAttemptSharedViewModel::class.java)
        countDownViewModel = ViewModelProvider(this).get(CountDownTimerViewModel::class.java)
    }

    private fun initObservers() {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again when the view is recreated.
        testAttemptViewModel.normeFenResult.observe(
            viewLifecycleOwner, ::onRequestResult
        )

        testAttemptViewModel.getSelectedLanguage().observe(viewLifecycleOwner, ::showSelectedLanguage)

        countDownViewModel.remainingLive.observe(viewLifecycleOwner, ::updateCountdownText)

        // Nothing filters the emitted value, so any emission from finishedLive moves on to the
        // quiz state.
        countDownViewModel.finishedLive.observe(viewLifecycleOwner, ::onLanguageSelected)
    }

    private fun onRequestResult(requestResult: RequestResult<*>) {
        handleResult(requestResult)
    }

    /**
     * Every emission of the language also tints the start button, and a null value simply clears
     * the label.
     */
    private fun showSelectedLanguage(selLang: String?) {
        binding.startQuizMb.backgroundTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dodger_blue)
        binding.selectedLanguageTv.text = selLang
    }

    /**
     * For example, a value of 2 while resuming gives "Resuming Quiz in 2", and a null value prints
     * "null".
     */
    private fun updateCountdownText(countDownText: Long?) {
        binding.autoStartTv.text =
            (if (resumingTest) "Resuming Quiz in " else "Starting Quiz in ") + countDownText
    }

    /**
     * The finished flag is never read, so any value, including false or null, calls getStateData.
     */
    private fun onLanguageSelected(finished: Boolean?) {
        testAttemptViewModel.getStateData("source_quiz_overview_fragment")
    }

    private fun initNetworkContainer() {
        // Both retry buttons reload through the same path, and the new result comes back through
        // the normeFenResult observer.
        binding.noNetworkState.retry.setDebouncedClickListener {
            retry()
        }
        binding.errorState.retry.setDebouncedClickListener {
            retry()
        }
    }

    private fun handleResult(requestResult: RequestResult<*>) {

        when (requestResult) {
            is RequestResult.Loading -> onLoading()
            is RequestResult.Success -> handleSuccess(requestResult)
            is RequestResult.Error -> handleError(requestResult)
        }
    }

    private fun handleError(requestResult: RequestResult.Error<*>) {
        val exception = requestResult.error
        // Connectivity is checked when the error is handled, so any failure seen while a network
        // is available is shown as a server error.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(exception)
        } else {
            onNetworkError(exception)
        }
    }

    private fun onNetworkError(exception: Throwable) {
        exception.printStackTrace()
        binding.loadingProgress.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.VISIBLE
        binding.errorState.root.visibility = View.GONE
        ViewUtils.showStateAnimation(binding.noNetworkState.stateAnimation)
        MessageHelper.showError(
            requireContext(),
            getString(R.string.network_not_found)
        )
    }

    private fun onLoading() {
        showLoading()
    }

    private fun handleSuccess(requestResult: RequestResult.Success<*>) {
        // Throws ClassCastException if the success data is of another type.
        val result = requestResult.data as NormeFenData
        binding.quizDetailsLayout.visibility = View.VISIBLE
        if (result.isLive)
            binding.liveTag.visibility = View.VISIBLE
        binding.quizNameTv.text = result.quizName
        binding.quizNameTv.visibility = View.VISIBLE
        binding.quizDetailsHeader.visibility = View.VISIBLE
        binding.questionsLabelTv.visibility = View.VISIBLE
        binding.questionsCountTv.text = result.questionCount.toString()
        binding.questionsCountTv.visibility = View.VISIBLE
        binding.marksLabelTv.visibility = View.VISIBLE
        binding.marksTv.text = result.marks.toString()
        binding.marksTv.visibility = View.VISIBLE
        binding.timeLabelTv.visibility = View.VISIBLE
        binding.timeTv.text = result.time.toString()
        binding.timeTv.visibility = View.VISIBLE
        binding.quizDetailsFooter.visibility = View.VISIBLE

        // Saved before any countdown starts, so the tick text uses the right prefix.
        resumingTest = result.resumingTest

        // When resuming, a non-blank recorded language is restored. The multi-language branch
        // below assigns it again.
        if (result.resumingTest)
            if (!result.lastAttemptedQuizLanguage.isBlank())
                testAttemptViewModel.getSelectedLanguage().value = result.lastAttemptedQuizLanguage

        // For example, with languages English and Hindi, no last language and a saved preference
        // of Hindi, Hindi is selected and the countdown starts. With a preference of Tamil,
        // nothing is selected and the user has to pick a language.
        if (result.languageInfo.size > 1) {
            binding.selectLanguageCv.visibility = View.VISIBLE

            if (result.lastAttemptedQuizLanguage.isBlank()) {
                MySharedPreferences.getPreferredQuizLang()?.let {
                    if (!it.isBlank() && it in result.languageInfo) {
                        testAttemptViewModel.getSelectedLanguage().value = it
                        binding.selectedLanguageTv.text = it
                        // This flag is set only on the preferred-language path, not on the other
                        // countdown paths.
                        testAttemptViewModel.submitInProgress = true
                        startAutoStartCountdown(result.resumingTest)
                    }
                }
            } else {
                testAttemptViewModel.getSelectedLanguage().value = result.lastAttemptedQuizLanguage
                startAutoStartCountdown(result.resumingTest)
            }
        } else if (result.languageInfo.size == 1) {
            // With exactly one language, it is chosen without asking.
            testAttemptViewModel.getSelectedLanguage().value = result.languageInfo[0]
            startAutoStartCountdown(result.resumingTest)
        } else {
            // With an empty list, no language is set, but the countdown still starts.
            binding.startQuizMb.backgroundTintList = AppCompatResources.getColorStateList(requireContext(), R.color.dodger_blue)
            startAutoStartCountdown(result.resumingTest)
        }

        binding.startQuizMb.visibility = View.VISIBLE
        // quizCTA is used as a string resource id.
        binding.startQuizMb.text = getString(result.quizCTA)

        // The click listeners are replaced on each success, so they always capture the latest
        // language list.
        setupLanguageSelection(result.languageInfo)
        hideLoading()
    }


    /**
     * Clears all three status views. The details stay visible.
     */
    private fun hideLoading() {
        binding.loadingProgress.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
    }

    private fun showLoading() {
        binding.loadingProgress.visibility = View.VISIBLE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
    }

    private fun onServerError(exception: Throwable) {
        binding.loadingProgress.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.VISIBLE
        ViewUtils.showStateAnimation(binding.errorState.stateAnimation)
        val errMsg = NetworkUtils.getErrorMessage(requireContext(), exception)
        MessageHelper.showError(requireContext(), errMsg)
    }

    private fun retry() {
        fetchNormeFen()
    }

    /**
     * Undoes startAutoStartCountdown: it stops the timer, hides the progress, text and cancel
     * views, and shows the start button again.
     */
    private fun cancelAutoStart() {
        countDownViewModel.stopTimer()
        progressAnimation?.cancel()
        binding.autoStartProgress.visibility = View.GONE
        binding.autoStartTv.visibility = View.GONE
        binding.cancelAutoStart.visibility = View.GONE
        binding.startQuizMb.visibility = View.VISIBLE
    }

    private fun startAutoStartCountdown(resuming: Boolean) {
        binding.autoStartProgress.visibility = View.VISIBLE
        if (resuming)
            // The text is set to 3 up front, so the label is filled before the first tick arrives.
            binding.autoStartTv.text = "Resuming Quiz in 3"
        else binding.autoStartTv.text = "Starting Quiz in 3"
        binding.autoStartTv.visibility = View.VISIBLE
        binding.cancelAutoStart.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the button keeps its space in the layout while hidden.
        binding.startQuizMb.visibility = View.INVISIBLE
        // Taps on the countdown text do nothing
        binding.autoStartTv.setDebouncedClickListener { }

        countDownViewModel.startCountDown(3, 3, TimeUnit.SECONDS)

        // The bar fills from 0 to 100 over 4000 ms, and the instance is kept so it can be
        // cancelled.
        progressAnimation = ProgressBarAnimation(binding.autoStartProgress, 0.0f, 100.0f).apply { duration = 4000 }

        binding.autoStartProgress.startAnimation(progressAnimation)
    }

    private fun setupLanguageSelection(languageInfo: List<String>) {
        binding.selectLanguageCv.setDebouncedClickListener {
            val args = Bundle()
            args.putStringArrayList("LanguageInfo", languageInfo as ArrayList<String>?)
            args.putString("SelectedLanguage", testAttemptViewModel.getSelectedLanguageValue())
            args.putBoolean("HideNavigation", false)
            args.putBoolean("preferred_lang", true)
            ChooseLanguageBottomSheet.newInstance(args)
                .show(childFragmentManager, "ChooseLanguageBottomSheetFragment")
            // Opening the sheet cancels the countdown, so it cannot start the quiz before a
            // language is picked.
            cancelAutoStart()
        }

        binding.startQuizMb.setDebouncedClickListener {
            // Starting is blocked only when no language is set and more than one is offered. With
            // zero or one language, the start goes ahead even if the value is blank.
            if (testAttemptViewModel.getSelectedLanguage().value.isNullOrBlank() &&
                languageInfo.size > 1
            ) {
                val vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

                // VibrationEffect exists from API 26. Older devices use the deprecated duration
                // overload, 500 ms in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(500)
                }

                ToastUtils.showToast(requireContext(), getString(R.string.pls_choose_lang))
            } else {
                testAttemptViewModel.getStateData("source_quiz_overview_fragment")
            }
        }

        // Cancelling leaves the selected language as it is. Only the timer and the countdown views
        // are reset.
        binding.cancelAutoStart.setDebouncedClickListener {
            cancelAutoStart()
        }
    }
}
