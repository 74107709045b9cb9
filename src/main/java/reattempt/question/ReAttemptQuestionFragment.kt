/*
 * Shows one question of a re-attempt session in a web view and keeps it in step with a view model
 * shared across the activity. A page gets its index, page objects and data from newInstance or
 * later from bind; once its view exists, init fetches the shared view model, subscribes to it and
 * draws the question. renderQuestion chooses between the test renderer and the re-attempt renderer
 * from whether the answer was right and a shared flag. Vote events for this index toggle the
 * solution's like state both in the web view and in the shared data.
 */
package reattempt.question

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import app.common.ToastUtils
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base_question.AnswerChecker
import com.dornerio.tbapp.base_question.ObservableWebView
import com.dornerio.tbapp.base_question.QuestionViewRenderer
import com.dornerio.tbapp.base_question.ReattemptQuestionPage
import com.dornerio.tbapp.base_question.TestQuestionsPage
import com.dornerio.tbapp.models.misc.TestQuizPracticeUtils
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptData
import com.dornerio.tbapp.models.tests.questionReAttempt.QuestionReAttemptQuestionItem
import com.dornerio.tbapp.models.tests.questionReAttempt.SolutionLikeDislikedItem
import com.dornerio.tbapp.test.R

import databinding.QuestionReattemptBinding

import livedata.toObservable

class ReAttemptQuestionFragment : BaseFragment() {


    /**
     * -1 means no position has been given yet; the selectedPosition observer fills it in only in
     * that case, so an index from newInstance or bind is kept.
     */
    private var currentIndex = -1
    /**
     * These are nullable because a page the system re-creates starts without them until bind runs.
     */
    private var testQuestionsPage: TestQuestionsPage? = null
    private var reattemptQuestionPage: ReattemptQuestionPage? = null
    private var reAttemptData: QuestionReAttemptData? = null
    /**
     * Assigned in onCreateView; every render reads the web view from it, so no render may run
     * before the view exists.
     */
    lateinit var binding: QuestionReattemptBinding
    lateinit var reAttemptQuestionsSharedViewModel: ReAttemptQuestionsSharedViewModel
    /**
     * Set by updateSolutionVisibility and set again on each renderQuestion from the view model.
     */
    private var solutionVisible = false


    companion object Factory {
        /**
         * The values go into fields, not arguments, so they are not restored when the system
         * re-creates the page; the adapter's instantiateItem hands them back through bind.
         */
        fun newInstance(position: Int,
                        testQuestionPage: TestQuestionsPage,
                        reattemptTestQuestionPage: ReattemptQuestionPage,
                        data: QuestionReAttemptData
        ): ReAttemptQuestionFragment {

            return ReAttemptQuestionFragment()
                .apply {
                    this.currentIndex = position
                    this.testQuestionsPage = testQuestionPage
                    this.reattemptQuestionPage = reattemptTestQuestionPage
                    this.reAttemptData = data
                }

        }
    }

