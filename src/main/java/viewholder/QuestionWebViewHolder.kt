/*
 * Shows a question's HTML in a web view. bind toggles the multi-answer indicator, enables
 * JavaScript and DOM storage, exposes the TestAttemptListener to page scripts as "Android", and
 * loads the page built by ViewHelper.buildHtmlPage. Before loading, every "<img " in the value
 * becomes "<img onClick=onQuestionImageClicked() ". Only that lowercase form followed by a space
 * is rewritten.
 */
package viewholder

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.attempt.GenericQuestionData
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import app.common.ViewHelper
import databinding.ItemTestAttemptQuestionWebviewBinding
import listeners.TestAttemptListener

class QuestionWebViewHolder(
    private val binding: ItemTestAttemptQuestionWebviewBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: GenericQuestionData,
        questionInterfaceClickListener: TestAttemptListener
    ) {
        // Both branches set the indicator's visibility, so a reused holder never keeps it from a
        // previous question.
        if (item.isMAMCQ) {
            binding.mamcqView.visibility = View.VISIBLE
        } else {
            binding.mamcqView.visibility = View.GONE
        }
        var baseUrl: String? = null

        // The asset base URL is used only for math content; otherwise the base stays null.
        if (with(ViewHelper) { item.value.containsMathTex() }) {
            baseUrl = "file:///android_asset/"
        }
        binding.questionWv.settings.javaScriptEnabled = true
        binding.questionWv.settings.domStorageEnabled = true

        // The interface is registered before loadDataWithBaseURL because a web view makes such
        // objects visible only to pages loaded afterwards.
        binding.questionWv.addJavascriptInterface(questionInterfaceClickListener, "Android")
        // Dark mode is forced only on API 29 or above and only when the stored theme equals 1,
        // matching the option rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MySharedPreferences.getTheme() == 1) {
            binding.questionWv.settings.forceDark = WebSettings.FORCE_DARK_ON
        }
        // Images report clicks to the page's JavaScript handler.
        binding.questionWv.loadDataWithBaseURL(
            baseUrl, ViewHelper.buildHtmlPage(
                itemView.context,
                item.value.replace(
                    "<img ",
                    "<img onClick=onQuestionImageClicked() "
                )
            ), "text/html", "UTF-8", null
        )
    }

    companion object {
        /**
         * Inflates without attaching to the parent; the RecyclerView attaches the root itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): QuestionWebViewHolder {
            val binding = DataBindingUtil.inflate<ItemTestAttemptQuestionWebviewBinding>(
                inflater,
                layoutId,
                viewGroup,
                false
            )

            return QuestionWebViewHolder(binding)
        }

        val layoutId: Int
            get() = R.layout.item_test_attempt_question_webview
    }
}
