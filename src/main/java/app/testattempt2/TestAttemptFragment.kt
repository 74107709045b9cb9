/*
 * Runs one test attempt screen: it loads the question ids, pages through them in a ViewPager2,
 * maps section tabs to pages and drives the section countdown timer. Most state lives in two
 * activity-scoped view models; this fragment reacts to their LiveData and calls back into them as
 * the user moves between questions and sections. Data flows from loadQuestionsData through
 * handleResult into populateScreen, whose setup order matters. After that, every page or section
 * move saves the response time of the question just left and syncs it. Sectional submits rebuild
 * the pager around the next section.
 */
package app.testattempt2

import com.dornerio.tbapp.revampedTest.fragments.test.navFrag.TestAttemptNavigationFragment
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import attemptbinding.FragmentTestAttemptVpBinding
import app.testsubmit.SubmitConfirmationDialog
import app.testattempt.TestAttemptSharedViewModel
import chooselanguage.ChooseLanguageBottomSheet
import com.google.android.material.tabs.TabLayout
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base_question.CalculatorController
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.tests.TestPromotionBundle
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestPromotionRouter
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import livedataext.distinctLiveData
import app.ui.messages.MessageHelper
import pausetest.PauseTestDialog
import question.attempt.QuestionAttemptFragment
import questionpager.QuestionPagerAdapter
import ui.testsubmission.TestSubmissionAnimationDialog
import testinstructions.TestInstructionDialog
import app.common.ToastUtils
import app.common.ViewUtils
import app.common.setOnSafeClickListener
import zoomcontent.ZoomTestContentDialog
import java.util.Date
import java.util.concurrent.TimeUnit

class TestAttemptFragment : BaseFragment() {

    /**
     * Public so a caller can check whether the view exists; onBackPressed checks
     * ::binding.isInitialized before using it.
     */
    lateinit var binding: FragmentTestAttemptVpBinding
    private lateinit var testAttemptSharedViewModel: TestAttemptSharedViewModel
    private lateinit var countDownTimerViewModel: CountDownTimerViewModel
    /**
     * Total duration in seconds of the section being timed. It is passed as the timer's full
     * length, and onStop reuses it when re-arming the timer.
     */
    private var duration = 0L
    /**
     * One-shot flag set just before a sectional submit rebuilds the pager. The next selectSection
     * call in a sectional-submit mode clears it and returns without forcing the tab back to the
     * current section.
     */
    private var skipPageChange = false
    private lateinit var adapter: QuestionPagerAdapter
    /**
     * Set before a page change made in code, so onPageSelected skips its bookkeeping once and
     * clears the flag; the caller does that work itself.
     */
    private var programmaticPageChange = false
    /**
     * Every question id of the test, in order, as delivered by the load result.
     */
    private var questionIds: List<String> = ArrayList()
    /**
     * The ids actually shown in the pager: all of questionIds, or one section's slice. Pager
     * positions, previousPosition and navigation indexes all index into this list, not into
     * questionIds.
     */
    private var currentQuestionIds: List<String> = ArrayList()
    /**
     * Pager position of the question shown before the current one, or -1 when no page has been
     * tracked yet. At -1 no response time is saved and no sync is made.
     */
    private var previousPosition = -1

    companion object {
        fun newInstance(): TestAttemptFragment {
            return TestAttemptFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated through data binding; every view access in this class goes
        // through binding.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_test_attempt_vp, container,
            false
        )
        // On recreation the fragment manager restores the child it already had, so adding the
        // navigation fragment again would stack a second copy in navFragment.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.navFragment, TestAttemptNavigationFragment()).commit()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // countDownTimerViewModel is already set here, because onViewCreated (which runs init)
        // always precedes onResume. The timer restarts from the remaining milliseconds it kept
        // when it was stopped.
        countDownTimerViewModel.restart(countDownTimerViewModel.remainInMillis - 1, countDownTimerViewModel.timeInterval, TimeUnit.SECONDS)
    }
    override fun onStop() {
        super.onStop()
        // Re-arms the timer with the last remaining value and the section duration, then stops it,
        // so the countdown pauses while the screen is not visible. If no value was ever emitted,
        // only the stop runs.
        val remainingTime = countDownTimerViewModel.remainingLive.value
        remainingTime?.let {
            countDownTimerViewModel.initTimer(
                remainingTime,
                duration,
                TimeUnit.SECONDS
            )
        }
        countDownTimerViewModel.stopTimer()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        fetchTestAttempt()
    }

