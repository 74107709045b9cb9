/*
 * Shows one question of a test attempt. It binds the marks, number, bookmark state and option list
 * from an activity-scoped shared view model, and runs a per-question countdown through a view
 * model scoped to this fragment. onResume restarts the countdown from the time stored for this
 * question, and onPause writes it back and cancels it. Observers refresh the number badge and
 * list, restart the timer after the resume dialog, and react when the shared model posts this
 * question's id. Bookmark toggles update the section's bookmark list, then save or remove the
 * question through NorraRioViewModel and sync the response.
 */
package question.attempt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import bindings.FragmentTestAttemptGenericQuestionBinding
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.tests.attempt.QuestionDetails
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.test.R
import app.common.ThemeUtils
import common.onClick
import livedata.toObservable
import questionnav.QuestionNavAdapter
import app.reportquestion.ReportQuestionDialogFragment
import app.norrario.NorraRioViewModel
import app.testattempt.TestAttemptSharedViewModel
import tooltip.showBalloon

class QuestionAttemptFragment : BaseFragment() {

    companion object {
        /**
         * Bundles the arguments for readArguments; a null where is stored as a null string, and a
         * null openMode or timeMode is left out entirely, so those modes read back as 0.
         */
        fun newInstance(
            questionId: String,
            where: String? = null,
            openMode: Int? = null,
            timeMode: Int? = null
        ): QuestionAttemptFragment {
            val fragment = QuestionAttemptFragment()

            val bundle = Bundle().apply {
                putString("question_id", questionId)
                putString("where", where)
                openMode?.let { putInt("open", it) }
                timeMode?.let { putInt("t", it) }
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentTestAttemptGenericQuestionBinding
    private lateinit var adapter: QuestionNavAdapter
    private lateinit var testAttemptSharedViewModel: TestAttemptSharedViewModel
    private lateinit var countDownTimerViewModel: CountDownTimerViewModel
    private lateinit var norraRioSharedViewModel: NorraRioViewModel
    /**
     * Readable from outside but set only by showTooltip, so it stays null when the tooltip
     * condition fails.
     */
    var balloon: Balloon? = null
        private set

    /**
     * Defaults for the argument fields; readArguments overwrites them before any view model lookup
     * uses questionId.
     */
    private var questionId = ""
    private var where = ""
    private var openMode = 0
    private var timeMode = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_test_attempt_generic_question,
                container,
                false
            )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first because bindQuestionDetails and showTooltip use the lateinit view
        // models, adapter and parsed arguments.
        init()
        bindQuestionDetails()
        showTooltip()
    }

    /**
     * Stores the countdown's remT under this question before cancelling, so onResume or a later
     * fragment for the same id can continue from that value.
     */
    override fun onPause() {
        super.onPause()
        testAttemptSharedViewModel.setElapsedTime(questionId, countDownTimerViewModel.remT)
        countDownTimerViewModel.cancelQuestionTimer()
    }

    override fun onResume() {
        super.onResume()
        // In redirect mode the countdown is not restarted; the timer text instead comes from
        // getSectionStatus, given the stored time as an Int.
        if (testAttemptSharedViewModel.isShouldRedirect())
            binding.TVTimer.text = testAttemptSharedViewModel.getSectionStatus(
                testAttemptSharedViewModel.getElapsedTime(questionId).toInt()
            )
        else
            countDownTimerViewModel.startQuestionTimer(
                testAttemptSharedViewModel.getElapsedTime(questionId).toLong(),
                testAttemptSharedViewModel.getRemTime()
            )
    }

    /**
     * Order matters: the adapter needs the shared view model, and the observers touch the adapter,
     * so arguments, view models, list and observers come in that sequence.
     */
    private fun init() {
        readArguments()
        initViewModel()
        initRV()
        observeViewModels()
        setClickListeners()
    }

    private fun readArguments() {
        arguments?.getString("question_id")?.let { questionId = it }
        arguments?.getString("where")?.let { where = it }
        // Bundle.getInt yields 0 for a missing key, so the let always runs when arguments exist,
        // and an omitted mode becomes 0.
        arguments?.getInt("open")?.let { openMode = it }
        arguments?.getInt("t")?.let { timeMode = it }
    }

    private fun initRV() {
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvQuestionNav.layoutManager = layoutManager
        adapter = QuestionNavAdapter(testAttemptSharedViewModel)
        binding.rvQuestionNav.adapter = adapter
    }

    /**
     * The shared and NorraRio models are bound to the activity so every question fragment sees one
     * instance, while the countdown is bound to this fragment so each question keeps its own
     * timer.
     */
    private fun initViewModel() {
        testAttemptSharedViewModel = ViewModelProvider(
            requireActivity()
        )[TestAttemptSharedViewModel::class.java]

        countDownTimerViewModel = ViewModelProvider(
            this
        )[CountDownTimerViewModel::class.java]

        norraRioSharedViewModel = ViewModelProvider(
            requireActivity()
        )[NorraRioViewModel::class.java]
    }

    private fun observeViewModels() {
        // Each tick also persists remT, so the stored time for this question stays current between
        // pauses.
        countDownTimerViewModel.questionTimeLive.toObservable().observe(viewLifecycleOwner) { time ->
            binding.TVTimer.text = time
            testAttemptSharedViewModel.setElapsedTime(questionId, countDownTimerViewModel.remT)
        }
        // Any change to the last-answered value re-evaluates whether this question is in its
        // section's attempted list.
        testAttemptSharedViewModel.getLastAnsweredLiveData().toObservable().observe(viewLifecycleOwner) {
            updateQuestionNumberBackground()
        }
        testAttemptSharedViewModel.resumeResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success) {
                // A successful resume can change the navigation rows, so the whole adapter is
                // redrawn.
                adapter.notifyDataSetChanged()
            }
        }
        testAttemptSharedViewModel.getStateResult().observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success<*> && result.data == "source_resume_dialog_screen") {
                val elapsedTime = testAttemptSharedViewModel.getElapsedTime(questionId)
                countDownTimerViewModel.startQuestionTimer(
                    elapsedTime.toLong(),
                    testAttemptSharedViewModel.getRemTime()
                )
            }
        }
        // This LiveData carries a question id, and only the fragment whose id matches toggles its
        // bookmark. It is then reset to null, so the value that LiveData redelivers to new
        // observers cannot toggle it a second time.
        testAttemptSharedViewModel.questionTitleLiveData.observe(viewLifecycleOwner) {
            if (questionId == (it ?: "")) {
                toggleBookmark()
                testAttemptSharedViewModel.questionTitleLiveData.value = null
            }
        }
        // Same pattern as above, but a matching id replays this question's marked responses, and
        // the value is cleared so it runs once.
        testAttemptSharedViewModel.questionImageLiveData.observe(viewLifecycleOwner) {
            if (questionId == (it ?: "")) {
                resyncMarkedResponses()
                testAttemptSharedViewModel.questionImageLiveData.value = null
            }
        }
    }

    private fun setClickListeners() {
        binding.reportIv.onClick {
            ReportQuestionDialogFragment.newInstance(questionId)
                .show(childFragmentManager, "ReportQuestionDialogFragment")
        }

        binding.bookmarkIv.onClick {
            toggleBookmark()
        }
    }

    /**
     * If the details are null, the marks, number and bookmark icon are left as the layout set
     * them, but the divider, timer views, list and badge steps still run.
     */
    private fun bindQuestionDetails() {
        val questionDetails = testAttemptSharedViewModel.getQuestionDetails(
            questionId
        )
        questionDetails?.let {
            it.posMarks?.let { posMarks ->
                binding.tvPosScore.text = " + ${posMarks.toFloat()} "
                binding.tvPosScore.visibility = View.VISIBLE
            }
            it.negMarks?.let { negMarks ->
                binding.tvNegScore.text = " - ${negMarks.toFloat()} "
                binding.tvNegScore.visibility = View.VISIBLE
            }
            binding.tvQuestionNum.text = it.questionNumber.toString()
            // Quizzes use INVISIBLE rather than GONE, so the number's space in the layout is kept.
            if (testAttemptSharedViewModel.testAttemptDetails.isQuiz) {
                binding.tvQuestionNum.visibility = View.INVISIBLE
            } else {
                binding.tvQuestionNum.visibility = View.VISIBLE
            }

            if (it.isBookmarked) {
                binding.bookmarkIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        com.dornerio.tbapp.resource_module.R.drawable.ic_basic_bookmarked
                    )
                )
            } else {
                binding.bookmarkIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        com.dornerio.tbapp.resource_module.R.drawable.ic_basic_bookmark
                    )
                )
            }
        }

        if (testAttemptSharedViewModel.testAttemptDetails.isQuiz) {
            binding.ivDivider.visibility = View.INVISIBLE
        } else {
            binding.ivDivider.visibility = View.VISIBLE
        }
        binding.timerIcon.visibility = View.VISIBLE
        binding.TVTimer.visibility = View.VISIBLE
        submitQuestionData()
        updateQuestionNumberBackground()
    }

    private fun showTooltip() {
        // For example, where "quiz", openMode 2 and timeMode 0 shows the tooltip, while openMode 3
        // or any nonzero timeMode skips it.
        if (where == "quiz" && openMode < 3 && timeMode == 0) {
            val builder = Balloon.Builder(requireContext()).apply {
                setLayout(R.layout.tooltip_quiz_saved_tooltip)
                setArrowSize(6)
                setArrowColorResource(R.color.blue_60)
                setWidthRatio(0.87f)
                setIsVisibleArrow(true)
                setBalloonAnimation(BalloonAnimation.FADE)
                // Tying the balloon to the view lifecycle lets the library dismiss it when the
                // view is destroyed.
                setLifecycleOwner(viewLifecycleOwner)
                setBackgroundColorResource(R.color.blue_60)
            }
            balloon = builder.build()
            balloon?.let { binding.bookmarkIv.showBalloon(it) }
            // The dismiss button lives in the inflated tooltip layout, so it is looked up after
            // build; the !! relies on balloon having been set just above.
            balloon?.getContentView()?.findViewById<CardView>(R.id.gotItBtn2)?.apply {
                setOnClickListener {
                    balloon!!.dismiss()
                }
            }
        }
    }

    /**
     * Flips the stored flag and then mirrors it into the section's bookmarkedList, the icon and
     * the NorraRio save or remove call. It ends with a "sync" of the response; nothing happens
     * when the details are null.
     */
    private fun toggleBookmark() {
        val questionDetails = testAttemptSharedViewModel.getQuestionDetails(questionId)
        questionDetails?.also {
            it.isBookmarked = !it.isBookmarked
            if (it.isBookmarked) {
                testAttemptSharedViewModel.getSectionDetails(
                    it.sectionNumber
                )?.also { sd ->
                    sd.bookmarkedList?.add(questionId)
                }
                binding.bookmarkIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        com.dornerio.tbapp.resource_module.R.drawable.ic_basic_bookmarked
                    )
                )
                saveQuestion(it)
            } else {
                testAttemptSharedViewModel.getSectionDetails(
                    it.sectionNumber
                )?.also { sd ->
                    sd.bookmarkedList?.remove(questionId)
                }
                binding.bookmarkIv.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        com.dornerio.tbapp.resource_module.R.drawable.ic_basic_bookmark
                    )
                )
                removeSavedQuestion(questionId)
            }

            testAttemptSharedViewModel.syncQuestionResponse(questionId, "sync")
        }
    }

    /**
     * Forwards the fields the NorraRio model needs to save a bookmarked question, with the group
     * title fixed to "Quiz" and the test title and id taken from the shared attempt.
     */
    private fun saveQuestion(questionDetails: QuestionDetails) {
        val questionId = questionDetails.questionId
        val isAttempted = questionDetails.isAttempted
        val questionLang = questionDetails.questionLang
        val groupTitle = "Quiz"
        val testTitle = testAttemptSharedViewModel.getTestTitle()
        val testId = testAttemptSharedViewModel.testAttemptDetails.testId
        norraRioSharedViewModel.saveQuestion(
            questionId,
            isAttempted,
            questionLang,
            groupTitle,
            testTitle,
            testId
        )
    }

    /**
     * Removal passes only the id; the NorraRio model is told through postRemovedQuestionId rather
     * than a direct delete.
     */
    private fun removeSavedQuestion(questionId: String) {
        norraRioSharedViewModel.postRemovedQuestionId(questionId)
    }

    /**
     * The badge turns blue only when the id is in its section's attemptedList; a missing section
     * or list counts as not attempted and gets the theme's skip drawable.
     */
    private fun updateQuestionNumberBackground() {
        val questionDetails = testAttemptSharedViewModel.getQuestionDetails(questionId)
        questionDetails?.also {
            val sectionNum = it.sectionNumber
            val attemptedList = testAttemptSharedViewModel.getSectionDetails(sectionNum)?.attemptedList
            if (attemptedList?.contains(questionId) == true) {
                binding.tvQuestionNum.background = ContextCompat.getDrawable(
                    requireContext(),
                    com.dornerio.tbapp.resource_module.R.drawable.circle_blue_test
                )
            } else {
                binding.tvQuestionNum.background = ContextCompat.getDrawable(
                    requireContext(),
                    ThemeUtils.getAttrResourceId(
                        requireContext(),
                        com.dornerio.tbapp.resource_module.R.attr.circle_skip_drawable
                    )
                )
            }
        }
    }

    /**
     * Replays every marked option through onOptionMarked with the current connectivity, so the
     * shared model re-records them. The section number is looked up again for each option and
     * falls back to 1 if the details have disappeared.
     */
    private fun resyncMarkedResponses() {
        val questionDetails = testAttemptSharedViewModel.getQuestionDetails(questionId)
        questionDetails?.let {
            val markedResponses = it.markedResponses
            markedResponses?.let { set ->
                for (option in set) {
                    val currentQuestionId = questionId
                    testAttemptSharedViewModel.onOptionMarked(
                        option,
                        currentQuestionId,
                        testAttemptSharedViewModel.getQuestionDetails(
                            questionId
                        )?.sectionNumber ?: 1,
                        NetworkUtils.isNetworkConnected(requireContext())
                    )
                }
            }
        }
        // Runs even when nothing was replayed, so the option rows always redraw after a resync
        // request.
        adapter.notifyDataSetChanged()
    }

    /**
     * The list is only replaced when both the details and their questionData exist; otherwise the
     * adapter keeps whatever it showed before.
     */
    private fun submitQuestionData() {
        val questionDetails = testAttemptSharedViewModel.getQuestionDetails(questionId)
        questionDetails?.also {
            it.questionData?.let { questionData ->
                adapter.submitList(questionData)
            }
        }
    }
}
