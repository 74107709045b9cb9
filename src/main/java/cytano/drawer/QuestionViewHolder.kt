/*
 * Binds one revamped drawer row: a styled number box, the question's HTML text, and a bookmark
 * icon. Tapping the icon saves or removes the question through NorraRioViewModel and flips the
 * bookmark flags on both the question and its questionModel. Tapping the text publishes the
 * question as the drawer view model's selectedQuestion. The companion create inflates the
 * data-bound layout that QuestionAdapter asks for.
 */
package cytano.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import app.cytano.QuestionBoxBinder
import app.norrario.NorraRioViewModel
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.databinding.PracticeRevampDrawerQuestionItemBinding
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.volley.VolleyRequestHelper

class QuestionViewHolder(
    private val context: Context,
    val binding: PracticeRevampDrawerQuestionItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The request object is created but not kept.
        VolleyRequestHelper(MySharedPreferences.getUserId())
    }

    /**
     * Branches on questionModel.isBookmarked, while bindBookmarkIcon reads question.isBookmarked.
     * Both branches set both flags, so they match after a tap. For example, an unsaved question is
     * saved with both flags true and a blue icon, and a second tap removes it and sets both to
     * false.
     */
    private fun toggleBookmark(
        binding: PracticeRevampDrawerQuestionItemBinding,
        question: CytaNoQuestion,
        responses: CytaNoResponses,
        norraRioSharedViewModel: NorraRioViewModel,
    ) {
        val questionModel = question.questionModel
        responses?.practiceInfoResponse?.data?.practice?.title
        // The language must equal "english" exactly to give "en". Any other value gives "hn".
        val isEnglish = MySharedPreferences.getPrefLanguage().equals("english")
        val testId = responses.practiceInfoResponse.data.practice.id
        val testName = responses.practiceInfoResponse.data.practice.title
        questionModel.preferredLanguage = if (isEnglish) "en" else "hn";
        if (!questionModel.isBookmarked) {
            // A null question id or practice title throws at its `!!` before saveQuestion runs, so
            // no flag or icon changes.
            norraRioSharedViewModel.saveQuestion(
                questionModel._id!!,
                true,
                BaseUiModule.localeManager.languageInt,
                "Practice",
                testName!!,
                testId,
            );
            // The flags and icon change right after the call, without waiting for any result from
            // the view model.
            ToastUtils.show(itemView.context, "Question Saved")
            questionModel.isBookmarked = true
            question.isBookmarked = true
            Glide.with(itemView.context).load(R.drawable.ic_bookmark_vault_blue).into(binding.bookmarkIv)
        } else {
            // Removal posts only the question id. Language and practice details are not needed
            // here.
            norraRioSharedViewModel.postRemovedQuestionId(questionModel._id!!)
            ToastUtils.show(itemView.context, "Question Removed")
            question.isBookmarked = false
            questionModel.isBookmarked = false
            Glide.with(itemView.context).load(R.drawable.ic_bookmark).into(binding.bookmarkIv)
        }
    }

    private fun bindQuestionText(
        binding: PracticeRevampDrawerQuestionItemBinding,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        showBookmarks: Boolean,
    ) {
        with(binding) {
            questionText.text =
                HtmlCompat.fromHtml(util.getHTMLValue(question, showBookmarks), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun bindQuestionNumber(
        binding: PracticeRevampDrawerQuestionItemBinding,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        showBookmarks: Boolean,
    ) {

        QuestionBoxBinder.applyQuestionStyle(
            context,
            binding.questionNumberTv,
            question,
            true,
            util,
        );

    }

    private fun bindBookmarkIcon(question: CytaNoQuestion) {
        if (question == null) return;
        // The icon is set on every bind because a recycled row would otherwise keep the previous
        // question's icon.
        if (question.isBookmarked) {
            Glide.with(itemView.context).load(R.drawable.ic_bookmark_vault_blue).into(binding.bookmarkIv)
            question.isBookmarked = true
        } else {
            Glide.with(itemView.context).load(R.drawable.ic_bookmark).into(binding.bookmarkIv)
            question.isBookmarked = false
        }
    }

    fun bind(
        viewModel: CytaNoDrawerViewModel,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        showBookmarks: Boolean,
        cytaNoResponses: CytaNoResponses,
        norraRioSharedViewModel: NorraRioViewModel,
    ) {
        bindQuestionNumber(binding, question, util, showBookmarks)
        bindQuestionText(binding, question, util, showBookmarks)

        bindBookmarkIcon(question)
        // Listeners are replaced on each bind and capture this question, so a recycled row acts on
        // its current item.
        binding.bookmarkIv.setOnClickListener {
            toggleBookmark(
                binding,
                question,
                cytaNoResponses,
                norraRioSharedViewModel,
            )
        }


        binding.questionText.setOnClickListener {
            // CytaNoDrawerFragment observes selectedQuestion on its own CytaNoDrawerViewModel and
            // copies it into the shared view model.
            viewModel.selectedQuestion.value = question
        }
    }

    companion object {
        /**
         * Same layout as the view type QuestionAdapter returns, so create serves that type.
         */
        @LayoutRes
        val layoutRes: Int = R.layout.practice_revamp_drawer_question_item

        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): QuestionViewHolder {
            // The parent is passed only for layout params. RecyclerView attaches the row itself.
            val binding = DataBindingUtil.inflate<PracticeRevampDrawerQuestionItemBinding>(
                inflater,
                layoutRes,
                viewGroup,
                false,
            )
            return QuestionViewHolder(context, binding)

        }
    }
}