    /**
     * Called by the host on back. Once questions are loaded, a pause dialog is shown for the
     * current question's section instead of leaving; before that, the activity just finishes.
     */
    fun onBackPressed() {
        if (::binding.isInitialized && questionIds.size > 0) {
            // Fetch the current question details
            val currentQuestion = testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[binding.vp.currentItem])
            if (currentQuestion != null) {
                val currentSectionNumber = currentQuestion.sectionNumber
                PauseTestDialog.newInstance(currentSectionNumber, false).show(childFragmentManager, "PauseTestFragment")
            }
        } else {
            activity?.finish()
        }
    }

    private fun init() {
        initViewModel()
        observeViewModels()
        initNetworkContainer()
    }

    private fun initNetworkContainer() {
        binding.noNetworkState.retry.setOnSafeClickListener {
            retry()
        }
        binding.errorState.retry.setOnSafeClickListener {
            retry()
        }
    }

    private fun initViewModel() {
        // Both view models are scoped to the activity, so any fragment of that activity asking for
        // them gets the same instances and the same test state.
        testAttemptSharedViewModel =
            ViewModelProvider(requireActivity()).get(TestAttemptSharedViewModel::class.java)
        countDownTimerViewModel =
            ViewModelProvider(requireActivity()).get(CountDownTimerViewModel::class.java)
    }

    private fun observeViewModels() {
        // Loading, success and error of the question load all arrive here; see handleResult.
        testAttemptSharedViewModel.loadQuestionsResult.observe(
            viewLifecycleOwner
        ) { requestResult: RequestResult<*> ->
            handleResult(requestResult)
        }
        countDownTimerViewModel.timerText.observe(
            viewLifecycleOwner
        ) { formattedTime: String? ->
            binding.toolbar.tviewTime.text = formattedTime
        }

        // Each emitted percentage updates the toolbar progress bar.
        countDownTimerViewModel.progressLive.observe(
            viewLifecycleOwner
        ) { progress: Int? -> binding.toolbar.timerProgress.progress = progress!! }

        distinctLiveData(
            testAttemptSharedViewModel.getSelectedLanguage()
        ).observe(viewLifecycleOwner) {
            // A language change asks the view model to fetch the response for the newly selected
            // language.
            testAttemptSharedViewModel.fetchSelectedLangResponse()
        }
        // Any emission of the finished flag submits, whatever its value.
        countDownTimerViewModel.finishedLive.observe(
            viewLifecycleOwner
        ) { finished: Boolean ->
            submitTest()
        }
        // Once a sync result arrives, the activity is closed.
        testAttemptSharedViewModel.syncResultLiveData.observe(
            viewLifecycleOwner
        ) { resp: PostQuestionSyncResponse? -> activity?.finish() }
        // Indexes emitted here are pager positions within currentQuestionIds, for example a
        // question picked in the side drawer, which is closed first.
        testAttemptSharedViewModel.progressLiveData.observe(
            viewLifecycleOwner
        ) { questionIndex: Int ->
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            navigateToQuestion(questionIndex)
        }

        testAttemptSharedViewModel.getStateResult().observe(
            viewLifecycleOwner
        ) { result ->
            if (result is RequestResult.Success<*>) {
                // Resuming from the resume dialog restarts the countdown. It runs from the view
                // model's remaining time against the current question's section duration; both
                // fall back to 0 when the question or the section is unknown.
                if (result.data == "source_resume_dialog_screen") {
                    val currentQuestion =
                        testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[binding.vp.currentItem])
                    duration = (testAttemptSharedViewModel.getSectionDuration(
                        currentQuestion?.sectionNumber ?: 0
                    ) ?: 0).toLong()
                    countDownTimerViewModel.startCountDown(
                        testAttemptSharedViewModel.getRemTime().toLong(),
                        duration,
                        TimeUnit.SECONDS
                    )
                }
            }
        }

        testAttemptSharedViewModel.submitSuccessLiveData.observe(
            viewLifecycleOwner
        ) { isSuccess ->
            openResultScreen()
        }
        // The finished flag here opens the instructions dialog, not a submit.
        testAttemptSharedViewModel.finishedLiveData.observe(
            viewLifecycleOwner
        ) { isSuccess ->
            showInstructionsDialog()
        }

        testAttemptSharedViewModel.imageClickLiveData.observe(
            viewLifecycleOwner
        ) { imageClickLiveData ->
            val currentQuestion =
                testAttemptSharedViewModel.getQuestionDetails(
                    testAttemptSharedViewModel.currentQuestionId
                )
            // With no current question the zoom dialog shows an empty string.
            val questionText = currentQuestion?.questionValue ?: ""
            val dialogHelper = ZoomTestContentDialog.newInstance(questionText, false)
            dialogHelper.show(childFragmentManager, "ZoomTestContentDialogFragment")
        }

        // Submit actions reported by the view model; only "sectionalSubmit" is acted on (see
        // handleSubmitAction).
        testAttemptSharedViewModel.syncTaskLiveData.observe(
            viewLifecycleOwner
        ) {
            handleSubmitAction(it)
        }

        testAttemptSharedViewModel.sectionIndexLiveData.observe(
            viewLifecycleOwner
        ) { tabPosition: Int ->
            selectSection(tabPosition)
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    private fun setupTitle() {
        binding.toolbar.tviewTitle.text = testAttemptSharedViewModel.getTestTitle()
        binding.toolbar.IVTBookmark.visibility = View.GONE
    }

    /**
     * Builds a new adapter each call, holding one QuestionAttemptFragment per id in
     * currentQuestionIds. With isSubmit the slice is the section after the selected tab. Tab
     * positions are zero-based while section numbers are one-based (tabs are picked with
     * sectionNumber - 1), so tab position 0 plus 2 asks for section 2. Slices use subList, whose
     * end is exclusive: firstQuestionIndex 10 and lastQuestionIndex 19 give subList(10, 20), ten
     * ids. Missing section details give subList(0, 1), one question.
     */
    private fun setupPager(isSubmit: Boolean) {
        adapter = QuestionPagerAdapter(requireActivity())
        if (isSubmit) {
            val sectionDetails = testAttemptSharedViewModel.getSectionDetails(
                binding.tab.selectedTabPosition + 2
            )
            // The old position indexes the previous slice, so it is dropped; the next page change
            // then does not sync an id from the new list at a stale position.
            previousPosition = -1
            currentQuestionIds = questionIds.subList(
                sectionDetails?.firstQuestionIndex ?: 0,
                (sectionDetails?.lastQuestionIndex ?: 0) + 1
            )
        } else {
            // When time is shared and there is no sectional submit, the pager holds the whole
            // test. Otherwise it holds only the section of the current question, whose zero-based
            // index is parseCurrentQuestionSection().first, hence the + 1.
            currentQuestionIds =
                if (testAttemptSharedViewModel.isTimeShared() && !testAttemptSharedViewModel.isSectionalSubmit()) {
                    questionIds
                } else {
                    val sectionDetails = testAttemptSharedViewModel.getSectionDetails(
                        testAttemptSharedViewModel.parseCurrentQuestionSection().first + 1
                    )
                    questionIds.subList(
                        sectionDetails?.firstQuestionIndex ?: 0,
                        (sectionDetails?.lastQuestionIndex ?: 0) + 1
                    )
                }
        }
        for (item in currentQuestionIds) {
            adapter.addFragment(QuestionAttemptFragment.newInstance(item))
        }
        binding.vp.adapter = adapter
        // Keeps up to three pages on each side of the current one created, so nearby question
        // fragments keep their state while swiping.
        binding.vp.offscreenPageLimit = 3
    }

    /**
     * With fewer than two sections the tab row is hidden and no tab is ever selected. The selected
     * position then reads -1, a case submitTest handles.
     */
    private fun setupSectionTabs() {
        if (testAttemptSharedViewModel.getSectionDetailsMap().size < 2) {
            binding.tab.visibility = View.GONE
            restoreTabAndPager()
        } else {
            for ((_, value) in testAttemptSharedViewModel.getSectionDetailsMap()) {
                binding.tab.addTab(binding.tab.newTab().setText(value.name))
            }
            binding.tab.visibility = View.VISIBLE
            restoreTabAndPager()
        }
    }

    /**
     * parseCurrentQuestionSection() gives a pair: the tab (section) index and the pager position
     * to restore. This must run after setupPager, since it indexes currentQuestionIds with the
     * restored position.
     */
    private fun restoreTabAndPager() {
        binding.tab.getTabAt(testAttemptSharedViewModel.parseCurrentQuestionSection().first)?.select()
        binding.vp.currentItem = testAttemptSharedViewModel.parseCurrentQuestionSection().second
        testAttemptSharedViewModel.setCurrentQuestionId(currentQuestionIds[binding.vp.currentItem])
    }

    /**
     * Registered at the end of populateScreen, after the restored page is set, so restoring the
     * first page triggers none of the bookkeeping below.
     */
    private fun registerPageChangeListener() {
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // On a user swipe, the new question is marked as attempted and its section's tab
                // is selected. The question left behind gets its response time saved and is synced
                // before the position is recorded.
                if (!programmaticPageChange) {
                    val ques =
                        testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[position])
                    if (ques != null) {
                        ques.isAttempted = true
                    }
                    val currentQuestion =
                        testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[position])
                    val currentSectionNumber = currentQuestion?.sectionNumber
                    if (currentSectionNumber != null) {
                        // sectionNumber is one-based, so section 1 selects tab 0.
                        binding.tab.getTabAt(currentSectionNumber - 1)?.select()
                        testAttemptSharedViewModel.setCurrentQuestionId(currentQuestionIds[binding.vp.currentItem])

                        if (previousPosition != -1) {
                            testAttemptSharedViewModel
                                .saveResponseTime(currentQuestionIds[previousPosition])
                            testAttemptSharedViewModel.syncQuestion(currentQuestionIds[previousPosition])
                        }
                        previousPosition = position
                        testAttemptSharedViewModel.updateLastVisitedIndex(binding.vp.currentItem, currentQuestionIds[position])
                    }
                } else {
                    programmaticPageChange = false
                }
            }
        })
    }

    /**
     * Added after setupSectionTabs has restored the tab, so that initial selection does not run
     * selectSection.
     */
    private fun registerTabListener() {
        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectSection(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                testAttemptSharedViewModel
                    .getLastVisitedIndex(tab.position + 1)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Handles a section change for each of the four combinations of sectional submit and shared
     * time. In the two sectional-submit modes the user cannot leave the current section by tab.
     * Clicking a later tab asks to submit the section, and the current section's tab is selected
     * again. Selecting the tab that is already selected reports a reselect, which is ignored here.
     */
    private fun selectSection(clickedTabPosition: Int) {
        if (testAttemptSharedViewModel.isSectionalSubmit() &&
            testAttemptSharedViewModel.isTimeShared()
        ) {
            if (skipPageChange) {
                skipPageChange = false
                return
            }

            val currentQuestion =
                testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[binding.vp.currentItem])
            val currentSectionNumber =
                currentQuestion?.sectionNumber?.minus(1) ?: 1

            if (clickedTabPosition > currentSectionNumber) {
                showSectionalSubmitDialog()
            }

            val tab = binding.tab.getTabAt(currentSectionNumber)
            tab?.select()
            return
        }

        if (testAttemptSharedViewModel.isSectionalSubmit() &&
            !testAttemptSharedViewModel.isTimeShared()
        ) {
            if (skipPageChange) {
                skipPageChange = false
                return
            }

            val currentQuestion =
                testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[binding.vp.currentItem])
            val currentSectionNumber =
                currentQuestion?.sectionNumber?.minus(1) ?: 1

            if (clickedTabPosition > currentSectionNumber) {
                showSectionalSubmitDialog()
            }

            val tab = binding.tab.getTabAt(currentSectionNumber)
            tab?.select()
            return
        }

        // Shared time without sectional submit allows free movement. The pager jumps to the last
        // visited question of the clicked section, and the bookkeeping onPageSelected would do is
        // done here instead. The flag set below makes that callback skip it. A section with no
        // last visited index leaves the pager where it is.
        if (!testAttemptSharedViewModel.isSectionalSubmit() &&
            testAttemptSharedViewModel.isTimeShared()
        ) {
            val lastVisitedQuestion = testAttemptSharedViewModel
                .getLastVisitedIndex(clickedTabPosition + 1) ?: return

            programmaticPageChange = true
            navigateToQuestion(lastVisitedQuestion.toInt())

            val question =
                testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[binding.vp.currentItem])
            question?.isAttempted = true

            // Update the tab selection
            val sectionNumber =
                testAttemptSharedViewModel.getQuestionDetails(
                    currentQuestionIds[binding.vp.currentItem]
                )?.sectionNumber ?: return

            binding.tab.getTabAt(sectionNumber - 1)?.select()

            testAttemptSharedViewModel
                .setCurrentQuestionId(
                    currentQuestionIds[binding.vp.currentItem]
                )

            if (previousPosition != -1) {
                testAttemptSharedViewModel
                    .saveResponseTime(
                        currentQuestionIds[previousPosition]
                    )
                testAttemptSharedViewModel
                    .syncQuestion(
                        currentQuestionIds[previousPosition]
                    )
            }

            previousPosition = binding.vp.currentItem
            testAttemptSharedViewModel
                .updateLastVisitedIndex(
                    binding.vp.currentItem,
                    currentQuestionIds[binding.vp.currentItem]
                )
            return
        }

        // With neither option, sections cannot be switched. A toast is shown and the tab of the
        // current question's section is selected again.
        if (!testAttemptSharedViewModel.isSectionalSubmit() &&
            !testAttemptSharedViewModel.isTimeShared()
        ) {
            ToastUtils.showToast(
                requireContext(),
                getString(com.dornerio.tbapp.resource_module.R.string.test_you_cannot_switch_seections)
            )

            val sectionNumber =
                testAttemptSharedViewModel.getQuestionDetails(
                    currentQuestionIds[binding.vp.currentItem]
                )?.sectionNumber

            if (sectionNumber != null) {
                binding.tab.getTabAt(sectionNumber - 1)?.select()
            }
            return
        }
    }

    private fun showSectionalSubmitDialog() {
        val bundle = Bundle().apply {
            putBoolean("sectional_submit", true)
            // Tab positions are zero-based, so the bundle carries the one-based section number.
            putInt("current_section_number", binding.tab.getSelectedTabPosition() + 1)
        }
        SubmitConfirmationDialog.newInstance(bundle)
            .show(childFragmentManager, "TestAttemptDetailsConfirmationFragment")
    }

    /**
     * questionIndex is a position in currentQuestionIds. The jump does not animate. The question
     * shown before it has its response time saved and is synced, then the new position becomes
     * previousPosition.
     */
    private fun navigateToQuestion(questionIndex: Int) {
        val sectionNumber = testAttemptSharedViewModel
            .getQuestionDetails(currentQuestionIds[questionIndex])
            ?.sectionNumber

        if (sectionNumber != null) {
            binding.tab.getTabAt(sectionNumber - 1)?.select()
            testAttemptSharedViewModel
                .setCurrentQuestionId(currentQuestionIds[binding.vp.currentItem])
        }

        binding.vp.setCurrentItem(questionIndex, false)
        if (previousPosition != -1) {
            testAttemptSharedViewModel
                .saveResponseTime(currentQuestionIds[previousPosition])
            testAttemptSharedViewModel
                .syncQuestion(currentQuestionIds[previousPosition])
        }
        previousPosition = questionIndex

        testAttemptSharedViewModel
            .updateLastVisitedIndex(binding.vp.currentItem, currentQuestionIds[questionIndex])
    }

    /**
     * Reads the current question's section duration and the remaining time from the view model.
     * Unknown values count as 0.
     */
    private fun setupTimer() {
        val currentQuestion =
            testAttemptSharedViewModel.getQuestionDetails(currentQuestionIds[binding.vp.currentItem])
        val sectionDuration = testAttemptSharedViewModel.getSectionDuration(
            currentQuestion?.sectionNumber ?: 0
        ) ?: 0

        val remainingTime = testAttemptSharedViewModel.getRemTime()

        // With a sync still pending, the timer is not started. The toolbar shows the section
        // status and a fixed progress, and a confirmation dialog opens in resume mode. Example:
        // duration 3600 and remaining 900 give (3600 - 900) * 100 / 3600 = 75.
        if (testAttemptSharedViewModel.hasPendingSync()) {
            binding.toolbar.tviewTime.text = testAttemptSharedViewModel.getSectionStatus(remainingTime)
            binding.toolbar.timerProgress.progress = (sectionDuration - remainingTime) * 100 / sectionDuration
            val bundle = Bundle()
            bundle.putBoolean("resuming_test", true)
            SubmitConfirmationDialog.newInstance(bundle)
                .show(childFragmentManager, "TestAttemptDetailsConfirmationFragment")

        } else {
            // Otherwise the countdown runs from the remaining time against the full section
            // duration, and the duration is kept for onStop.
            duration = sectionDuration.toLong()
            countDownTimerViewModel.startCountDown(
                remainingTime.toLong(),
                duration,
                TimeUnit.SECONDS
            )
        }
        binding.toolbar.timerSA.visibility = View.VISIBLE
    }

    private fun setupLanguageIcon() {
        // The language picker appears only when the test has more than one language.
        if (testAttemptSharedViewModel.getTestLanguages().size > 1) {
            binding.toolbar.changeLangIcon.visibility = View.VISIBLE
            binding.toolbar.changeLangIcon.setOnSafeClickListener {
                val bundle = Bundle().apply {
                    putStringArrayList(
                        "LanguageInfo",
                        testAttemptSharedViewModel.getTestLanguages() as ArrayList<String>
                    )
                    putString(
                        "SelectedLanguage",
                        testAttemptSharedViewModel.getSelectedLanguageValue()
                    )
                    putBoolean("HideNavigation", false)
                }
                ChooseLanguageBottomSheet.newInstance(bundle)
                    .show(childFragmentManager, "ChooseLanguageBottomSheetFragment")
            }
        }
    }

    private fun updateCalculatorVisibility() {
        if (testAttemptSharedViewModel.shouldShowCalculator()) {
            binding.toolbar.calculatorIcon.visibility = View.VISIBLE
        } else {
            binding.toolbar.calculatorIcon.visibility = View.GONE
        }
    }

    private fun setupToolbarListeners() {
        binding.toolbar.calculatorIcon.setOnSafeClickListener {
            // Each click builds a new CalculatorController on the same calculatorView, initialises
            // it and switches the mode on when the view model asks for the normal calculator.
            CalculatorController(
                binding.calculatorView,
                requireContext()
            ).apply {
                initialize()
                if (testAttemptSharedViewModel.shouldShowNormalCalculator()) {
                    setModeEnabled(true)
                }
            }
            binding.calculatorView.visibility = View.VISIBLE
        }

        binding.toolbar.sideNavigationIv.setOnSafeClickListener {
            testAttemptSharedViewModel.timerVisibleLiveData.value = true
            binding.drawerLayout.openDrawer(GravityCompat.END)
        }

        // Posts the current id to the mark-for-review stream, then moves one page on. That move
        // runs onPageSelected, which syncs the marked question. ViewPager2 keeps the item within
        // the adapter's range, so on the last page the pager stays put.
        binding.markNextMb.setOnSafeClickListener {
            (testAttemptSharedViewModel
                .markForReviewLiveData as MutableLiveData<String>).value = currentQuestionIds[binding.vp.currentItem]
            binding.vp.currentItem++
        }

        // Posts the current id so that question's response can be cleared.
        binding.clear.setOnSafeClickListener {
            (testAttemptSharedViewModel
                .clearResponseLiveData as MutableLiveData<String>).value = currentQuestionIds[binding.vp.currentItem]
        }

        binding.saveNextMb.setOnSafeClickListener {
            binding.vp.currentItem++
        }
    }

    /**
     * Results come back through loadQuestionsResult, so the first load and retries share one path.
     */
    private fun fetchTestAttempt() {
        testAttemptSharedViewModel.loadQuestionsData()
    }

    private fun handleResult(requestResult: RequestResult<*>) {
        when (requestResult) {
            is RequestResult.Loading -> {
                handleLoadingState()
            }

            is RequestResult.Success -> {
                handleSuccess(requestResult)
            }

            is RequestResult.Error -> {
                handleError(requestResult)
            }
        }
    }

    private fun handleLoadingState() {
        showLoading()
    }

    /**
     * Order matters: the pager must hold currentQuestionIds before tabs restore a position, and
     * the timer reads the restored page. Listeners are registered last so setup selections do not
     * trigger section or page bookkeeping.
     */
    private fun populateScreen() {
        setupTitle()
        setupPager(false)
        setupSectionTabs()
        showSideNavigationIcon()
        setupTimer()
        setupLanguageIcon()
        updateCalculatorVisibility()
        setupToolbarListeners()
        registerTabListener()
        registerPageChangeListener()
        hideLoading()
    }
    private fun showSideNavigationIcon() {
        binding.toolbar.sideNavigationIv.visibility = View.VISIBLE
    }

    private fun openResultScreen() {
        // For a live test, the promotion screen gets now plus the timer's remT seconds as its
        // countdown time, along with the scholarship pair from the view model. Any other test
        // opens its analysis screen. Both paths finish this activity.
        if (testAttemptSharedViewModel.isLiveTest()) {
            val date = Date()
            val countDownTime = DateFormatter
                .addTime(
                    date,
                    countDownTimerViewModel.remT,
                    TimeUnit.SECONDS
                )
            val bundle = TestPromotionBundle(
                testAttemptSharedViewModel.testAttemptDetails.testId,
                -1,
                false,
                countDownTime,
                "TEST",
                "",
                testAttemptSharedViewModel.getTestTitle(),
                true,
                testAttemptSharedViewModel.getScholarshipTestInfo().first,
                testAttemptSharedViewModel.getScholarshipTestInfo().second
            )
            TestPromotionRouter.open(Pair(requireContext(), bundle))
            activity?.finish()
        } else {
            TestAnalysis2Activity.start(
                requireContext(),
                testAttemptSharedViewModel.testAttemptDetails.testId
            )
            activity?.finish()
        }
    }

    private fun showInstructionsDialog() {
        // Nothing is shown when the test has no instructions.
        if (testAttemptSharedViewModel.getTestInstructions().isNotEmpty()) {
            TestInstructionDialog.newInstance()
                .show(childFragmentManager, "TestInstructionDialogFragment")
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        }
    }

    /**
     * Moves to the next section after a sectional submit. With shared time the running countdown
     * is kept. In the other handled modes it is stopped and restarted with the next section's full
     * duration as both remaining and total. That next section is again the selected tab position
     * plus 2. The remaining combination, shared time without sectional submit, does nothing here.
     */
    private fun handleSubmitAction(action: String) {
        if (action == "sectionalSubmit") {
            if (testAttemptSharedViewModel.isTimeShared() &&
                testAttemptSharedViewModel.isSectionalSubmit()
            ) {
                skipPageChange = true
                setupPager(true)
            } else if (testAttemptSharedViewModel.isSectionalSubmit() &&
                !testAttemptSharedViewModel.isTimeShared()
            ) {
                skipPageChange = true
                val currentSectionDetails = testAttemptSharedViewModel
                    .getSectionDetails(binding.tab.getSelectedTabPosition() + 2)
                if (currentSectionDetails != null) {
                    val duration = currentSectionDetails.duration
                    countDownTimerViewModel.stopTimer()
                    this.duration = duration.toLong()
                    countDownTimerViewModel.startCountDown(
                        this.duration,
                        this.duration,
                        TimeUnit.SECONDS
                    )
                }
                setupPager(true)
            } else if (!testAttemptSharedViewModel.isSectionalSubmit() &&
                !testAttemptSharedViewModel.isTimeShared()
            ) {
                skipPageChange = true
                val currentSectionDetails = testAttemptSharedViewModel
                    .getSectionDetails(binding.tab.getSelectedTabPosition() + 2)
                if (currentSectionDetails != null) {
                    val duration = currentSectionDetails.duration
                    countDownTimerViewModel.stopTimer()
                    this.duration = duration.toLong()
                    countDownTimerViewModel.startCountDown(
                        this.duration,
                        this.duration,
                        TimeUnit.SECONDS
                    )
                }
                setupPager(true)
            }
        }
    }

    private fun submitTest() {
        // Final when the selected tab is the last section. With 3 sections, tab position 2 gives 2
        // + 1 == 3. A single section has no tabs (position -1) and is the last.
        val isFinalSubmit = binding.tab.getSelectedTabPosition().coerceAtLeast(0) + 1 ==
                testAttemptSharedViewModel.testAttemptDetails.sectionDetailsHashMap.size

        // The current question's response is synced with action "submit" or "sectionalSubmit".
        // Further steps follow from the syncTaskLiveData and submit observers.
        if (testAttemptSharedViewModel.isSectionalSubmit() &&
            testAttemptSharedViewModel.isTimeShared()
        ) {
            testAttemptSharedViewModel
                .syncQuestionResponse(
                    testAttemptSharedViewModel.currentQuestionId,
                    if (isFinalSubmit) "submit" else "sectionalSubmit",
                    false
                )
        } else if (testAttemptSharedViewModel.isSectionalSubmit() &&
            !testAttemptSharedViewModel.isTimeShared()
        ) {
            testAttemptSharedViewModel
                .syncQuestionResponse(
                    testAttemptSharedViewModel.currentQuestionId,
                    if (isFinalSubmit) "submit" else "sectionalSubmit",
                    false
                )
        } else if (!testAttemptSharedViewModel.isSectionalSubmit() &&
            testAttemptSharedViewModel.isTimeShared()
        ) {
            // Shared time without sectional submit always submits the whole test and shows the
            // submission animation.
            testAttemptSharedViewModel
                .syncQuestionResponse(
                    testAttemptSharedViewModel.currentQuestionId,
                    "submit",
                    false
                )
            TestSubmissionAnimationDialog.create()
                .show(childFragmentManager, "TestSubmissionAnimationDialogFragment")
        } else if (!testAttemptSharedViewModel.isSectionalSubmit() &&
            !testAttemptSharedViewModel.isTimeShared()
        ) {
            testAttemptSharedViewModel
                .syncQuestionResponse(
                    testAttemptSharedViewModel.currentQuestionId,
                    if (isFinalSubmit) "submit" else "sectionalSubmit",
                    false
                )
        }
    }

    /**
     * Hides the progress bar and both error panels, leaving the question screen visible.
     */
    private fun hideLoading() {
        binding.loadingProgressBar.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
    }

    private fun showLoading() {
        binding.loadingProgressBar.visibility = View.VISIBLE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
    }

    private fun handleSuccess(requestResult: RequestResult.Success<*>) {
        // The success payload is taken as the list of question ids in test order.
        questionIds = requestResult.data as MutableList<String>
        populateScreen()
    }

    /**
     * An error counts as a server error while a network is available, and as a network error
     * otherwise; each shows its own panel and message.
     */
    private fun handleError(requestResult: RequestResult.Error<*>) {
        val e = requestResult.error
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(e)
        } else {
            onNetworkError(e)
        }
    }

    private fun onNetworkError(e: Throwable) {
        e.printStackTrace()
        binding.loadingProgressBar.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.VISIBLE
        binding.errorState.root.visibility = View.GONE
        ViewUtils.animateIn(binding.noNetworkState.title)
        MessageHelper.showError(
            requireContext(),
            getString(com.dornerio.tbapp.resource_module.R.string.network_not_found)
        )
    }

    private fun onServerError(e: Throwable) {
        binding.loadingProgressBar.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.VISIBLE
        ViewUtils.animateIn(binding.errorState.title)
        MessageHelper.showError(
            requireContext(),
            NetworkUtils.getErrorMessage(requireContext(), e)
        )
    }

    /**
     * Retry buttons on both error panels land here and reload the questions.
     */
    private fun retry() {
        fetchTestAttempt()
    }
}
