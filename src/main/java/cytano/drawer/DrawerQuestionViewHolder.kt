/*
 * Binds one drawer question row. It styles the number with QuestionCircleBinder and renders the
 * util's HTML for the question. It then passes the listener and question to the data-binding
 * layout.
 */
package cytano.drawer

import android.content.Context
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.cytano.QuestionCircleBinder
import com.dornerio.tbapp.databinding.CytaNoDrawerQuestionItemBinding
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil

class DrawerQuestionViewHolder(
    private var context: Context,
    private val binding: CytaNoDrawerQuestionItemBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    private fun bindQuestionText(
        binding: CytaNoDrawerQuestionItemBinding,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        showBookmarks: Boolean
    ) {
        // The HTML comes from the util and depends on showBookmarks, so toggling the flag changes
        // the rendered text.
        binding.questionText.text = HtmlCompat.fromHtml(
            util.getHTMLValue(question, showBookmarks),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    private fun bindQuestionNumber(
        binding: CytaNoDrawerQuestionItemBinding,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        showBookmarks: Boolean
    ) {
        QuestionCircleBinder.applyQuestionStyle(
            context,
            binding.questionNumberTv,
            question,
            true,
            util,
        )
    }

    /**
     * The number and text are set on the views directly. The listener and question go through
     * binding variables, which executePendingBindings applies at once, so a recycled row does not
     * briefly keep its old question.
     */
    fun bind(
        clickListener: QuestionSelectListener,
        question: CytaNoQuestion,
        util: CytaNoQuestionUtil,
        showBookmarks: Boolean
    ) {
        bindQuestionNumber(binding, question, util, showBookmarks)
        bindQuestionText(binding, question, util, showBookmarks)
        binding.clickListener = clickListener
        binding.question = question
        binding.executePendingBindings()
    }
}
