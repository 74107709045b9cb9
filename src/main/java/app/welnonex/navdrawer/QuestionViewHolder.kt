/*
 * Builds and binds one question row of the drawer: the question number on a colored circle for its
 * attempt result, a text preview and a bookmark icon. The companion creates holders from the
 * drawer question layout, and bind fills the views from a TestSolutionNavDrawerQuestionItem.
 * Tapping the row passes the question id to the reattempt view model when one is given, then asks
 * the solution view model to scroll to that question.
 */
package app.welnonex.navdrawer

import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerQuestionItem
import com.dornerio.tbapp.resource_module.R
import databinding.QuestionItemNavDrawerBinding
import reattempt.question.ReAttemptQuestionsSharedViewModel
import tests.solutions.ui.TestSolutionSharedViewModel
import html.HtmlTextHelper

class QuestionViewHolder(private val binding: QuestionItemNavDrawerBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object QuestionViewHolderFactory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): QuestionViewHolder {
            // Inflated without attaching to the parent, because RecyclerView attaches the row
            // itself.
            val binding = DataBindingUtil.inflate<QuestionItemNavDrawerBinding>(
                    inflater,
                    com.dornerio.tbapp.test.R.layout.item_nav_drawer_question,
                    viewGroup,
                    false
            )
            return QuestionViewHolder(binding)
        }

        private fun onItemClick(
            viewModel: ReAttemptQuestionsSharedViewModel?,
            navDrawerQuestionItem: TestSolutionNavDrawerQuestionItem,
            testSolutionSharedViewModel: TestSolutionSharedViewModel,
            view: View
        ) {
          // The reattempt model is optional here, so it is told about the chosen question only
          // when present; the scroll request is sent in every case.
          if(viewModel!=null)  viewModel.getQuestionId(navDrawerQuestionItem.quesId)
            testSolutionSharedViewModel.requestScrollToQuestion(navDrawerQuestionItem.quesId)
        }
    }

    fun bind(
        navDrawerQuestionItem: TestSolutionNavDrawerQuestionItem,
        viewModel: ReAttemptQuestionsSharedViewModel?,
        testSolutionSharedViewModel: TestSolutionSharedViewModel
    ) {


        // When solution data is cached or reattempt data exists, a fixed placeholder string
        // replaces the question text, and the HTML is not rendered at all.
        if(testSolutionSharedViewModel.isDataCached()||(viewModel!=null && viewModel.isAttemptDataPresent())){
            binding.qContent.text= itemView.context.getString(R.string.contains_images_and_equations)
        }
        else{
            binding.qContent.text =
                Html.fromHtml(HtmlTextHelper.processHtml(navDrawerQuestionItem.questionContent.toString()))
        }


        // The personality flag takes precedence over attemptState. Otherwise CORRECT, WRONG and
        // PARTIAL each get their own circle, PERSONALITY_QUESTION gets the personality circle, and
        // any other state falls back to the light skip circle.
        val drawable = if (navDrawerQuestionItem.isPersonalityQuestion) {
            ContextCompat.getDrawable(
                itemView.context,
                R.drawable.circle_personality_question_drawable
            )
        } else {
            when (navDrawerQuestionItem.attemptState) {
                Questions.QuestionState.PERSONALITY_QUESTION -> {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.circle_personality_question_drawable
                    )
                }
                Questions.QuestionState.CORRECT -> {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.circle_correct_drawable
                    )
                }
                Questions.QuestionState.WRONG -> {
                    ContextCompat.getDrawable(itemView.context, R.drawable.circle_wrong_drawable)
                }
                Questions.QuestionState.PARTIAL -> {
                    ContextCompat.getDrawable(itemView.context, R.drawable.circle_partial_drawable)
                }
                else -> {
                    ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.circle_test_skip_drawable_light
                    )
                }
            }
        }

        binding.quesNum.background = drawable
        binding.quesNum.setTextColor(Color.WHITE)
        binding.quesNum.text = navDrawerQuestionItem.quesNum

        // Rows are recycled, so visibility is set in both branches; without the GONE branch a
        // reused row could keep the previous item's bookmark.
        if (navDrawerQuestionItem.isBookmarked) {
            binding.bookmark.setImageResource(R.drawable.ic_basic_bookmarked)
            binding.bookmark.visibility = View.VISIBLE
        } else {
            binding.bookmark.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled row always reports the item it
        // currently shows.
        binding.root.setOnClickListener {
            onItemClick(viewModel, navDrawerQuestionItem, testSolutionSharedViewModel, it)
        }
    }
}
