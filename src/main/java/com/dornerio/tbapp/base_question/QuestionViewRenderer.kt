/*
 * Builds one HTML page per question and loads it into a WebView, with the screen object exposed to
 * the page's script as "Android". buildHtml colours the options and adds the header buttons. load
 * enables JavaScript, swaps in the bridge and loads the page. In re-attempt mode the marks and the
 * solution start hidden, and the page's pick script grades only the first tap and reports it back
 * through the bridge.
 */
package com.dornerio.tbapp.base_question

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.WebView
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question

/**
 * Renders one attempted question into a WebView page: the question, its options marked with the
 * student's and the right answer, and the solution. In re-attempt mode the marks and the solution
 * stay hidden until the student picks an option again; the page then tells [ReattemptQuestionPage]
 * whether the new pick was right, one of several right options, or wrong. The page object is
 * bridged to the page's script as "Android".
 */
object QuestionViewRenderer {

    fun renderTestQuestion(
        page: TestQuestionsPage, view: WebView, questionNum: Int, question: Question, response: Answer,
        speedStatus: String, attemptStatus: String, showCalculator: Boolean, correctStudentCount: String,
        position: Int, hasAttemptData: Boolean
    ) = load(view, page, buildHtml(questionNum, question, response, speedStatus, attemptStatus, showCalculator, correctStudentCount, position, false, hasAttemptData))

    /**
     * Differs from renderTestQuestion only in the page type that is bridged and in the reattempt
     * flag; test pages always pass false, so marks and the solution show at once.
     */
    fun renderReattemptQuestion(
        page: ReattemptQuestionPage, view: WebView, questionNum: Int, question: Question, response: Answer,
        speedStatus: String, attemptStatus: String, showCalculator: Boolean, correctStudentCount: String,
        allowReattempt: Boolean, position: Int, hasAttemptData: Boolean
    ) = load(view, page, buildHtml(questionNum, question, response, speedStatus, attemptStatus, showCalculator, correctStudentCount, position, allowReattempt, hasAttemptData))

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun load(view: WebView, page: Any, html: String) {
        view.settings.javaScriptEnabled = true
        // Any existing "Android" bridge is removed before the new page object is added under that
        // name.
        view.removeJavascriptInterface("Android")
        view.addJavascriptInterface(page, "Android")
        view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
    }

    fun buildHtml(
        questionNum: Int, question: Question, response: Answer, speedStatus: String, attemptStatus: String,
        showCalculator: Boolean, correctStudentCount: String, position: Int, reattempt: Boolean, hasAttemptData: Boolean
    ): String {
        val marked = response.studentResponse.markedOption
        // Option keys are 1-based positions as strings, compared directly with correctOption and
        // multiCorrectOptions; the third option has key "3".
        val options = question.options.mapIndexed { i, text ->
            val key = (i + 1).toString()
            // Correct takes priority over marked, so a right mark shows green, not red. In
            // re-attempt mode no option is coloured.
            val cls = when {
                reattempt -> "option"
                key == response.correctOption || response.multiCorrectOptions?.contains(key) == true -> "option correct"
                key == marked -> "option wrong"
                else -> "option"
            }
            "<li class=\"$cls\" data-key=\"$key\" onclick=\"pick(this)\">$text</li>"
        }.joinToString("")
        val head = buildString {
            append("<div class=\"head\">Q. $questionNum")
            // Speed and the count of students who got it right show only when attempt data exists
            // and the page is not a re-attempt.
            if (hasAttemptData && !reattempt) {
                if (!TextUtils.isEmpty(speedStatus)) append(" &middot; <span onclick=\"Android.showDetailedTimeIndicatorDialog()\">$speedStatus</span>")
                if (!TextUtils.isEmpty(correctStudentCount)) append(" &middot; $correctStudentCount got it right")
            }
            if (showCalculator) append(" <button onclick=\"Android.calculatorClicked()\">Calculator</button>")
            // Passes position, not questionNum, back to reportQuestion.
            append(" <button onclick=\"Android.reportQuestion($position)\">Report</button></div>")
        }
        val comprehension = if (TextUtils.isEmpty(question.comprehension)) "" else "<div class=\"comprehension\">${question.comprehension}</div>"
        val solution = response.solutions.selectedLangTips
        val hidden = if (reattempt) " style=\"display:none\"" else ""
        // The script's answer list is the multi-correct options when there are any, else the
        // single correct one, e.g. ["1","3"] or ["2"]. Its length is what separates partial from
        // correct in pick().
        val correct = (response.multiCorrectOptions?.takeIf { it.isNotEmpty() } ?: listOf(response.correctOption))
            .joinToString(",", "[", "]") { "\"$it\"" }
        // pick() clears reattempt on the first tap, so only one pick is graded. A right tap on a
        // question with more than one correct option reports partially correct.
        return """<html><head><meta name="viewport" content="width=device-width"><style>
            .option{border:1px solid #D6DDE3;border-radius:6px;padding:8px;margin:6px 0;list-style:none}
            .correct{background:#D8F5E1}.wrong{background:#FBDADA}</style></head><body>
            $head<div class="status" data-status="$attemptStatus"></div>$comprehension
            <div class="question">${question.value}</div><ul>$options</ul>
            <div id="solution"$hidden><b>Solution</b><div>$solution</div>
            <button onclick="Android.onLikeSolution('${question.id}')">Like</button>
            <button onclick="Android.onDislikeSolution('${question.id}')">Dislike</button></div>
            <script>
            var reattempt = $reattempt, correct = $correct;
            function pick(el) {
              if (!reattempt) return;
              reattempt = false;
              var right = correct.indexOf(el.getAttribute('data-key')) >= 0;
              el.className = 'option ' + (right ? 'correct' : 'wrong');
              document.getElementById('solution').style.display = 'block';
              if (!right) Android.reattemptIncorrect(); else if (correct.length > 1) Android.reattemptPartialCorrect(); else Android.reattemptCorrect();
            }
            </script></body></html>"""
    }
}
