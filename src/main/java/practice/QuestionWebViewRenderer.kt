/*
 * Builds an HTML page for one question as a string and loads it into the web view, with the view
 * model exposed to the page's script so option clicks reach it. render sets up the bridge and
 * passes its flags to buildHtml. buildHtml picks the language, marks options from the stored
 * response and the correct answer, and adds the solution only once an answer exists.
 */
package practice

import android.annotation.SuppressLint
import android.text.TextUtils
import app.cytano.questions.CytaNoQuestionViewModel
import com.dornerio.tbapp.base_question.ObservableWebView
import com.dornerio.tbapp.libs.ContentHelper
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil

/**
 * Renders one practice question into its web view: comprehension, question and options (option
 * n answers "n" through the page bridge "Android", the question's view model). Once answered, the
 * chosen and the right option are marked and, with [showSolution], the solution follows with its
 * like / dislike state from [votes].
 */
class QuestionWebViewRenderer {

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun render(
        viewModel: CytaNoQuestionViewModel,
        question: CytaNoQuestion,
        webView: ObservableWebView,
        index: Int,
        isEnglish: Boolean,
        showSolution: Boolean,
        allowAnswer: Boolean,
        isReview: Boolean,
        votes: Int
    ) {
        // The view model is pointed at this question before the page loads, so any callback from
        // the page acts on it.
        viewModel.cytaNoQuestion = question
        webView.settings.javaScriptEnabled = true
        // Removing the old interface first leaves a single bridge named Android when the same web
        // view is rendered again for another question.
        webView.removeJavascriptInterface("Android")
        webView.addJavascriptInterface(viewModel, "Android")
        // In review, no click handlers are written, because answering needs allowAnswer true and
        // isReview false. Relative asset paths in the HTML resolve against the app's asset folder.
        webView.loadDataWithBaseURL("file:///android_asset/", buildHtml(question, index, isEnglish, showSolution, allowAnswer && !isReview, votes), "text/html", "UTF-8", null)
    }

    private fun buildHtml(question: CytaNoQuestion, index: Int, isEnglish: Boolean, showSolution: Boolean, allowAnswer: Boolean, votes: Int): String {
        val util = CytaNoQuestionUtil()
        // The hn content is used only when the language is not English and hn exists; otherwise en
        // is shown.
        val content = if (!isEnglish && question.hn != null) question.hn!! else question.en
        val chosen = question.response?.mo
        // A null or empty chosen option counts as unanswered.
        val answered = !TextUtils.isEmpty(chosen)
        // The correct answer follows the same fallback to English as the content, so its id refers
        // to the options actually shown.
        val correct = util.getCorrectAnswer(question, isEnglish || question.hn == null)
        val html = StringBuilder("<html><body>")
        if (content.comp.isNotEmpty()) html.append("<div class='comp'>").append(ContentHelper.formatContent(content.comp)).append("</div>")
        html.append("<div class='question'>").append(ContentHelper.formatContent(util.getHTMLValue(question, isEnglish))).append("</div>")
        content.options?.forEachIndexed { i, option ->
            val id = (i + 1).toString()
            // Option ids are 1-based strings. For example, with correct "2" and chosen "3", option
            // 2 gets class "option correct" and option 3 "option wrong". A right choice gets only
            // " correct", because that case is checked first.
            val mark = when {
                answered && id == correct -> " correct"
                answered && id == chosen -> " wrong"
                else -> ""
            }
            // Handlers are added only while no answer exists, so an answered page cannot report
            // again. Each call carries the question index and the option id.
            val click = if (allowAnswer && !answered) " onclick=\"Android.onAnswered($index,'$id')\"" else ""
            html.append("<div class='option$mark' id='option$id'$click>").append(ContentHelper.formatContent(option.value)).append("</div>")
        }
        if (answered && showSolution) {
            html.append("<div class='solution' data-votes='$votes'>")
            content.sol?.forEach { html.append(ContentHelper.formatContent(it.value)) }
            html.append("</div>")
        }
        return html.append("</body></html>").toString()
    }
}