    /**
     * Gives a page its question again: a page the system re-created after rotation or process
     * death comes back through the no-argument constructor without it. A page already showing is
     * drawn again.
     */
    fun bind(position: Int,
             testQuestionPage: TestQuestionsPage,
             reattemptTestQuestionPage: ReattemptQuestionPage,
             data: QuestionReAttemptData
    ) {
        this.currentIndex = position
        this.testQuestionsPage = testQuestionPage
        this.reattemptQuestionPage = reattemptTestQuestionPage
        this.reAttemptData = data
        // Rendering needs the binding, so a page whose view does not exist yet is drawn later by
        // onViewCreated.
        if (view != null) renderQuestion()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_question_reattempt, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Draws through the re-attempt renderer; allowReattempt is true for a wrongly answered mamcq
     * question and false when the solution is being shown.
     */
    private fun renderMamcqQuestion(view: WebView, allowReattempt: Boolean) {

        if (reAttemptData != null && reAttemptData!!.questionsList.size > 0) {
            if (reattemptQuestionPage != null) {
                val questionItem = (reAttemptData!!.questionsList[currentIndex] as QuestionReAttemptQuestionItem)
                val question = questionItem.question
                val response = questionItem.response
                // questionNum must parse as a decimal integer, or parseInt throws
                // NumberFormatException.
                QuestionViewRenderer.renderReattemptQuestion(
                    reattemptQuestionPage!!,
                    view,
                    Integer.parseInt(questionItem.questionNum),
                    question,
                    response,
                    questionItem.speedStatus,
                    questionItem.attemptStatus,
                    questionItem.showCalculator,
                    questionItem.correctStudentCount,
                    allowReattempt,
                    currentIndex,
                    reAttemptQuestionsSharedViewModel.hasAttemptData()
                )
            }
        }
    }

    /**
     * Draws through the ordinary test renderer, used when no re-attempt view is needed.
     */
    private fun renderNormalQuestion(view: WebView) {
        if (reAttemptData != null && reAttemptData!!.questionsList.size > 0) {
            if (testQuestionsPage != null) {
                val questionItem = reAttemptData!!.questionsList[currentIndex] as QuestionReAttemptQuestionItem
                val question = questionItem.question
                val response = questionItem.response
                QuestionViewRenderer.renderTestQuestion(
                    testQuestionsPage!!,
                    view,
                    Integer.parseInt(questionItem.questionNum),
                    question,
                    response,
                    questionItem.speedStatus,
                    questionItem.attemptStatus,
                    questionItem.showCalculator,
                    questionItem.correctStudentCount,
                    currentIndex,
                    reAttemptQuestionsSharedViewModel.hasAttemptData()
                )
            }
        }
    }


    /**
     * With the solution hidden, a wrongly answered mamcq question gets the re-attempt view with
     * retrying allowed, while a correct mamcq or any other type gets the test view; with the
     * solution shown, every type goes to the re-attempt view with retrying off. For example, a
     * mamcq question whose state is not all-correct, with isSortedAscending false, reaches
     * renderMamcqQuestion(view, true).
     */
    private fun renderQuestion() {
        val view = binding.webViewQuestion
        if (reAttemptData != null && reAttemptData!!.questionsList.size > currentIndex) {
            val questionItem =
                (reAttemptData!!.questionsList[currentIndex] as QuestionReAttemptQuestionItem)
            val answeredCorrectly = isAnsweredCorrectly(questionItem)
            // Visibility is read from the view model's isSortedAscending on every render.
            solutionVisible = reAttemptQuestionsSharedViewModel.isSortedAscending
            if (!solutionVisible) {
                if (questionItem.question.type == "mamcq") {
                    if (answeredCorrectly) {
                        renderNormalQuestion(view)
                    } else {
                        renderMamcqQuestion(view, true)
                    }
                } else {
                    renderNormalQuestion(view)
                }
            } else {
                renderMamcqQuestion(view, false)
            }
        }
    }

    /**
     * An empty answer, with neither a single option nor any multi options, counts as wrong before
     * any checking.
     */
    private fun isAnsweredCorrectly(item: QuestionReAttemptQuestionItem): Boolean {
        val response = item.response
        val answer = response.studentResponse
        val markedOption = answer.markedOption
        val multiMarkedOptions: List<String>? = answer.multiMarkedOptions
        val question = item.question
        val isNum = question.isNum
        if ((markedOption == null || TextUtils.isEmpty(markedOption)) &&
            (multiMarkedOptions == null || multiMarkedOptions.size <= 0)
        ) {
            return false
        }
        // Numeric questions are judged by AnswerChecker against the value held in markedOption.
        if (isNum) {
            if (AnswerChecker.isNumericAnswerCorrect(markedOption!!, response, item.question)) {
                return true
            }
        } else {
            // mamcq is right only when getMamcqState returns the all-correct state; other types
            // compare strings exactly, so correctOption "b" with markedOption "b" gives true and
            // "B" against "b" gives false.
            val correct = if (item.question.type != null && item.question.type == "mamcq") {
                AnswerChecker.getMamcqState(
                    response.studentResponse.multiMarkedOptions,
                    response.multiCorrectOptions
                ) ==
                    TestQuizPracticeUtils.MAMCQ_STATE_ALLCORRECT
            } else response.correctOption == markedOption
            if (correct) {
                return true
            }
        }
        return false
    }

    /**
     * Scoped to the activity, so every page and the host share one instance and its events.
     */
    private fun initViewModel4() {

        let {
            val activity = requireActivity()
            reAttemptQuestionsSharedViewModel = ViewModelProvider(activity).get(ReAttemptQuestionsSharedViewModel::class.java)
        }
    }

    private fun updateSolutionVisibility(show: Boolean) {
        solutionVisible = show
        renderQuestion()
    }


    /**
     * Every page receives each vote event; only the page whose index equals the event's
     * currentItem acts, and posting queues the web view call on the view's message queue.
     */
    private fun updateLikeDislike(item: SolutionLikeDislikedItem) {

        val isLiked: Int? = item.isLiked
        if (item.isLiked !=null &&
            reAttemptData != null && currentIndex == item.currentItem
        ) {
            binding.webViewQuestion.post(
                Runnable {
                    applyVoteToWebView(
                        item,
                        isLiked,
                        binding.webViewQuestion
                    )
                }
            )
        }
    }

    /**
     * Toggles the vote: a like on a solution not already liked shows the like, toasts and stores
     * 1, while a like when votes is already 1 clears it to 0; dislike works the same way with -1.
     * For example, votes 0 followed by two likes gives 1, then 0. Any other value of integer
     * changes nothing.
     */
    private fun applyVoteToWebView(
        item: SolutionLikeDislikedItem,
        integer: Int?,
        webView: ObservableWebView
    ) {
        val existingVoteOnID =
            (reAttemptData!!.questionsList[item.currentItem] as QuestionReAttemptQuestionItem).response.votes
        if (integer != null && integer == 1) {
            if (existingVoteOnID != 1) {
                webView.loadUrl("javascript:showLikeOnSolution()")
                ToastUtils.showToast(context, "Liked this Solution")
                (reAttemptData!!.questionsList[item.currentItem] as QuestionReAttemptQuestionItem).response.votes =
                    1
            } else {
                webView.loadUrl("javascript:showInactiveLikeDislikeOnSolution()")
                (reAttemptData!!.questionsList[item.currentItem] as QuestionReAttemptQuestionItem).response.votes =
                    0
            }
        } else if (integer != null && integer == -1) {
            if (existingVoteOnID != -1) {
                webView.loadUrl("javascript:showDislikeOnSolution()")
                ToastUtils.showToast(context, "Disliked this Solution")
                (reAttemptData!!.questionsList[item.currentItem] as QuestionReAttemptQuestionItem).response.votes =
                    -1
            } else {
                webView.loadUrl("javascript:showInactiveLikeDislikeOnSolution()")
                (reAttemptData!!.questionsList[item.currentItem] as QuestionReAttemptQuestionItem).response.votes =
                    0
            }
        }

    }

    /**
     * The view model must be fetched before observers are added and before the first render, since
     * both read it.
     */
    private fun init() {
        initViewModel4()
        initViewModelObservers()
        renderQuestion()
    }

    private fun initViewModelObservers() {
        // Each new languageFlag value is passed on as the solution visibility and the page is
        // drawn again.
        reAttemptQuestionsSharedViewModel.languageFlag.toObservable().observe(viewLifecycleOwner, { b -> updateSolutionVisibility(b) })
        reAttemptQuestionsSharedViewModel.selectedPosition.toObservable().observe(
            viewLifecycleOwner,
            { position -> if (currentIndex < 0) currentIndex = position })
        reAttemptQuestionsSharedViewModel.likeDislike.toObservable().observe(viewLifecycleOwner, { item->updateLikeDislike(item)})
    }
}
