/*
 * Binds one question row of a reattempt list. It styles the question number, renders the
 * question's HTML text and shows the time spent from the question's response. It also keeps a
 * bookmark icon in step with the question's bookmark flag. Tapping the bookmark saves or removes
 * the question through NorraRioViewModel and flips the flag in place on both the CytaNoQuestion
 * and its questionModel. Tapping the text publishes the question on
 * ReattemptPracticeViewModel.questionLiveData. Rows are built through Factory.create and then
 * filled by bind each time RecyclerView reuses them.
 */
package reattempt.viewholder

import android.content.Context
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import app.cytano.QuestionBoxBinder
import app.norrario.NorraRioViewModel
import com.bumptech.glide.Glide
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.volley.VolleyManager
import practice.reattempt.ReattemptPracticeViewModel
import databinding.ReattemptQuestionItemBinding

class ReattemptQuestionViewHolder(
    private val context: Context,
    val binding: ReattemptQuestionItemBinding
): RecyclerView.ViewHolder(binding.root) {

    /**
     * This runs once per holder, not on each bind, and reads the user id when the holder is
     * created.
     */
    init {
        // The instance is not kept.
        VolleyManager(MySharedPreferences.getUserId())
    }

    /**
     * The icon is drawn from the stored flag before any tap can change it. Both click listeners
     * are set again on every bind, and setOnClickListener replaces the old one, so a reused holder
     * acts only on the question it was last bound to.
     */
    fun bind(
        viewModel: ReattemptPracticeViewModel,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        examTabSection: Boolean,
        cytaNoResponses: CytaNoResponses,
        norraRioSharedViewModel: NorraRioViewModel
    ) {
        setQuestionNumber(binding, question, util, examTabSection)
        setQuestionText(binding, question, util, examTabSection)
        setTime(question)

        updateBookmarkIcon(question)

        // The text is capped at two lines here, whatever length the HTML body has.
        binding.questionTextView.maxLines = 2

        binding.bookMarkImageView.setOnClickListener {
            toggleBookmark(binding, question, cytaNoResponses, norraRioSharedViewModel)
        }

        binding.questionTextView.setOnClickListener {
            viewModel.questionLiveData.value = question
        }

    }

    /**
     * cytaNoResponses is nullable in the signature, but its practice id and title are read
     * with !!, so a null value throws.
     */
    private fun toggleBookmark(
        binding: ReattemptQuestionItemBinding,
        cytaNoQuestion: CytaNoQuestion,
        cytaNoResponses: CytaNoResponses?,
        norraRioSharedViewModel: NorraRioViewModel
    ) {
        val questionModel = cytaNoQuestion.questionModel
        val subjectName = cytaNoResponses?.practiceInfoResponse?.data?.practice?.title
        // Only the exact value "english" gives "en"; any other stored language, or none, gives
        // "hn".
        val isEnglish = MySharedPreferences.getPrefLanguage() == "english"
        val newLanguageCode = if (isEnglish) "en" else "hn"

        val id = cytaNoResponses!!.practiceInfoResponse.data.practice.id
        val title = cytaNoResponses.practiceInfoResponse.data.practice.title

        // This is written before the branch, so it is updated on a remove as well as on a save.
        questionModel.preferredLanguage = newLanguageCode

        // The branch reads questionModel.isBookmarked, but updateBookmarkIcon reads
        // cytaNoQuestion.isBookmarked. Each branch sets both flags so the two stay equal.
        if (!questionModel.isBookmarked) {
            val questionId: String = questionModel._id.orEmpty()

            // The flag passed is true and the source is the fixed label "Practice". Missing ids
            // and titles become empty strings rather than nulls.
            norraRioSharedViewModel.saveQuestion(
                questionId,
                true,
                BaseUiModule.localeManager.getCurrentLanguage(),
                "Practice",
                title.orEmpty(),
                id.orEmpty()
            )

            ToastUtils.show(itemView.getContext(), "Question Saved")
            questionModel.isBookmarked = true
            cytaNoQuestion.isBookmarked = true
            Glide.with(itemView.context)
                .load(R.drawable.ic_bookmark_vault_blue)
                .into(binding.bookMarkImageView)
        } else {
            val questionId: String = questionModel._id.orEmpty()
            // A removal passes only the question id; the practice title and id are not used on
            // this path.
            norraRioSharedViewModel.postRemovedQuestionId(questionId)

            ToastUtils.show(itemView.getContext(), "Question Removed")
            cytaNoQuestion.isBookmarked =
                java.lang.Boolean.FALSE
            questionModel.isBookmarked = java.lang.Boolean.FALSE

            Glide.with(itemView.context)
                .load(R.drawable.ic_bookmark)
                .into(binding.bookMarkImageView)
        }
    }

    private fun setQuestionText(
        binding: ReattemptQuestionItemBinding,
        cytaNoQuestion: CytaNoQuestion,
        cytaNoQuestionUtil: CytaNoQuestionUtil,
        examTabSection: Boolean
    ) {
        // Flag 0 matches HtmlCompat's legacy mode, so block tags are separated by blank lines.
        val questionText = cytaNoQuestionUtil.getHTMLValue(cytaNoQuestion, examTabSection)
        val styledText: Spanned = HtmlCompat.fromHtml(questionText, 0)
        binding.questionTextView.text = styledText
    }

    private fun setQuestionNumber(
        binding: ReattemptQuestionItemBinding,
        cytaNoQuestion: CytaNoQuestion,
        cytaNoQuestionUtil: CytaNoQuestionUtil,
        examTabSection: Boolean
    ) {
        QuestionBoxBinder.applyQuestionStyle(
            context,
            binding.questionNumberTv,
            cytaNoQuestion,
            true,
            cytaNoQuestionUtil
        )
    }

    private fun setTime(cytaNoQuestion: CytaNoQuestion) {
        // When there is no response, let gives null and the TextView shows no text.
        binding.timeTxt.text = cytaNoQuestion.response?.let { formatTime(it.time) }
    }

    /**
     * One second is added after integer division. For example, 59999 ms gives 59 + 1 = 60 s, shown
     * as "01:00", and 0 ms gives "00:01".
     */
    fun formatTime(timeInMillis: Long): String {
        val totalSeconds = timeInMillis / 1000+1
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "${formatTimeUnit(minutes)}:${formatTimeUnit(seconds)}"
    }

    /**
     * This pads single digits only. Minutes of 100 or more print in full, so 6000 s shows as
     * "100:00".
     */
    private fun formatTimeUnit(unit: Long): String {
        return if (unit < 10) "0$unit" else "$unit"
    }

    /**
     * A null question leaves the icon as it was. Otherwise the drawable follows isBookmarked, and
     * the flag keeps its value.
     */
    private fun updateBookmarkIcon(cytaNoQuestion: CytaNoQuestion?) {
        if (cytaNoQuestion != null) {
            if (cytaNoQuestion.isBookmarked) {
                Glide.with(itemView.context)
                    .load(R.drawable.ic_bookmark_vault_blue)
                    .into(binding.bookMarkImageView)
                cytaNoQuestion.isBookmarked = true
            } else {
                Glide.with(itemView.context)
                    .load(R.drawable.ic_bookmark)
                    .into(binding.bookMarkImageView)
                cytaNoQuestion.isBookmarked = false
            }
        }
    }

    companion object Factory {
        val layoutRes: Int = R.layout.reattempt_question_item

        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): ReattemptQuestionViewHolder {
            // The parent is passed so the row gets its layout params, while false leaves adding
            // the view to RecyclerView.
            val binding = DataBindingUtil.inflate<ReattemptQuestionItemBinding>(
                inflater, layoutRes, viewGroup, false
            )
            return ReattemptQuestionViewHolder(context, binding)
        }
    }
}
