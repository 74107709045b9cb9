/*
 * Produces complete HTML pages for a WebView that shows a multiple-answer question, either from a
 * practice attempt (Question plus Answer) or from a saved-question record. Each public build
 * method joins a head and a body by string concatenation. The head holds CSS, bookmark and report
 * handlers, a jQuery re-attempt script, an image-tap hook and, for unanswered attempts, a timer.
 * The body holds the question header and text, the option list, the answer and solution block, and
 * a submit area. Theme colours sit in mutable fields that initThemeColors fills and the builders
 * read, so that call comes first. The generated scripts call back into Kotlin through a JavaScript
 * object named Android.
 */
package com.dornerio.tbapp.base_question

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.norraRio.api.SavedQuestionListData
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.answers.Answer
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.PartialMarks
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.questions.Question
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import utils.AnswerFormatter
import app.common.ImageLoader
import app.common.ThemeUtils

/**
 * Handles building of HTML content for question display in WebViews.
 */
class QuestionHtmlBuilder {

    /**
     * Background color of the primary surface/background of the application.
     */
    private var primaryBackgroundColor = "#EDF1F4"

    /**
     * Background color of the secondary surface of the application.
     */
    private var secondaryBackgroundColor: String? = null

    /**
     * Primary text color of the application.
     */
    private var textPrimaryColor: String? = null

    /**
     * Secondary text color of the application.
     */
    private var textSecondaryColor: String? = null

    /**
     * Tertiary text color of the application.
     */
    private var textTertiaryColor: String = "#89959B"

    /**
     * General divider color.
     */
    private var dividerColor: String = "#D6DDE3"

    /**
     * Background color for personality options.
     */
    private var personalityOptionColor = "rgba(240, 244, 255, 0.65)"

    /**
     * Initializes theme colors from the webview context.
     *
     * @param webView webview to get context for theme colors
     */
    fun initThemeColors(webView: WebView) {
        // Only the WebView's Context is used. Colours are resolved once and cached in this
        // instance's fields. A theme change afterwards shows up only after this runs again and the
        // HTML is rebuilt. Until this has run, the nullable colour fields stay null and are
        // written into the CSS as the text null.
        loadThemeColors(webView.context)
    }

    /**
     * Builds the complete HTML string for MAMCQ question display.
     *
     * @param question practice question model
     * @param answer student response/answer model
     * @param options answer options of the question
     * @param solution solution html content
     * @param isAnswered indicates if the question is answered by student or not
     * @param isReattempt whether the page opens in re-attempt mode
     * @param questionDescription html containing question description
     * @param showMathJax boolean to indicate if mathjax needs to be shown
     * @param hasComprehension boolean to indicate if comprehension should be displayed in question webview
     * @param webviewSettings webview settings
     * @param questionId question number shown at the top and passed to the Android interface
     * @param successRate percentage of students who got this question correct
     * @param hideReattempt boolean to indicate if reattempt layout should be hidden in question webview
     * @return complete HTML string
     */
    fun buildMamcqHtml(
        question: Question,
        answer: Answer,
        options: Array<Array<String>>?,
        solution: String,
        isAnswered: Boolean,
        isReattempt: Boolean,
        questionDescription: String,
        showMathJax: Boolean,
        hasComprehension: Boolean,
        webviewSettings: CytaNoViewModel,
        questionId: Int,
        successRate: String?,
        hideReattempt: Boolean
    ): String {
        // The tips flag for the head is true whenever a selectedLangTips object exists, even if
        // its video fields are incomplete. buildMamcqScript then shows the Tips & Tricks tab but
        // passes empty strings to the Android callback. The head's script works on element ids
        // that only the body creates: the option list items, img_div_N, re-attempt-switch,
        // solution, answerInfo and submit-button.
        val head = buildMamcqHead(
            question,
            answer,
            isAnswered,
            isReattempt,
            answer.solutions?.selectedLangTips != null,
            webviewSettings,
            questionId
        )
        // The body appends, in order, the question header and text, the option list, the hidden
        // re-attempt switch with the answer and solution block, and, unless hideReattempt is true,
        // the submit area. The script depends on the ids and on the position of each li inside the
        // one list with class option.
        val body = buildMamcqBody(
            question,
            answer,
            options,
            solution,
            questionDescription,
            showMathJax,
            isAnswered,
            hasComprehension,
            isReattempt,
            questionId,
            successRate,
            hideReattempt
        )
        // The page is wrapped without a doctype declaration, so the WebView renders it in quirks
        // mode.
        return "<html>$head$body</html>"
    }

    /**
     * Builds the complete HTML string for Saved question display.
     *
     * @param savedQuestionListData saved question model
     * @param options answer options of the question
     * @param solution solution html content
     * @param isReattempt whether the page opens in re-attempt mode
     * @param questionDescription html containing question description
     * @param showMathJax boolean to indicate if mathjax needs to be shown
     * @param hasTips boolean to indicate if there are tips available
     * @param webviewSettings webview settings
     * @param questionId position of the question, passed back to the Android interface
     * @param isAnswered indicates if the question is answered by student or not
     * @return complete HTML string for Saved Question
     */
    fun buildSavedHtml(
        savedQuestionListData: SavedQuestionListData,
        options: Array<Array<String>>?,
        solution: String,
        isReattempt: Boolean,
        questionDescription: String,
        showMathJax: Boolean,
        hasTips: Boolean,
        webviewSettings: CytaNoViewModel,
        questionId: Int,
        isAnswered: Boolean
    ): String {
        // No timer is added to saved pages. Their head hard-codes the tips flag to false, so they
        // start in the mode given by isReattempt with the Tips & Tricks tab hidden.
        val head = buildSavedHead(
            questionDescription,
            savedQuestionListData,
            isReattempt,
            webviewSettings,
            questionId,
            isAnswered
        )
        // questionDescription is passed both as the question HTML and as the description. The body
        // renders the record's comp text and the description, followed by the options, the answer
        // block built from the saved correct options, and a submit area that is always present.
        val body = buildSavedBody(
            questionDescription,
            options,
            solution,
            questionDescription,
            showMathJax,
            hasTips,
            isReattempt,
            questionId,
            savedQuestionListData,
            isAnswered
        )
        return "<html>$head$body</html>"
    }

    /**
     * Each colour is read from a theme attribute through ThemeUtils as a hex string and stored in
     * the matching field. buildStyles, the header builders and the body tags interpolate these
     * fields directly, so every later build uses the colours from the last call here.
     */
    private fun loadThemeColors(context: Context) {
        primaryBackgroundColor = ThemeUtils.getColorRGBHexFromTheme(context, R.attr.color_appPrimaryBackground)
        secondaryBackgroundColor = ThemeUtils.getColorRGBHexFromTheme(context, R.attr.color_appSecondaryBackground)

        textPrimaryColor = ThemeUtils.getColorRGBHexFromTheme(context, R.attr.color_textPrimary)
        textSecondaryColor = ThemeUtils.getColorRGBHexFromTheme(context, R.attr.color_textSecondary)
        textTertiaryColor = ThemeUtils.getColorRGBHexFromTheme(context, R.attr.color_textTertiary)

        dividerColor = ThemeUtils.getColorRGBHexFromTheme(context, R.attr.color_divider)

        // personalityOptionColor is only ever reassigned here, and only when the stored theme
        // value equals 1. It is never reset, so an instance that once saw 1 keeps the alternative
        // rgba for all later builds. The value feeds the correctPersonalityOption and
        // missedPersonalityOption CSS classes.
        if (MySharedPreferences.theme == 1) {
            personalityOptionColor = "rgba(204, 219, 255, 0.45)"
        }
    }

    /**
     * Head parts are ordered so each script finds what it needs. The CSS comes first, then
     * buildMamcqScript, whose own jQuery tag precedes the code calling $(document).ready. Next
     * comes imageClickScript, which defines imageClicked for the inline onclick attributes, and
     * the optional timer is last.
     */
    private fun buildMamcqHead(
        question: Question,
        answer: Answer,
        isAnswered: Boolean,
        isReattempt: Boolean,
        isTipsTricks: Boolean,
        webviewSettings: CytaNoViewModel,
        questionId: Int
    ): String {
        val head = StringBuilder()
        head.append("<head>")
        head.append(buildStyles())
        head.append(buildMamcqScript(isReattempt, question, answer, isTipsTricks, questionId))
        head.append(imageClickScript())
        // The timer script is added only for unanswered questions; answered ones show a fixed time
        // in my_timer. A stored time of 0.0 becomes 0, and any other value is truncated toward
        // zero: 95.7 seconds becomes 95, which seeds the script's totalSeconds.
        if (!isAnswered) {
            val time = if (answer.studentResponse.time == 0.0) 0 else answer.studentResponse.time.toInt()
            head.append(buildTimerScript(time))
        }
        head.append("</head>")
        return head.toString()
    }

    /**
     * Unlike the practice head, this never adds a timer. The tips flag handed to buildSavedScript
     * is the literal false, so the Tips & Tricks tab is hidden on saved pages whatever tips the
     * record holds.
     */
    private fun buildSavedHead(
        questionDescription: String,
        savedQuestionData: SavedQuestionListData,
        isReattempt: Boolean,
        webviewSettings: CytaNoViewModel,
        questionId: Int,
        isAnswered: Boolean
    ): String {
        val head = StringBuilder()
        head.append("<head>")
        head.append(buildStyles())
        // The script text built here depends only on the saved record, isReattempt, the tips flag
        // and questionId, not on the description's content.
        head.append(buildSavedScript(isReattempt, questionDescription, savedQuestionData, false, questionId))
        head.append(imageClickScript())
        head.append("</head>")
        return head.toString()
    }

    /**
     * Builds the practice body with a StringBuilder. When hideReattempt is true the submit area is
     * left out, and buildSolutionContent renders re-attempt-switch without the checked attribute.
     */
    private fun buildMamcqBody(
        question: Question,
        answer: Answer,
        options: Array<Array<String>>?,
        solution: String,
        questionDescription: String,
        showMathJax: Boolean,
        isAnswered: Boolean,
        hasComprehension: Boolean,
        isReattempt: Boolean,
        questionId: Int,
        successRate: String?,
        hideReattempt: Boolean
    ): String {
        val body = java.lang.StringBuilder()
        // The page background uses primaryBackgroundColor, which has a non-null default. The
        // question, option and solution panels use secondaryBackgroundColor through buildStyles.
        body.append("<body style=\"min-height: 100%; background:$primaryBackgroundColor\">")
        body.append(
            buildQuestionSection(
                question,
                answer,
                questionDescription,
                showMathJax,
                isAnswered,
                hasComprehension,
                questionId
            )
        )
        // Whether options respond to taps is decided at runtime: hideSolution binds
        // onReattemptClick to every option li, and showSolution removes that binding.
        body.append(buildOptionList(question, answer, options, isReattempt, isAnswered))
        // The re-attempt switch is emitted even for unanswered questions. The answer line and
        // solution tabs are emitted only when the question is answered and an Answer exists.
        body.append(buildSolutionContent(question, isAnswered, answer, solution, successRate, hideReattempt))
        if (!hideReattempt) {
            body.append(buildSubmitSection())
        }
        body.append("</body>")
        return body.toString()
    }

    /**
     * Built by String concatenation, where each += creates a new String. The submit section is
     * always appended here, unlike in buildMamcqBody.
     */
    private fun buildSavedBody(
        questionHtml: String,
        options: Array<Array<String>>?,
        solution: String,
        questionDescription: String,
        showMathJax: Boolean,
        isBookmarked: Boolean,
        isReattempt: Boolean,
        questionId: Int,
        savedQuestionData: SavedQuestionListData,
        isAnswered: Boolean
    ): String {
        var body = ""
        body += "<body style=\"min-height: 100%; background:$primaryBackgroundColor\">"
        body += buildSavedQuestionSection(
            questionHtml,
            questionDescription,
            showMathJax,
            isBookmarked,
            questionId,
            savedQuestionData
        )
        // Saved options have no student response, so the only per-option difference is whether
        // isAnswered preloads the incorrect-mark image path.
        body += buildSavedOptionList(savedQuestionData, options, isReattempt, isAnswered)
        // The solution part always uses the saved record's correct options; isAnswered does not
        // change what is emitted.
        body += buildSolutionSection(isAnswered, savedQuestionData, solution)
        body += buildSavedSubmitSection()
        body += "</body>"

        return body
    }

    /**
     * Produces one li per option inside the option list. The 1-based index numbers the img_div_
     * wrappers and feeds imageClicked(index - 1). The script's eq(index - 1) and $(this).index() +
     * 1 rely on the li order, so options keep the order of the options array.
     */
    private fun buildOptionList(
        question: Question,
        answer: Answer?,
        options: Array<Array<String>>?,
        reattempt: Boolean,
        isAnswered: Boolean
    ): String {
        val optionListHtml = java.lang.StringBuilder()
        optionListHtml.append("<ul class=\"option\">\n")
        var index = 1
        // A null or empty options array yields an empty option list, and the scripts then find no
        // li to mark.
        if (options != null && options.size > 0) {
            for (option in options) {
                // This is the default preloaded icon for an answered option the student did not
                // mark. The img_div_ wrapper starts hidden, and showSolution clears every img src
                // before setting the ones it needs. These preloaded paths therefore matter only
                // until the page scripts run.
                var imageSrc = "file:///android_asset/ic_testtaking_incorrect_48.png"

                if (isAnswered && answer != null) {
                    // markedOption is compared case-sensitively to the option label option[0]
                    // (ignoreCase false). With markedOption "2" and labels "1", "2", "3", only the
                    // second option gets the correct icon.
                    if (answer.studentResponse.markedOption != null &&
                        answer.studentResponse.markedOption.equals(option[0], false)
                    ) {
                        imageSrc = "file:///android_asset/ic_testtaking_correct_48.png"
                    }
                } else {
                    // Unanswered questions get an empty src, so no icon is preloaded.
                    imageSrc = ""
                }

                // index++ passes the current 1-based value and then advances it, so the first
                // option receives 1.
                optionListHtml.append(buildOptionItem(option, index++, imageSrc))
            }
        }
        optionListHtml.append("</ul>")
        return optionListHtml.toString()
    }

    /**
     * Same list shape as buildOptionList. Items come from buildSavedOptionItem, whose expand-icon
     * test uses ImageLoader.containsImage.
     */
    private fun buildSavedOptionList(
        savedQuestionData: SavedQuestionListData,
        options: Array<Array<String>>?,
        reattempt: Boolean,
        isAnswered: Boolean
    ): String {
        val optionListHtml = java.lang.StringBuilder()
        optionListHtml.append("<ul class=\"option\">\n")
        var index = 1
        if (options != null && options.size > 0) {
            for (option in options) {
                // With no student response to compare against, answered saved questions preload
                // the incorrect icon for every option. Unanswered ones preload nothing.
                val imageSrc =
                    if (isAnswered) "file:///android_asset/ic_testtaking_incorrect_48.png" else ""
                optionListHtml.append(buildSavedOptionItem(option, index++, imageSrc))
            }
        }
        optionListHtml.append("</ul>")
        return optionListHtml.toString()
    }

    /**
     * option needs at least two entries: option[0] is the label shown in italics and used in
     * element ids, and option[1] is the option HTML. A shorter array throws
     * ArrayIndexOutOfBoundsException. Image src values in the option HTML first pass through
     * Questions.correctImagesSrc.
     */
    private fun buildOptionItem(option: Array<String>, index: Int, imageSrc: String): String {
        var item = ""
        item += "        <li style=\"display:inline-block; width:100%; position: relative;\"\">\n"
        item += "            <div style=\"text-align: left; display:inline-block;  word-break: break-word; vertical-align: middle; width:10%; color:#7F8696\">\n"
        item += "                <i>${option[0]}.&nbsp </i></div>\n"
        item += "            <div style=\"display:inline-block; vertical-align: middle; width:80%; \">${
            Questions.correctImagesSrc(
                option[1]
            )
        }"

        // The expand icon appears when the raw option HTML contains "src=" and either ".png" or
        // ".PNG", so an option whose only image ends in .jpg gets no icon. Tapping the icon sends
        // the zero-based option position to imageClicked, so the third option reports 2.
        if (option[1].contains("src=") && (option[1].contains(".png") || option[1].contains(".PNG"))) {
            item += "<img onclick=\"imageClicked(${index - 1})\"" +
                    "src=\"file:///android_asset/ic_expand.png\" alt = \"img\" width=30px; height=30px;/>"
        }

        item += "            </div>\n"
        // The wrapper id uses the 1-based position. This matches
        // hideOrShowAllIndexesCorrectImages, which loops i from 1 to the li count when hiding and
        // selects img_div_ plus each index when showing.
        item += "            <div class=\"icon-img\" id=img_div_$index\n"
        item += "                 style=\"text-align: right; display:inline-block; vertical-align: middle;  visibility: hidden; \">\n"
        // The image id uses the label, not the position, while the script sets src on img_ plus a
        // numeric index. The two match only when option[0] is the option's 1-based number, as with
        // labels 1 to 4.
        item += "                <img id=\"img_${option[0]}\" style=\"width:20px !important; height: 20px !important;\"\n"
        item += "                     src=\"$imageSrc\" alt=\"img\"/></div>\n"
        // The missed_answer_ span is keyed by label in the same way. removeAllOptionsClasses hides
        // every missed-answer-text span, and changeOptionsClass shows the span for each missed
        // index. After showSolution the text is therefore visible only on missed correct options.
        item += "                <span id=\"missed_answer_" + option[0] + "\" class=\"missed-answer-text\">You missed this answer</span>        </li>\n"
        return item
    }

    /**
     * Mirrors buildOptionItem but differs in the image test and leaves the missed-answer span
     * empty. On saved pages a missed option therefore shows only the small green tag styled by
     * missed-answer-text, with no wording.
     */
    private fun buildSavedOptionItem(
        option: Array<String>,
        index: Int,
        imageSrc: String
    ): String {
        var item = ""
        item += "        <li style=\"display:inline-block; width:100%; position: relative;\"\">\n"
        item += "            <div style=\"text-align: left; display:inline-block;  word-break: break-word; vertical-align: middle; width:10%; color:#7F8696\">\n"
        item += "                <i>${option[0]}.&nbsp </i></div>\n"
        item += "            <div style=\"display:inline-block; vertical-align: middle; width:80%; \">${
            Questions.correctImagesSrc(
                option[1]
            )
        }"

        // ImageLoader.containsImage decides whether the expand icon is added, in place of the src
        // and .png substring test used for practice options.
        if (ImageLoader.containsImage(option[1])) {
            item += "<img onclick=\"imageClicked(${index - 1})\"" +
                    "src=\"file:///android_asset/ic_expand.png\" alt = \"img\" width=30px; height=30px;/>"
        }

        item += "            </div>\n"
        item += "            <div class=\"icon-img\" id=img_div_$index\n"
        item += "                 style=\"text-align: right; display:inline-block; vertical-align: middle;  visibility: hidden; \">\n"
        item += "                <img id=\"img_${option[0]}\" style=\"width:20px !important; height: 20px !important;\"\n"
        item += "                     src=\"$imageSrc\" alt=\"img\"/></div>\n"
        item += "                <span id=\"missed_answer_" + option[0] + "\" class=\"missed-answer-text\"></span>        </li>\n"
        return item
    }

    /**
     * The switch is always rendered with the checked attribute, and buildSavedAnswerInfo gets a
     * null success rate, so saved pages never show the percentage line.
     */
    private fun buildSolutionSection(
        isAnswered: Boolean,
        savedQuestionData: SavedQuestionListData,
        solution: String
    ): String {
        var solutionDivContent = ""
        solutionDivContent += "<input id=\"re-attempt-switch\" checked style=\"visibility:hidden;\">"

        solutionDivContent += buildSavedAnswerInfo(savedQuestionData, solution, null)

        return solutionDivContent
    }

    /**
     * Wraps the header and question text in a div with class question. MathJax is injected inside
     * this div before the header, and only when showMathJax is true.
     */
    private fun buildQuestionSection(
        question: Question,
        answer: Answer,
        questionDescription: String,
        showMathJax: Boolean,
        isAnswered: Boolean,
        hasComprehension: Boolean,
        questionId: Int
    ): String {
        val questionSectionHtml = java.lang.StringBuilder()

        questionSectionHtml.append("<div class=\"question\">")
        if (showMathJax) {
            questionSectionHtml.append(mathJaxScript())
        }

        // State, time, bookmark source and time state are derived only when the response has
        // multiMarkedOptions. If answered, AnswerChecker.getQuestionState receives the correct
        // option, numeric flag, correct options, marked option, truncated time, marked options and
        // partial-marking flag. getTimeState receives the average time and the student's time.
        // Unanswered questions are treated as UNSEEN with no time state. The bookmark comes from
        // question when answered and from answer otherwise.
        if (answer.studentResponse != null && answer.studentResponse.multiMarkedOptions != null) {
            questionSectionHtml.append(
                buildQuestionHeader(
                    question,
                    answer,
                    questionDescription,
                    isAnswered,
                    questionId,
                    if (isAnswered) AnswerChecker.getQuestionState(
                        answer.correctOption,
                        question.isNum,
                        answer.multiCorrectOptions,
                        answer.studentResponse.markedOption,
                        answer.studentResponse.time.toInt(),
                        answer.studentResponse.multiMarkedOptions,
                        answer.isPartialMarking
                    ) else Questions.QuestionState.UNSEEN,
                    answer.studentResponse.time.toInt(),
                    question.posMarks.toString(),
                    question.negMarks.toString(),
                    if (isAnswered) question.isBookMarked else answer.isBookMarked,
                    if (isAnswered) AnswerChecker.getTimeState(answer.stats.averageTime, answer.studentResponse.time) else null,
                    hasComprehension
                )
            )
        } else {
            // Without marked options the header is forced to UNSEEN, 0 seconds and no time state.
            // The bookmark icon is filled only when the question is answered and
            // answer.isBookMarked is true.
            questionSectionHtml.append(
                buildQuestionHeader(
                    question,
                    answer,
                    questionDescription,
                    isAnswered,
                    questionId,
                    Questions.QuestionState.UNSEEN,
                    0,
                    question.posMarks.toString(),
                    question.negMarks.toString(),
                    isAnswered && answer.isBookMarked,
                    null,
                    hasComprehension
                )
            )
        }

        questionSectionHtml.append("</div>")

        return questionSectionHtml.toString()
    }

    private fun computePartialScore(
        answer: Answer?,
        partialMarks: PartialMarks,
        posMarks: String,
    ): Double {
        return if (answer == null || posMarks.isEmpty()) {
            0.0
        } else {
            AnswerChecker.getPartialMarks(
                partialMarks,
                answer.studentResponse.multiMarkedOptions,
                answer.multiCorrectOptions,
                posMarks.toDouble()
            )
        }
    }

    private fun buildSavedQuestionSection(
        question: String,
        questionDescription: String,
        showMathJax: Boolean,
        isBookmarked: Boolean,
        questionId: Int,
        savedQuestionData: SavedQuestionListData
    ): String {
        var questionHtml = ""
        // Only the description is checked for images. When it has one, the comp text and
        // description are both wrapped so that any tap on them calls imageClicked(-1).
        val hasImage = ImageLoader.containsImage(questionDescription)
        questionHtml += "<div class=\"question\">"
        if (showMathJax) {
            questionHtml += mathJaxScript()
        }
        questionHtml += buildSavedHeader(savedQuestionData)
        questionHtml += if (hasImage) "<div onclick=\"imageClicked(-1)\">" else ""
        // savedQuestionData.data may be null, in which case null is passed to
        // Questions.correctImagesSrc.
        questionHtml += "${Questions.correctImagesSrc(savedQuestionData.data?.comp)}<br>"
        // This closing tag ends whichever div is innermost. When hasImage is true it closes the
        // image wrapper, and the next line then closes the question div; otherwise it closes the
        // question div itself.
        questionHtml += "$questionDescription</div>"
        questionHtml += if (hasImage) "</div>" else ""

        return questionHtml
    }

    /**
     * Returns the top bar followed by the question text and the multiple-answer note. The bar
     * holds a numbered circle, an optional time icon, the time, +marks, -marks, and the report and
     * bookmark icons. The circle is green for CORRECT, amber for PARTIAL and red for WRONG;
     * unanswered questions use textSecondaryColor.
     */
    private fun buildQuestionHeader(
        question: Question,
        answer: Answer,
        questionDescription: String,
        isAnswered: Boolean,
        questionId: Int,
        state: Questions.QuestionState,
        timeTaken: Int,
        posMarks: String,
        negMarks: String,
        isBookmarked: Boolean,
        timeState: Questions.TimeState?,
        hasComprehension: Boolean
    ): String {
        var circleBackgroundColor = "#89959B"
        // positiveColor and negativeColor colour the +marks and -marks figures, and each falls
        // back to textTertiaryColor. A wrong answer, for example, shows +marks in the tertiary
        // colour and -marks in red.
        val positiveColor =
            if (isAnswered && state == Questions.QuestionState.CORRECT) "#29B473" else if (isAnswered && state == Questions.QuestionState.PARTIAL) "#FCC657" else textTertiaryColor
        val negativeColor =
            if (isAnswered && state == Questions.QuestionState.WRONG) "#EF3C53" else textTertiaryColor
        val personalityColor = "#2d6bfa"
        var statSummary = 0.0
        var timeIndicator = ""
        // Personality questions always show the full positive marks and the blue circle, whether
        // answered or not, and skip the state checks below.
        if (question.isPersonalityQuestion) {
            statSummary = posMarks.toDouble()
            circleBackgroundColor = personalityColor
        } else if (isAnswered) {
            if (state == Questions.QuestionState.CORRECT) {
                statSummary = posMarks.toDouble()
                circleBackgroundColor = "#29B473"
            } else if (state == Questions.QuestionState.WRONG) {
                statSummary = posMarks.toDouble()
                circleBackgroundColor = "#EF3C53"
            } else if (state == Questions.QuestionState.PARTIAL) {
                statSummary = computePartialScore(answer, question.partialMarks, posMarks)
                circleBackgroundColor = "#FCC657"
            }
        } else {
            // Unanswered questions use the theme's secondary text colour, or keep the default grey
            // if that field is still null.
            circleBackgroundColor = textSecondaryColor ?: circleBackgroundColor
        }

        // timeIndicator is assembled as an img tag. Personality questions always get the clock
        // icon; other questions get an icon only when answered and a time state is known.
        if (question.isPersonalityQuestion) {
            timeIndicator =
                "<img onclick=\"showDetailedTimeIndicatorDialog()\"\n" +
                        "                     style=\"margin-left: 10px; margin-top: 3px; margin-right: 3px; margin-bottom: 3px;\" width=\"20\"\n" +
                        "                     height=\"20\""

            timeIndicator += "src=\"file:///android_asset/ic_clock.png\">"
        } else if (isAnswered && timeState != null) {
            // The src depends on state and time state. CORRECT and PARTIAL map SLOW, ONTIME and
            // SUPERFAST to three separate icons. WRONG and SKIPPED use the slow icon for SLOW and
            // the not-correct on-time icon for both ONTIME and SUPERFAST, so WRONG with SUPERFAST
            // gives ti_ontime_notcorrect.png. Time states not listed add no src.
            if (state == Questions.QuestionState.CORRECT) {
                timeIndicator += when (timeState) {
                    Questions.TimeState.SLOW -> "src=\"file:///android_asset/ti_slow.png\""
                    Questions.TimeState.ONTIME -> "src=\"file:///android_asset/ti_ontime.png\""
                    Questions.TimeState.SUPERFAST -> "src=\"file:///android_asset/ti_superfast.png\""
                    else -> ""
                }
            } else if (state == Questions.QuestionState.PARTIAL) {
                timeIndicator += when (timeState) {
                    Questions.TimeState.SLOW -> "src=\"file:///android_asset/ti_slow.png\""
                    Questions.TimeState.ONTIME -> "src=\"file:///android_asset/ti_ontime.png\""
                    Questions.TimeState.SUPERFAST -> "src=\"file:///android_asset/ti_superfast.png\""
                    else -> ""
                }
            } else if (state == Questions.QuestionState.WRONG) {
                timeIndicator += when (timeState) {
                    Questions.TimeState.SLOW -> "src=\"file:///android_asset/ti_slow.png\""
                    Questions.TimeState.ONTIME, Questions.TimeState.SUPERFAST -> "src=\"file:///android_asset/ti_ontime_notcorrect.png\""
                    else -> ""
                }
            } else if (state == Questions.QuestionState.SKIPPED) {
                timeIndicator += when (timeState) {
                    Questions.TimeState.SLOW -> "src=\"file:///android_asset/ti_slow.png\""
                    Questions.TimeState.ONTIME, Questions.TimeState.SUPERFAST -> "src=\"file:///android_asset/ti_ontime_notcorrect.png\""
                    else -> ""
                }
            }
            // The src fragment is closed first and the img opening is prefixed afterwards, so
            // every branch shares the same opening attributes. CORRECT with ONTIME yields an img
            // with the dialog onclick, margins, a 20 by 20 size and src ti_ontime.png.
            timeIndicator += ">"
            timeIndicator =
                "<img onclick=\"showDetailedTimeIndicatorDialog()\"\n" +
                        "                     style=\"margin-left: 10px; margin-top: 3px; margin-right: 3px; margin-bottom: 3px;\" width=\"20\"\n" +
                        "                     height=\"20\"" + timeIndicator
        }
        // setBookmark toggles by looking for ic_test_question_bookmark.png in the icon's src. That
        // name is not a substring of ic_test_question_bookmarked.png, so the test tells the empty
        // and filled icons apart.
        val markForReviewImage =
            if (isBookmarked) "file:///android_asset/ic_test_question_bookmarked.png" else "file:///android_asset/ic_test_question_bookmark.png"
        // The first inner block is absolutely positioned and overlaps the full-width row holding
        // the right-floated report and bookmark icons. my_timer holds
        // IxbeVexNotesViewModel.formatTime(timeTaken, isAnswered) and is also the element the
        // timer script rewrites every second. The bookmark call passes true for isAttempted, so it
        // toggles the bookmark pair, never the review pair.
        val headerHtml =
            "<div style=\"margin-bottom: 10px\">\n" +
                    "            <div style=\"display: table;position:absolute;\">\n" +
                    "                <div style=\"padding-right:7px; display: table-cell; vertical-align:middle;\"><p\n" +
                    "                        style=\"text-align:center; vertical-align: middle; color: #FFF !important;background:$circleBackgroundColor; border-radius:25px;padding-top:1px; height: 22px;width: 23px;line-height: 23px; font-size:12px\">\n" +
                    "                    $questionId</p></div>\n" +
                    "$timeIndicator" +
                    "                <div style=\"display: table-cell;\">\n" +
                    "                    <div id=\"header_stats\" style=\"display: table;\">\n" +
                    "                        <div style=\"border-right: 1px solid $dividerColor; padding-left:4px; padding-right:10px; padding-top: 3px; display: table-cell; vertical-align:middle;\">\n" +
                    "                            <p id=\"my_timer\" style=\"font-size:13px; color:${textTertiaryColor} !important;\">${
                        IxbeVexNotesViewModel.formatTime(
                            timeTaken,
                            isAnswered
                        )
                    }</p></div>\n" +
                    "                        <div style=\"padding-left:5px; padding-right:5px; padding-top:3px; display: table-cell;vertical-align:middle;\">\n" +
                    "                            <p style=\"padding-left:5px;padding-right:2px; text-align:center; vertical-align: middle; color:$positiveColor !important;font-size:12px;\">\n" +
                    "                                <b>+$statSummary</b></p></div>\n" +
                    "                        <div style=\"display:table-cell;vertical-align:middle; padding-top:3px;\"><p\n" +
                    "                                style=\"padding-left:0px;padding-right:3px; text-align:center; vertical-align: middle; color: $negativeColor !important;font-size:12px;\">\n" +
                    "                            <b>-$negMarks</b></p></div>\n" +
                    "                    </div>\n" +
                    "                </div>\n" +
                    "            </div>\n" +
                    "            <div style=\"height:25px; display: table; width:100%\">\n" +
                    "                <div style=\"height:25px; display:table-cell;vertical-align:middle; float:right\"><img\n" +
                    "                        onclick=\"reportQuestion()\" style=\"height:60% !important; padding:2px;\"\n" +
                    "                        src=\"file:///android_asset/ic_test_question_report.png\"><img onclick=\"setBookmark(this, true)\"\n" +
                    "                                                                     style=\"margin-left:15px; height:60% !important; padding:2px;\"\n" +
                    "                                                                     src=$markForReviewImage></div>\n" +
                    "            </div>\n" +
                    "        </div>"

        val questionHtmlContent = StringBuilder()

        // The question text gets an image-tap wrapper when the description, or the comprehension
        // if shown, contains "src=" with ".png" or ".PNG". The comprehension is checked after
        // Questions.correctImagesSrc, the same form that is rendered. A question whose only images
        // are jpg gets no wrapper, so taps on them do nothing.
        val shouldAddDiv =
            ((questionDescription.contains("src=")
                    && (questionDescription.contains(".png") || questionDescription.contains(".PNG")))
                    || (hasComprehension && Questions.correctImagesSrc(question.comprehension).contains("src=")
                    && (Questions.correctImagesSrc(question.comprehension).contains(".png")
                    || Questions.correctImagesSrc(question.comprehension).contains(".PNG"))))

        if (shouldAddDiv) {
            questionHtmlContent.append("<div onclick=\"imageClicked(-1)\">")
        }
        // Comprehension text comes before the description, separated by a line break. It sits
        // inside the wrapper, so taps on its images also send imageClicked(-1).
        if (hasComprehension) {
            questionHtmlContent.append(Questions.correctImagesSrc(question.comprehension)).append("<br>")
        }
        questionHtmlContent.append(questionDescription)
        if (shouldAddDiv) {
            questionHtmlContent.append("</div>")
        }
        // The multiple-answer note is added after every practice question's text, inside the
        // question div.
        questionHtmlContent.append(buildMultiAnswerNote())
        // The header is placed before the question text, and both end up inside the question div
        // opened by buildQuestionSection.
        return StringBuilder().append(headerHtml).append(questionHtmlContent).toString()
    }

    /**
     * Keeps the practice header layout but shows an empty circle with no number and the record
     * title in place of the time. There are no marks, and the bookmark icon always starts filled.
     */
    private fun buildSavedHeader(savedQuestionData: SavedQuestionListData): String {
        val markForReviewImage = "file:///android_asset/ic_test_question_bookmarked.png"

        var subTitle = savedQuestionData.title ?: ""
        // Titles longer than 44 characters are cut to the first 44 plus "...", so a 50-character
        // title becomes 47 characters. A null title becomes empty.
        if (subTitle.length > 44) {
            subTitle = subTitle.subSequence(0, 44).toString() + "..."
        }

        var headerHtml = ""
        headerHtml += "<div style=\"margin-bottom: 10px\">"
        headerHtml += "<div style=\"display: table;position:absolute;\" >"
        headerHtml += "<div style=\"padding-right:7px; display: table-cell; vertical-align:middle;\">"
        headerHtml += "<p style=\"text-align:center; vertical-align: middle; color: #FFF !important;background:$textSecondaryColor; border-radius:25px;padding-top:1px; height: 22px;width: 23px;line-height: 23px; font-size:12px\"></p></div>"

        headerHtml += "<div style=\"display: table-cell;\">"
        headerHtml += "<div id=\"header_stats\" style=\"display: table;\">"
        // TextUtils.htmlEncode escapes the title so that characters such as < and & display as
        // text rather than being parsed as markup. The element reuses the my_timer id, but no
        // timer script is added to saved pages.
        headerHtml += "<p id=\"my_timer\" style=\"font-size:13px; color:${textTertiaryColor} !important;\">${TextUtils.htmlEncode(subTitle)}</p>"
        headerHtml += "</div>"
        headerHtml += "</div>"
        headerHtml += "</div>"

        headerHtml += "<div style=\"height:25px; display: table; width:100%\" >"
        headerHtml += "<div style=\"height:25px; display:table-cell;vertical-align:middle; float:right\">"
        headerHtml += "<img onclick=\"reportQuestion()\" style=\"height:60% !important; padding:2px;\"" +
                " src=\"file:///android_asset/ic_test_question_report.png\">"
        headerHtml += "<img onclick=\"setBookmark(this, true)\"  style=\"margin-left:15px; height:60% !important; padding:2px;\"" +
                " src=\"$markForReviewImage\">"
        headerHtml += "</div>"
        headerHtml += "</div>"
        headerHtml += "</div>"

        return headerHtml
    }

    /**
     * Produces the submit button that calls submitReAttemptAnswers, plus the re-attempt notice.
     * turnReattemptOn shows both and showSolution hides them, through the ids submit-button and
     * reattempt-info.
     */
    private fun buildSubmitSection(): String {
        return "        <div id=\"submit-button\" style=\"text-align: center;\">\n" +
                "            <button class=\"btn btn-primary\" onclick=\"submitReAttemptAnswers()\">Submit</button>\n" +
                "        </div>\n" +
                "    </div>" +
                "<div class=\"\" id=\"reattempt-info\">" +
                "<p\n            style=\"padding: 10 16 10 16; color:#89959B !important;font-size: 12px; line-height:15px\">" +
                "Re-attempt mode is on.\n        You can re-attempt the question or turn OFF the reattempt mode to see solution</p>\n"
    }

    /**
     * Same markup as buildSubmitSection, built by String concatenation.
     */
    private fun buildSavedSubmitSection(): String {
        var html = ""
        html += "        <div id=\"submit-button\" style=\"text-align: center;\">\n"
        html += "            <button class=\"btn btn-primary\" onclick=\"submitReAttemptAnswers()\">Submit</button>\n"
        html += "        </div>\n"
        html += "    </div>"
        html += "<div class=\"\" id=\"reattempt-info\">"
        html += "<p\n            style=\"padding: 10 16 10 16; color:#89959B !important;font-size: 12px; line-height:15px\">"
        html += "Re-attempt mode is on.\n        You can re-attempt the question or turn OFF the reattempt mode to see solution</p>\n"

        return html
    }

    /**
     * hideReattempt leaves the switch unchecked. The ready handler then sets the checked property
     * from the reattempt flag, so the attribute only affects the state before that handler runs.
     */
    private fun buildSolutionContent(
        question: Question,
        isAnswered: Boolean,
        answer: Answer?,
        solution: String,
        successRate: String?,
        hideReattempt: Boolean
    ): String {
        val solutionContent = java.lang.StringBuilder()
        if (!hideReattempt) {
            solutionContent.append("<input id=\"re-attempt-switch\" checked style=\"visibility:hidden;\">")
        } else {
            solutionContent.append("<input id=\"re-attempt-switch\" style=\"visibility:hidden;\">")
        }

        // The answer line and solution tabs exist only for answered questions with an Answer. For
        // other questions, showSolution's slideDown on solution and answerInfo finds no elements.
        if (isAnswered && answer != null) {
            solutionContent.append(buildAnswerInfo(question, answer, solution, successRate))
        }

        return solutionContent.toString()
    }

    /**
     * Picks one of four answerInfo lines: "Suggested" for personality questions and "Correct"
     * otherwise. Each includes the "% got this right" part only when successRate is non-null and
     * non-empty, so successRate "62" shows 62% got this right. The answer text comes from
     * AnswerChecker.getCorrectAnswerText.
     */
    private fun buildAnswerInfo(
        question: Question,
        answer: Answer,
        solution: String,
        successRate: String?
    ): String {
        var dataContent =
            if (successRate != null && successRate.isNotEmpty()) {
                if (question.isPersonalityQuestion) {
                    "<div id = \"answerInfo\" style = \"display:flex;justify-content:space-between;align-items:center;padding-left:12px; padding-right:12px; padding-bottom:18px;\"><div style = \"font-weight:700\"><b>Suggested Answers Is: ${AnswerChecker.getCorrectAnswerText(answer)}</b></div><div>$successRate% got this right</div> </div>\n"
                } else {
                    "<div id = \"answerInfo\" style = \"display:flex;justify-content:space-between;align-items:center;padding-left:12px; padding-right:12px; padding-bottom:18px;\"><div style = \"font-weight:700\"><b>Correct Answers Is: ${AnswerChecker.getCorrectAnswerText(answer)}</b></div><div>$successRate% got this right</div> </div>\n"
                }
            } else {
                if (question.isPersonalityQuestion) {
                    "<div id = \"answerInfo\" style = \"display:flex;justify-content:space-between;align-items:center;padding-left:12px; padding-right:12px; padding-bottom:18px;\"><div style = \"font-weight:700\"><b>Suggested Answers Is: ${AnswerChecker.getCorrectAnswerText(answer)}</b></div></div>\n"
                } else {
                    "<div id = \"answerInfo\" style = \"display:flex;justify-content:space-between;align-items:center;padding-left:12px; padding-right:12px; padding-bottom:18px;\"><div style = \"font-weight:700\"><b>Correct Answers Is: ${AnswerChecker.getCorrectAnswerText(answer)}</b></div></div>\n"
                }
            }
        // The solution block holds a tab bar (SOLUTION label, like-dislike placeholder and Tips &
        // Tricks play button) and the solution HTML in tab-1. The script shows or hides the play
        // button's tips-tricks-show class from isTipsTrics. Its tab--play-btn class carries the
        // click handler that calls Android.onTipsVideoClicked.
        dataContent += "<div id=\"solution\" ;display: none;>\n"
        dataContent +=
            "    <div class=\"tab\">\n" +
                    "        <div style = \"padding-bottom:14px; padding-top:14px;\" class=\"tab__btn active-tab\" data-tab=\"tab-1\"><b>SOLUTION</b></div>\n" +
                    "<div id=\"like-dislike-panel\"> </div>\n" +
                    "        <div class=\"tab__btn tips-tricks-show tab--play-btn\" data-tab=\"tab-2\"> <img src=\"file:///android_asset/ic_play_white_circular.png\" style=\"width: 20px\"> <span><img src=\"file:///android_asset/ic_flash_tips.png\" width=\"14px\"></span> Tips & Tricks</div>\n" +
                    "    </div>"
        dataContent += "    <div id=\"tab-1\" class=\"tab__content active-tab\">"
        dataContent += "        <div>\n"
        dataContent += "            <div style=\"padding-left:12px; padding-right:12px; padding-bottom:6px; padding-top:6px; \">\n"
        // solution is inserted as raw HTML, so any markup it carries renders as part of the page.
        dataContent += "$solution"
        dataContent += "            </div>\n" +
                "        </div>\n" +
                "    </div>       </div>"

        return dataContent
    }

    /**
     * Saved variant of buildAnswerInfo. The answer text is the record's correct options formatted
     * by AnswerFormatter.formatCorrectOptions, and the label always reads Correct, with no
     * personality wording.
     */
    private fun buildSavedAnswerInfo(
        savedQuestionListData: SavedQuestionListData,
        solution: String,
        successRate: String?
    ): String {
        // Requires savedQuestionListData.data and its mco to be non-null; if either is null,
        // building the page throws NullPointerException.
        val answer = AnswerFormatter.formatCorrectOptions(savedQuestionListData.data!!.mco!!)
        var dataContent =
            if (successRate != null && successRate.isNotEmpty()) {
                "<div id = \"answerInfo\" style = \"display:flex;justify-content:space-between;align-items:center;padding-left:12px; padding-right:12px; padding-bottom:18px;\"><div style = \"font-weight:700\"><b>Correct Answers Is: $answer</b></div><div>$successRate% got this right</div> </div>\n"
            } else {
                "<div id = \"answerInfo\" style = \"display:flex;justify-content:space-between;align-items:center;padding-left:12px; padding-right:12px; padding-bottom:18px;\"><div style = \"font-weight:700\"><b>Correct Answers Is: $answer</b></div></div>\n"
            }
        dataContent += "<div id=\"solution\" ;display: none;>\n"
        dataContent +=
            "    <div class=\"tab\">\n" +
                    "        <div style = \"padding-bottom:14px; padding-top:14px;\" class=\"tab__btn active-tab\" data-tab=\"tab-1\"><b>SOLUTION</b></div>\n" +
                    "<div id=\"like-dislike-panel\"> </div>\n" +
                    "        <div class=\"tab__btn tips-tricks-show tab--play-btn\" data-tab=\"tab-2\"> <img src=\"file:///android_asset/ic_play_white_circular.png\" style=\"width: 20px\"> <span><img src=\"file:///android_asset/ic_flash_tips.png\" width=\"14px\"></span> Tips & Tricks</div>\n" +
                    "    </div>"
        dataContent += "    <div id=\"tab-1\" class=\"tab__content active-tab\">"
        dataContent += "        <div>\n"
        dataContent += "            <div style=\"padding-left:12px; padding-right:12px; padding-bottom:6px; padding-top:6px; \">\n"
        dataContent += "$solution"
        dataContent += "            </div>\n" +
                "        </div>\n" +
                "    </div>       </div>"

        return dataContent
    }

    /**
     * Returns one CSS block shared by both page types. The state classes set by the scripts use
     * !important because .option li sets its own background and border with higher specificity
     * than a single class. Theme fields are interpolated, so a null colour appears as the text
     * null and the browser drops that declaration.
     */
    private fun buildStyles(): String {
        val style =
            "\"<style type=\"text/css\">\n" +
                    "        body {\n" +
                    "            color: $textPrimaryColor ;\n" +
                    "            margin: 0px;\n" +
                    "        }\n" +
                    "\n" +
                    "        #like-dislike-panel { border-top:1px solid $dividerColor; background: $secondaryBackgroundColor; padding-top:8px; padding-left:10px;display:flex; font-size: 13px;\n" +
                    "            justify-content: space-between;color:$textPrimaryColor;align-items: center;\n" +
                    "            color: #86 a1ae;font - style:normal;}\n" +
                    "            .question {\n" +
                    "                padding: 16px;\n" +
                    "                font-size: 16px;\n" +
                    "                border-bottom: 1px solid $dividerColor;\n" +
                    "                background: $secondaryBackgroundColor;\n" +
                    "            }\n" +
                    "\n" +
                    "            .option {\n" +
                    "                padding: 0;\n" +
                    "                margin-left:8px; margin-right:8px;\n" +
                    "            }\n" +
                    "\n" +
                    "            .option li {\n" +
                    "            box-sizing: border-box;\n" +
                    "            font-size: 16px;\n" +
                    "            width: calc(100% - 38px);\n" +
                    "            display: table;\n" +
                    "            border: 1px solid transparent;\n" +
                    "            border-bottom-color: $dividerColor;\n" +
                    "            list-style: none;\n" +
                    "            padding: 18px;\n" +
                    "            margin-top: 5px;\n" +
                    "            margin-bottom: 5px;\n" +
                    "            border-radius: 2px;\n" +
                    "            background: $secondaryBackgroundColor;\n" +
                    "        }\n" +
                    "\n" +
                    "            .view-solution-div {\n" +
                    "            box-sizing: border-box;\n" +
                    "            font-size: 16px;\n" +
                    "            width: 100%;\n" +
                    "            display: table;\n" +
                    "            border: 1px solid transparent;\n" +
                    "            border-bottom: 1px solid $dividerColor;\n" +
                    "            list-style: none;\n" +
                    "            padding: 18px;\n" +
                    "            border-radius: 2px;\n" +
                    "            background: $secondaryBackgroundColor;\n" +
                    "        }\n" +
                    "\n" +
                    "            .solution {\n" +
                    "                position: relative;\n" +
                    "                padding: 16px;\n" +
                    "                border-bottom: 1px solid $dividerColor;\n" +
                    "                border-radius: 3px;\n" +
                    "                background: $secondaryBackgroundColor;\n" +
                    "                overflow: hidden;\n" +
                    "            }\n" +
                    "\n" +
                    "            .solution_overlay {\n" +
                    "                position: absolute;\n" +
                    "                left: 0;\n" +
                    "                right: 0;\n" +
                    "                top: 0;\n" +
                    "                bottom: 0;\n" +
                    "                margin: auto;\n" +
                    "                background: rgba(255, 255, 255, 0.7);\n" +
                    "                text-align: center;\n" +
                    "                font-weight: bold;\n" +
                    "                color: #222;\n" +
                    "            }\n" +
                    "\n" +
                    "            .solution_overlay p {\n" +
                    "            position: absolute;\n" +
                    "            padding: 16px;\n" +
                    "            left: 0;\n" +
                    "            right: 0;\n" +
                    "            margin: 0;\n" +
                    "            top: 50% !important;\n" +
                    "            -webkit-transform: translate(0, -50%);\n" +
                    "            transform: translate(0, -50%);\n" +
                    "        }\n" +
                    "\n" +
                    "        #solution {\n" +
                    "            border-bottom: 1px solid $dividerColor;\n" +
                    "            position: relative;\n" +
                    "            padding: 8px;\n" +
                    "            background: $secondaryBackgroundColor;\n" +
                    "            overflow: hidden;\n" +
                    "            margin-top: 16px;\n" +
                    "            margin-bottom:20px;   }\n" +
                    "\n" +
                    "            .blurred {\n" +
                    "                text-shadow: 0 0 5px rgba(0, 0, 0, 0.5);\n" +
                    "                color: transparent;\n" +
                    "            }\n" +
                    "\n" +
                    "            .numerical {\n" +
                    "                width: 100%;\n" +
                    "                padding-top: 30px;\n" +
                    "                padding-bottom: 30px;\n" +
                    "                margin-bottom: 70px;\n" +
                    "                margin-top: 50px;\n" +
                    "                border-bottom: 1px solid $dividerColor;\n" +
                    "                border-radius: 1px;\n" +
                    "                background: #FFFFFF;\n" +
                    "                display: table;\n" +
                    "                box-sizing: border-box;\n" +
                    "            }\n" +
                    "\n" +
                    "        #ans_div {\n" +
                    "            padding-left: 20px !important;\n" +
                    "        }\n" +
                    "\n" +
                    "            .numerical input {\n" +
                    "            background: #fff;\n" +
                    "            border-bottom: 1px solid #A9A9A9;\n" +
                    "            font-style: normal !important;\n" +
                    "            outline: none !important;\n" +
                    "        }\n" +
                    "\n" +
                    "            .numerical button {\n" +
                    "            background: #fff;\n" +
                    "            border: 0px !important;\n" +
                    "        }\n" +
                    "\n" +
                    "            .numerical input:active, .numerical input:focus {\n" +
                    "            border-bottom: 2px solid #1FBAD6 !important;\n" +
                    "        }\n" +
                    "\n" +
                    "            .wrongNumerical {\n" +
                    "                background: #ffe5e5 !important;\n" +
                    "            }\n" +
                    "\n" +
                    "            .correctNumerical {\n" +
                    "                background: #e5ffe5 !important;\n" +
                    "            }\n" +
                    "\n" +
                    "            .correctOption {\n" +
                    "                border-radius: 1px!important;\n" +
                    "                background: rgba(139, 213, 139, 0.25)!important;\n" +
                    "                border: 1px solid rgba(110, 194, 110, 0.85)!important;\n" +
                    "            }\n" +
                    "            .correctPersonalityOption {\n" +
                    "                border-radius: 1px!important;\n" +
                    "                background: $personalityOptionColor!important;\n" +
                    "                border: 1px solid rgba(10, 76, 238, 1)!important;\n" +
                    "            }.wrongPersonalityOption {\n" +
                    "                border-radius: 1px!important;\" background:rgba(247, 248, 250, 0.25)!important;\n" +
                    "                border:1px solid rgba(91, 95, 105, 1)!important;    }.missedPersonalityOption {\n" +
                    "                border-radius: 1px!important;\n" +
                    "                background: $personalityOptionColor!important;\n" +
                    "                border: 3px dashed rgba(10, 76, 238, 0.25)!important;\n" +
                    "            }\n" +
                    "            .correctNumerical {\n" +
                    "                border-radius: 1px;\n" +
                    "                background: rgba(139, 213, 139, 0.25);\n" +
                    "                border: 1px solid rgba(110, 194, 110, 0.85);\n" +
                    "            }\n" +
                    "\n" +
                    "            .markedOption {\n" +
                    "                border-radius: 1px !important;\n" +
                    "                background: rgba(170, 216, 225, 0.25) !important;\n" +
                    "                border: 1px solid rgba(42, 160, 182, 0.85) !important;\n" +
                    "            }\n" +
                    "\n" +
                    "            .wrongOption {\n" +
                    "                border-radius: 1px!important;\n" +
                    "                background: rgba(254, 159, 159, 0.25)!important;\n" +
                    "                border: 1px solid rgba(231, 67, 67, 0.85)!important;\n" +
                    "            }\n" +
                    "\n" +
                    "        input[placeholder] {\n" +
                    "            font-style: italic;\n" +
                    "        }\n" +
                    "\n" +
                    "        input::-webkit-outer-spin-button, input::-webkit-inner-spin-button {\n" +
                    "            -webkit-appearance: none;\n" +
                    "            margin: 0;\n" +
                    "        }\n" +
                    "\n" +
                    "        p {\n" +
                    "            margin: 0;\n" +
                    "            padding: 0;\n" +
                    "            line-height: 23px;\n" +
                    "            font-family: 'roboto';\n" +
                    "            font-size: 16px;\n" +
                    "            color: #1E2022 !important;\n" +
                    "        }\n" +
                    "\n" +
                    "        span {margin:0; padding:0; line-height:23px; font-family:'roboto'; font-size:16px; color:${textPrimaryColor} !important; }\n" +
                    "\n" +
                    "        img {\n" +
                    "            max-width: 100% !important;\n" +
                    "            height: auto !important;\n" +
                    "        }\n" +
                    "\n" +
                    "            .MathJax_SVG svg > g, .MathJax_SVG_Display svg > g {\n" +
                    "            fill: #1E2022 !important;\n" +
                    "            stroke: #1E2022 !important\n" +
                    "        }\n" +
                    "\n" +
                    "            .switch {\n" +
                    "                position: relative;\n" +
                    "                display: inline-block;\n" +
                    "                width: 35px;\n" +
                    "                height: 14px;\n" +
                    "                vertical-align: middle;\n" +
                    "                margin-left: 10px;\n" +
                    "                -webkit-tap-highlight-color: transparent;\n" +
                    "            }\n" +
                    "\n" +
                    "            .switch input {\n" +
                    "            display: none;\n" +
                    "        }\n" +
                    "\n" +
                    "            .slider {\n" +
                    "                position: absolute;\n" +
                    "                cursor: pointer;\n" +
                    "                top: 0;\n" +
                    "                left: 0;\n" +
                    "                right: 0;\n" +
                    "                bottom: 0;\n" +
                    "                background-color: rgba(17, 171, 213, 0.13);\n" +
                    "                -webkit-transition: .2s;\n" +
                    "                transition: .2s;\n" +
                    "            }\n" +
                    "\n" +
                    "            .slider:before {\n" +
                    "            position: absolute;\n" +
                    "            content: \"\";\n" +
                    "            height: 20px;\n" +
                    "            width: 20px;\n" +
                    "            left: -1px;\n" +
                    "            bottom: -3px;\n" +
                    "            background-color: #A5A8B6;\n" +
                    "            -webkit-transition: .2s;\n" +
                    "            transition: .2s;\n" +
                    "        }\n" +
                    "\n" +
                    "        input:focus + .slider {\n" +
                    "            box-shadow: 0 0 1px #2196F3;\n" +
                    "        }\n" +
                    "\n" +
                    "        input:checked + .slider:before {\n" +
                    "            -webkit-transform: translateX(15px);\n" +
                    "            transform: translateX(15px);\n" +
                    "            background-color: #1EB6D2;\n" +
                    "        }\n" +
                    "\n" +
                    "            /* Rounded sliders */\n" +
                    "            .slider.round {\n" +
                    "                border-radius: 34px;\n" +
                    "            }\n" +
                    "\n" +
                    "            .slider.round:before {\n" +
                    "            border-radius: 50%;\n" +
                    "        }\n" +
                    "\n" +
                    "            .missedOption {\n" +
                    "                border-radius: 1px!important;\n" +
                    "                background: rgba(125, 193, 125, 0.1)!important;\n" +
                    "                border: 1.5px dashed rgba(0, 200, 0, 0.85)!important;\n" +
                    "            }\n" +
                    "\n" +
                    "            .markedOption {\n" +
                    "                border-radius: 1px !important;\n" +
                    "                background: rgba(170, 216, 225, 0.25) !important;\n" +
                    "                border: 1px solid rgba(42, 160, 182, 0.85) !important;\n" +
                    "            }\n" +
                    "\n" +
                    "            .btn {\n" +
                    "                display: inline-block;\n" +
                    "                margin: 8px;\n" +
                    "                font-weight: 400;\n" +
                    "                text-align: center;\n" +
                    "                vertical-align: middle;\n" +
                    "                touch-action: manipulation;\n" +
                    "                cursor: pointer;\n" +
                    "                border: 1px solid #000000;\n" +
                    "                white-space: nowrap;\n" +
                    "                padding: 6px 12px;\n" +
                    "                font-size: 14px;\n" +
                    "                line-height: 1.42857143;\n" +
                    "                border-radius: 0;\n" +
                    "                -webkit-user-select: none;\n" +
                    "                -moz-user-select: none;\n" +
                    "                -ms-user-select: none;\n" +
                    "                user-select: none;\n" +
                    "            }\n" +
                    "            .btn-primary {\n" +
                    "            outline: 0\n" +
                    "            font-weight: 600;\n" +
                    "            width: 180px;\n" +
                    "            font-size: 14px;\n" +
                    "            border: 1px solid transparent;\n" +
                    "            padding: 8px 10px;\n" +
                    "            color: rgb(255 255 255);\n" +
                    "            background: rgb(71 136 244);\n" +
                    "            border-radius: 7px;\n" +
                    "        }" +
                    "   .multi-info {\n" +
                    "            color: #CDCDCD!important;\n" +
                    "            font-size: 14px!important;\n" +
                    "        }" +
                    "   .missed-answer-text {\n" +
                    "            position: absolute;\n" +
                    "            bottom:0;\n" +
                    "            right:0;\n" +
                    "            font-size: 8px;\n" +
                    "            background-color: #20b24e;\n" +
                    "            color: white!important;\n" +
                    "            padding-top: 0px;\n" +
                    "            padding-bottom: 0px;\n" +
                    "            line-height: 16px;\n" +
                    "            padding-left: 10px;\n" +
                    "            padding-right: 10px;\n" +
                    "        }\n" +
                    "            .icon-img{\n" +
                    "            position: relative;\n" +
                    "            float: right;\n" +
                    "            clear: both;\n" +
                    "            top:-10px;\n" +
                    "        }" +
                    "   .tab--play-btn {\n" +
                    "            background: #4788f4;\n" +
                    "            color: #fff;\n" +
                    "            font-size: 16px;\n" +
                    "            padding: 12px;" +
                    "        font-weight: 700;" +
                    "\t       border-radius: 8px;\n" +
                    "            display: flex;\n" +
                    "            align-items: center;\n" +
                    "        }\n" +
                    "            .tab--play-btn span {\n" +
                    "            border-left: 1px solid #fff;\n" +
                    "            height: 20px;\n" +
                    "            display: inline-block;\n" +
                    "            padding-left: 6px;\n" +
                    "            margin: 0 4px 0 8px;\n" +
                    "\n" +
                    "        }\n" +
                    "        </style>"

        return style
    }

    /**
     * Builds the practice-page scripts. The first block defines setBookmark, reportQuestion and
     * showDetailedTimeIndicatorDialog for inline onclick attributes. After the jQuery tag, the
     * main block sets page variables and defines the re-attempt flow. hideSolution clears marks
     * and makes options tappable, and onReattemptClick toggles userAnsIndexes. showSolution then
     * grades the original or re-attempted answers against correctAnsIndexes.
     */
    private fun buildMamcqScript(
        isReattempt: Boolean,
        question: Question,
        answer: Answer,
        isTipsTricks: Boolean,
        questionId: Int
    ): String {
        val list = answer.multiCorrectOptions
        val tipsData = answer.solutions?.selectedLangTips
        var url = ""
        var type = ""
        var duration = ""
        var kduration = ""
        var ytId = ""
        var videoId = ""
        // Video fields are filled only when hostingMedium, url, m3u8 and videoId are all non-null.
        // Otherwise all six stay empty strings and are passed that way to onTipsVideoClicked.
        if (tipsData?.hostingMedium != null && tipsData.url != null && tipsData.m3u8 != null && tipsData.videoId != null) {
            url = tipsData.url!!
            videoId = tipsData.videoId!!
            duration = "${tipsData.duration}"
            type = tipsData.hostingMedium!!
            kduration = tipsData.m3u8!!
            // ytid is the only optional field and falls back to an empty string; duration is
            // passed on as its string-template form.
            ytId = if (tipsData.ytid != null) tipsData.ytid!! else ""
        }
        var size = 0
        val correctAns = java.lang.StringBuilder()
        correctAns.append("[")
        // correctAns becomes a JavaScript array literal with unquoted values: multiCorrectOptions
        // [1, 3] gives [1,3], and null or empty gives []. Unquoted numeric values become
        // JavaScript numbers, which matches the numbers produced by $(this).index() + 1 in
        // onReattemptClick.
        if (list != null) {
            size = list.size
            if (size > 0) {
                var i = 0
                while (i < list.size) {
                    correctAns.append(list[i])
                    if (i != list.size - 1) correctAns.append(",")
                    i++
                }
            }
        }
        correctAns.append("]")

        var answerCount = 0
        val realAnswers = java.lang.StringBuilder()
        realAnswers.append("[")
        // multiMarkedOptions is copied into a String array, with a null list giving an empty one.
        // These strings are also written unquoted, so marked options "2" and "3" become [2,3] and
        // compare as numbers against correctAnsIndexes.
        val mAnswers = answer.studentResponse.multiMarkedOptions
            ?.fold(ArrayList<String>()) { acc, i -> acc.add(i); acc }?.toTypedArray() ?: arrayOf<String>()
        // With an empty array the bound is -1, so the loop is skipped and the literal is [].
        while (answerCount <= mAnswers.size - 1) {
            realAnswers.append(mAnswers[answerCount])
            if (answerCount != mAnswers.size - 1) realAnswers.append(",")
            answerCount++
        }
        realAnswers.append("]")

        var script = ""
        // setBookmark always reports index 0 to Android.setBookmark and flips the icon by
        // rewriting its src. With isAttempted true it toggles between bookmark and bookmarked;
        // otherwise between mark_for_review and marked_for_review. reportQuestion passes the
        // questionId baked into the script.
        script += "<script type=\"text/javascript\">\n" +
                "        function setBookmark(image_var, isAttempted) {\n" +
                "            if (isAttempted) {\n" +
                "                if (image_var.src.indexOf(\"ic_test_question_bookmark.png\") > -1) {\n" +
                "                    Android.setBookmark(0, true);\n" +
                "                    image_var.src = image_var.src.replace(\"ic_test_question_bookmark.png\", \"ic_test_question_bookmarked.png\");\n" +
                "                } else {\n" +
                "                    Android.setBookmark(0, false);\n" +
                "                    image_var.src = image_var.src.replace(\"ic_test_question_bookmarked.png\", \"ic_test_question_bookmark.png\");\n" +
                "                }\n" +
                "            } else {\n" +
                "                if (image_var.src.indexOf(\"ic_test_question_mark_for_review.png\") > -1) {\n" +
                "                    Android.setBookmark(0, true);\n" +
                "                    image_var.src = image_var.src.replace(\"ic_test_question_mark_for_review.png\", \"ic_test_question_marked_for_review.png\");\n" +
                "                } else {\n" +
                "                    Android.setBookmark(0, false);\n" +
                "                    image_var.src = image_var.src.replace(\"ic_test_question_marked_for_review.png\", \"ic_test_question_mark_for_review.png\");\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        function reportQuestion() {\n" +
                "            Android.reportQuestion($questionId);\n" +
                "        }\n" +
                "\n" +
                "        function showDetailedTimeIndicatorDialog() {\n" +
                "            Android.showDetailedTimeIndicatorDialog();\n" +
                "        }\n" +
                "    </script>"
        // jQuery is loaded over the network from a public CDN. It must precede the next block,
        // whose $(document).ready call runs as soon as that block is parsed.
        script += "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.3.1/jquery.min.js\"></script>"
        script += "<script>\n"
        // Kotlin Booleans interpolate as the JavaScript literals true and false. reattempt is the
        // initial mode, and reattemptOn tracks the current mode once the ready handler has set it.
        script += "   var reattempt = $isReattempt;\n"
        script += "   var correctAnsIndexes = $correctAns;\n"
        // orignalAnswers is the submitted selection. userAnsIndexes collects taps during a
        // re-attempt and is cleared on every mode change.
        script += "   var orignalAnswers = $realAnswers;\n"
        script += "   var userAnsIndexes = [];\n"
        script += "   var isTipsTrics = $isTipsTricks;\n"
        script += "   var reattemptOn;\n"
        script += "   var isPersonalityQuestion = ${question.isPersonalityQuestion};\n"
        script += "\n"
        // These three helpers split a selection against correctAnsIndexes. With correct [1,3] and
        // selection [1,2], the correct helper gives [1], the incorrect helper [2] and the missed
        // helper [3]. An empty selection yields [] for the first two and every correct index as
        // missed.
        script +=
            "   function getUserCorrectOptions(indexes) {\n" +
                    "     var correct = [];\n" +
                    "     if (indexes && indexes.length) {\n" +
                    "       for (var i = 0; i < indexes.length; i++) {\n" +
                    "         if (correctAnsIndexes.indexOf(indexes[i]) !== -1) {\n" +
                    "           correct.push(indexes[i]);\n" +
                    "         }\n" +
                    "       }\n" +
                    "     }\n" +
                    "     return correct;\n" +
                    "   }\n"
        script += "\n"
        script +=
            "   function getIncorrectIndexes(indexes) {\n" +
                    "     var incorrect = [];\n" +
                    "     if (indexes && indexes.length) {\n" +
                    "       for (var i = 0; i < indexes.length; i++) {\n" +
                    "         if (correctAnsIndexes.indexOf(indexes[i]) === -1) {\n" +
                    "           incorrect.push(indexes[i]);\n" +
                    "         }\n" +
                    "       }\n" +
                    "     }\n" +
                    "     return incorrect;\n" +
                    "   }\n"
        script += "\n"
        // The JSON round trip returns a copy, so later changes to the missed list cannot alter
        // correctAnsIndexes.
        script += "   function getMissedIndexes(indexes) {\n" +
                "     var missed = [];\n" +
                "     if (indexes && indexes.length) {\n" +
                "       for (var i = 0; i < correctAnsIndexes.length; i++) {\n" +
                "         if (indexes.indexOf(correctAnsIndexes[i]) === -1) {\n" +
                "           missed.push(correctAnsIndexes[i]);\n" +
                "         }\n" +
                "       }\n" +
                "       return missed;\n" +
                "     }\n" +
                "     return JSON.parse(JSON.stringify(correctAnsIndexes));\n" +
                "   }\n"
        script += "\n"
        // addOrRemoveOption toggles a value in an array. hideOrShowAllIndexesCorrectImages hides
        // every icon and clears its src when toHide is true; otherwise it shows icons for the
        // given 1-based indexes only. removeAllOptionsClasses strips all classes from every option
        // li and hides every missed tag. changeOptionsClass adds a class per index and reveals the
        // missed tag for both missed classes.
        script += "   function addOrRemoveOption(arr, ans) {\n" +
                "     var index = arr.indexOf(ans);\n" +
                "     if (index !== -1) {\n" +
                "       arr.splice(index, 1);\n" +
                "     } else {\n" +
                "       arr.push(ans);\n" +
                "     }\n" +
                "   }\n" +
                "\n" +
                "   function hideOrShowAllIndexesCorrectImages(toHide, indexes, imageSrc) {\n" +
                "     if (toHide) {\n" +
                "       for (var i = 1; i <= $(\".option li\").length; i++) {\n" +
                "         $(\"#img_div_\" + i).css('visibility', 'hidden');\n" +
                "         $(\"#img_\" + i).attr(\"src\", '');\n" +
                "       }\n" +
                "     } else {\n" +
                "       for (var i = 0; i < indexes.length; i++) {\n" +
                "         $(\"#img_div_\" + indexes[i]).css('visibility', 'visible');\n" +
                "         $(\"#img_\" + indexes[i]).attr(\"src\", imageSrc);\n" +
                "       }\n" +
                "     }\n" +
                "   }\n" +
                "\n" +
                "   function addOrRemoveOptionClass(index, className) {\n" +
                "     $(\".option li\").eq(index - 1).addClass(className);\n" +
                "   }\n" +
                "\n" +
                "   function removeAllOptionsClasses() {\n" +
                "     $(\".option li\").removeClass();\n" +
                "     $(\".missed-answer-text\").css('display', 'none');\n" +
                "   }\n" +
                "\n" +
                "   function changeOptionsClass(indexes, className) {\n" +
                "     for (var i = 0; i < indexes.length; i++) {\n" +
                "       addOrRemoveOptionClass(indexes[i], className);\n" +
                "       if (className === 'missedPersonalityOption') {\n" +
                "         $(\"#missed_answer_\" + indexes[i]).css('display', 'block');\n" +
                "       }\n" +
                "       if (className === 'missedOption') {\n" +
                "         $(\"#missed_answer_\" + indexes[i]).css('display', 'block');\n" +
                "       }\n" +
                "     }\n" +
                "   }\n"

        script += "\n"
        // Submitting runs showSolution while reattemptOn is still true. The options are therefore
        // graded against userAnsIndexes, and the selection is sent to
        // Android.setUserMarkedOptions.
        script +=
            "   function submitReAttemptAnswers() {\n" +
                    "     showSolution();\n" +
                    "     $('#submit-button').css('display', 'none');\n" +
                    "     $('#reattmept-info').css('display', 'none');\n" +
                    "   }\n"
        script += "\n"
        // Bound as the click handler of each option li, so this is the tapped li, and its sibling
        // position plus one gives the 1-based answer. Tapping the second option adds 2 and
        // highlights it with markedOption; tapping it again removes both.
        script +=
            "   function onReattemptClick() {\n" +
                    "     var elem = $(this);\n" +
                    "     var ansIndex = elem.index() + 1;\n" +
                    "     if (userAnsIndexes.indexOf(ansIndex) === -1) {\n" +
                    "       $(\".option li\").eq(ansIndex - 1).addClass('markedOption');\n" +
                    "     } else {\n" +
                    "       $(\".option li\").eq(ansIndex - 1).removeClass('markedOption');\n" +
                    "     }\n" +
                    "     addOrRemoveOption(userAnsIndexes, ansIndex);\n" +
                    "   }\n"

        script += "\n"
        // Entering re-attempt mode sets reattemptOn, clears earlier taps, checks the switch and
        // calls hideSolution, which removes grading marks and binds onReattemptClick. The submit
        // button and notice are then shown.
        script +=
            "   function turnReattemptOn() {\n" +
                    "     $(\"#view-solution\").text('View Solution');\n" +
                    "     reattemptOn = true;\n" +
                    "     userAnsIndexes = [];\n" +
                    "     $(\"#re-attempt-switch\").prop('checked', true)\n" +
                    "     $(\"#reattempt-info\").show();\n" +
                    "     hideSolution()\n" +
                    "     $('#submit-button').css('display', 'block');\n" +
                    "     $('#reattempt-info').css('display', 'block');\n" +
                    "   }\n"
        script += "\n"
        // Leaving re-attempt mode clears the taps before showSolution, so grading falls back to
        // orignalAnswers with the original-attempt icons.
        script +=
            "   function turnReattemptOff() {\n" +
                    "     userAnsIndexes = [];\n" +
                    "     $(\"#view-solution\").text('Hide Solution');\n" +
                    "     reattemptOn = false;\n" +
                    "     $(\"#re-attempt-switch\").prop('checked', false)\n" +
                    "     $(\"#reattempt-info\").hide();\n" +
                    "     showSolution()\n" +
                    "   }\n"
        script += "\n"
        // showSolution first resets every icon and class, then applies the correct, incorrect and
        // missed marks in that order. Original answers use the testtaking icons and re-attempts
        // the reattempt icons; missed options always get the exclamation SVG. Personality
        // questions use a checkmark for correct and missed options, no icon for incorrect ones,
        // and the personality classes. Tapping is then unbound, and in re-attempt mode a joined
        // selection such as "1,3" is sent with questionId.
        script +=
            "   function showSolution() {\n" +
                    "     $('#submit-button').css('display', 'none');\n" +
                    "     $('#reattempt-info').css('display', 'none');\n" +
                    "     $(\"#solution\").slideDown();\n" +
                    "     $(\"#answerInfo\").slideDown();\n" +
                    "     $(\".option li\").attr('id', '');\n" +
                    "     hideOrShowAllIndexesCorrectImages(true);\n" +
                    "     removeAllOptionsClasses();\n" +
                    "     var isReattemptStuff = reattemptOn;\n" +
                    "     var whichIndexToUse;\n" +
                    "     if (isReattemptStuff) {\n" +
                    "       whichIndexToUse = userAnsIndexes;\n" +
                    "     } else {\n" +
                    "       whichIndexToUse = orignalAnswers;\n" +
                    "     }\n" +
                    "     var correct = getUserCorrectOptions(whichIndexToUse);\n" +
                    "     var incorrect = getIncorrectIndexes(whichIndexToUse);\n" +
                    "     var missed = getMissedIndexes(whichIndexToUse);\n" +
                    "     if (isPersonalityQuestion) {\n" +
                    "       hideOrShowAllIndexesCorrectImages(false, correct, 'file:///android_asset/ic_checkmark.png');\n" +
                    "     } else {\n" +
                    "       hideOrShowAllIndexesCorrectImages(false, correct, !isReattemptStuff ? 'file:///android_asset/ic_testtaking_correct_48.png' : 'file:///android_asset/ic_reattempt_correct_48.png');\n" +
                    "     }\n" +
                    "     if (isPersonalityQuestion) {\n" +
                    "       changeOptionsClass(correct, 'correctPersonalityOption');\n" +
                    "     } else {\n" +
                    "       changeOptionsClass(correct, 'correctOption');\n" +
                    "     }\n" +
                    "     if (isPersonalityQuestion) {\n" +
                    "       hideOrShowAllIndexesCorrectImages(false, missed, 'file:///android_asset/ic_checkmark.png');\n" +
                    "     } else {\n" +
                    "       hideOrShowAllIndexesCorrectImages(false, incorrect, !isReattemptStuff ? 'file:///android_asset/ic_testtaking_incorrect_48.png' : 'file:///android_asset/ic_reattempt_wrong_48.png');\n" +
                    "     }\n" +
                    "     if (isPersonalityQuestion) {\n" +
                    "       changeOptionsClass(incorrect, 'wrongPersonalityOption');\n" +
                    "     } else {\n" +
                    "       changeOptionsClass(incorrect, 'wrongOption');\n" +
                    "     }\n" +
                    "     if (isPersonalityQuestion) {\n" +
                    "       hideOrShowAllIndexesCorrectImages(false, missed, 'file:///android_asset/ic_checkmark.png');\n" +
                    "     } else {\n" +
                    "       hideOrShowAllIndexesCorrectImages(false, missed, 'file:///android_asset/ic_exclamation.svg');\n" +
                    "     }\n" +
                    "     if (isPersonalityQuestion) {\n" +
                    "       changeOptionsClass(missed, 'missedPersonalityOption');\n" +
                    "     } else {\n" +
                    "       changeOptionsClass(missed, 'missedOption');\n" +
                    "     }\n" +
                    "     $(\".option li\").off('click', onReattemptClick);\n" +
                    "     if (reattemptOn) {\n" +
                    "       Android.setUserMarkedOptions($questionId, userAnsIndexes.join(','));\n" +
                    "     }\n" +
                    "   }\n"

        script += "\n"
        // hideSolution collapses the answer sections, clears all marks and binds onReattemptClick
        // to every option li, so taps build a new selection.
        script +=
            "   function hideSolution() {\n" +
                    "     $(\"#solution\").slideUp();\n" +
                    "     $(\"#answerInfo\").slideUp();\n" +
                    "     $(\".option li\").attr('id', '');\n" +
                    "     hideOrShowAllIndexesCorrectImages(true);\n" +
                    "     removeAllOptionsClasses();\n" +
                    "     $(\".option li\").on('click', onReattemptClick);\n" +
                    "   }\n"

        script += "\n"
        // These wrappers forward mode changes to Android.turnReattemptOn and
        // Android.turnReattemptOff.
        script += "   function turnReattemptOnAndroid() {\n" +
                "     Android.turnReattemptOn();\n" +
                "   }\n"
        script += "\n"
        script += "   function turnReattemptOffAndroid() {\n" +
                "     Android.turnReattemptOff();\n" +
                "   }\n"
        // On load the page enters its initial mode. With reattempt true it hides the solution and
        // answer line and calls turnReattemptOn; otherwise it shows them and calls
        // turnReattemptOff, which grades the original answers. It then wires the switch to flip
        // modes and shows or hides the Tips & Tricks button from isTipsTrics. When that flag is
        // set, the play button calls Android.onTipsVideoClicked with the escaped video fields.
        script += "   $(document).ready(function() {\n" +
                "     if (reattempt) {\n" +
                "       reattemptOn = true;\n" +
                "       $(\"#solution\").hide();\n" +
                "       $(\"#answerInfo\").hide();\n" +
                "       $(\"#reattempt-info\").show();\n" +
                "       turnReattemptOn();\n" +
                "     } else {\n" +
                "       reattemptOn = false;\n" +
                "       // $(\"#view-solution\").text('Hide Solution');\n" +
                "     $(\"#solution\").show();\n" +
                "     $(\"#answerInfo\").show();\n" +
                "     $(\"#reattempt-info\").hide();\n" +
                "     turnReattemptOff();\n" +
                "   }\n" +
                "   $(\"#view-solution\").click(function() {\n" +
                "     if ($(this).text() == 'View Solution') {\n" +
                "       $(\"#view-solution\").text('Hide Solution');\n" +
                "       showSolution();\n" +
                "     } else {\n" +
                "       $(\"#view-solution\").text('View Solution');\n" +
                "       $(\"#solution\").slideUp()\n" +
                "       $(\"#answerInfo\").slideUp()\n" +
                "       if (reattemptOn) {\n" +
                "         hideSolution()\n" +
                "       }\n" +
                "     }\n" +
                "   }); $(\"#re-attempt-switch\").change(function() {\n" +
                "     if (this.checked) {\n" +
                "       $(\"#view-solution\").text('View Solution');\n" +
                "       turnReattemptOn();\n" +
                "       // turnReattemptOnAndroid();\n" +
                "     } else {\n" +
                "       $(\"#view-solution\").text('Hide Solution');\n" +
                "       turnReattemptOff();\n" +
                "       // turnReattemptOffAndroid();\n" +
                "     }\n" +
                "   });\n" +
                "   if (isTipsTrics) {\n" +
                "     $('.tips-tricks-show').show();\n" +
                "   } else {\n" +
                "     $('.tips-tricks-show').hide();\n" +
                "   }\n" +
                "   $('.tab--play-btn').click(function() {\n" +
                "     if (isTipsTrics) {\n" +
                "       Android.onTipsVideoClicked('${jsString(videoId)}', '${jsString(url)}', '${jsString(duration)}', '${jsString(type)}', '${jsString(kduration)}', '${jsString(ytId)}');\n" +
                "     }\n" +
                "   })\n" +
                "   });\n" +
                " </script>"
        return script
    }

    /**
     * Saved-page counterpart of buildMamcqScript, with the same helpers and re-attempt flow but no
     * personality branches. Correct indexes come from the record's mco, the original answers are
     * always empty, and tips come from the first entry of the record's tips list.
     */
    private fun buildSavedScript(
        isReattempt: Boolean,
        questionDescription: String,
        savedQuestionData: SavedQuestionListData,
        isTipsTricks: Boolean,
        questionId: Int
    ): String {
        val list = savedQuestionData.data?.mco
        val tips = savedQuestionData.tips
        var url = ""
        var hostingMedium = ""
        var duration = ""
        var m3u8 = ""
        var ytId = ""
        var videoId = ""
        var hasTipsVideo = false
        // Only tips[0] is considered. It supplies video fields only when hostingMedium, url, m3u8
        // and videoId are all non-null, and hasTipsVideo records whether that happened.
        if (!tips.isNullOrEmpty() && tips[0].hostingMedium != null && tips[0].url != null &&
            tips[0].m3u8 != null && tips[0].videoId != null
        ) {
            url = tips[0].url!!
            videoId = tips[0].videoId!!
            duration = "${tips[0].duration}"
            hostingMedium = tips[0].hostingMedium!!
            m3u8 = tips[0].m3u8!!
            ytId = if (tips[0].ytid != null) tips[0].ytid!! else ""
            hasTipsVideo = true
        }

        // Serialised exactly as in buildMamcqScript: mco [2, 4] gives [2,4], and a null list gives
        // [].
        val correctAns = java.lang.StringBuilder()
        correctAns.append("[")
        if (list != null) {
            var i = 0
            while (i < list.size) {
                correctAns.append(list[i])
                if (i != list.size - 1) correctAns.append(",")
                i++
            }
        }
        correctAns.append("]")

        // Saved questions carry no marked options, so the original answers are always empty.
        val realAnswers = java.lang.StringBuilder().append("[").append("]")

        // Because orignalAnswers is empty, turnReattemptOff grades an empty selection. Every
        // correct option is therefore marked missed when a saved page opens outside re-attempt
        // mode.
        var script = ""
        script += "<script>\n"
        script += "        var reattempt = $isReattempt;\n"
        script += "        var correctAnsIndexes = $correctAns;\n"
        script += "        var orignalAnswers = $realAnswers;\n"
        script += "        var userAnsIndexes = [];\n"
        script += "        var isTipsTrics = $isTipsTricks;"
        script += "        var reattemptOn;\n"
        script += "\n"
        script +=
            "        function getUserCorrectOptions(indexes) {\n" +
                    "            var correct = [];\n" +
                    "            if (indexes && indexes.length) {\n" +
                    "                for (var i = 0; i < indexes.length; i++) {\n" +
                    "                    if (correctAnsIndexes.indexOf(indexes[i]) !== -1) {\n" +
                    "                        correct.push(indexes[i]);\n" +
                    "                    }\n" +
                    "                }\n" +
                    "            }\n" +
                    "            return correct;\n" +
                    "        }\n" +
                    "\n" +
                    "        function getIncorrectIndexes(indexes) {\n" +
                    "            var incorrect = [];\n" +
                    "            if (indexes && indexes.length) {\n" +
                    "                for (var i = 0; i < indexes.length; i++) {\n" +
                    "                    if (correctAnsIndexes.indexOf(indexes[i]) === -1) {\n" +
                    "                        incorrect.push(indexes[i]);\n" +
                    "                    }\n" +
                    "                }\n" +
                    "            }\n" +
                    "            return incorrect;\n" +
                    "        }\n" +
                    "\n" +
                    "        function getMissedIndexes(indexes) {\n" +
                    "            var missed = [];\n" +
                    "            if (indexes && indexes.length) {\n" +
                    "                for (var i = 0; i < correctAnsIndexes.length; i++) {\n" +
                    "                    if (indexes.indexOf(correctAnsIndexes[i]) === -1) {\n" +
                    "                        missed.push(correctAnsIndexes[i]);\n" +
                    "                    }\n" +
                    "                }\n" +
                    "                return missed;\n" +
                    "            }\n" +
                    "            return JSON.parse(JSON.stringify(correctAnsIndexes));\n" +
                    "        }\n" +
                    "\n" +
                    "        function addOrRemoveOption(arr, ans) {\n" +
                    "            var index = arr.indexOf(ans);\n" +
                    "            if (index !== -1) {\n" +
                    "                arr.splice(index, 1);\n" +
                    "            }\n" +
                    "            else {\n" +
                    "                arr.push(ans);\n" +
                    "            }\n" +
                    "        }\n" +
                    "\n" +
                    "        function hideOrShowAllIndexesCorrectImages(toHide, indexes, imageSrc) {\n" +
                    "            if (toHide) {\n" +
                    "                for (var i = 1; i <= $(\".option li\").length; i++) {\n" +
                    "                    $(\"#img_div_\" + i).css('visibility', 'hidden');\n" +
                    "                    $(\"#img_\" + i).attr(\"src\", '');\n" +
                    "                }\n" +
                    "            }\n" +
                    "            else {\n" +
                    "                for (var i = 0; i < indexes.length; i++) {\n" +
                    "                    $(\"#img_div_\" + indexes[i]).css('visibility', 'visible');\n" +
                    "                    $(\"#img_\" + indexes[i]).attr(\"src\", imageSrc);\n" +
                    "                }\n" +
                    "            }\n" +
                    "        }\n" +
                    "\n" +
                    "        function addOrRemoveOptionClass(index, className) {\n" +
                    "            $(\".option li\").eq(index - 1).addClass(className);\n" +
                    "        }\n" +
                    "\n" +
                    "        function removeAllOptionsClasses() {\n" +
                    "            $(\".option li\").removeClass();\n" +
                    "            $(\".missed-answer-text\").css('display', 'none');" +
                    "        }\n" +
                    "\n" +
                    "        function changeOptionsClass(indexes, className) {\n" +
                    "            for (var i = 0; i < indexes.length; i++) {\n" +
                    "                addOrRemoveOptionClass(indexes[i], className);\n" +
                    "if (className === 'missedPersonalityOption') {$(\"#missed_answer_\" + indexes[i]).css('display', 'block');}" +
                    "                if (className === 'missedOption') {\n" +
                    "                    $(\"#missed_answer_\" + indexes[i]).css('display', 'block');\n" +
                    "                }" +
                    "            }\n" +
                    "        }\n" +
                    "\n" +
                    "        function submitReAttemptAnswers() {\n" +
                    "            showSolution();\n" +
                    "            $('#submit-button').css('display', 'none');\n" +
                    "            $('#reattmept-info').css('display', 'none');\n" +
                    "        }\n" +
                    "\n" +
                    "        function onReattemptClick() {\n" +
                    "            var elem = $(this);\n" +
                    "            var ansIndex = elem.index() + 1;\n" +
                    "            if (userAnsIndexes.indexOf(ansIndex) === -1) {\n" +
                    "                $(\".option li\").eq(ansIndex - 1).addClass('markedOption');\n" +
                    "            }\n" +
                    "            else {\n" +
                    "                $(\".option li\").eq(ansIndex - 1).removeClass('markedOption');\n" +
                    "            }\n" +
                    "            addOrRemoveOption(userAnsIndexes, ansIndex);\n" +
                    "        }\n" +
                    "\n" +
                    "        function turnReattemptOn() {\n" +
                    "            $(\"#view-solution\").text('View Solution');\n" +
                    "            reattemptOn = true;\n" +
                    "            userAnsIndexes = [];\n" +
                    "            $(\"#re-attempt-switch\").prop('checked', true)\n" +
                    "            $(\"#reattempt-info\").show();\n" +
                    "            hideSolution()\n" +
                    "            $('#submit-button').css('display', 'block');\n" +
                    "            $('#reattempt-info').css('display', 'block');\n" +
                    "        }\n" +
                    "\n" +
                    "        function turnReattemptOff() {\n" +
                    "            userAnsIndexes = [];\n" +
                    "            $(\"#view-solution\").text('Hide Solution');\n" +
                    "            reattemptOn = false;\n" +
                    "            $(\"#re-attempt-switch\").prop('checked', false)\n" +
                    "            $(\"#reattempt-info\").hide();\n" +
                    "            showSolution()\n" +
                    "        }\n" +
                    "\n" +
                    "        function showSolution() {\n" +
                    "            $('#submit-button').css('display', 'none');\n" +
                    "            $('#reattempt-info').css('display', 'none');\n" +
                    "            $(\"#solution\").slideDown();\n" +
                    "            $(\"#answerInfo\").slideDown();\n" +
                    "            $(\".option li\").attr('id', '');\n" +
                    "            hideOrShowAllIndexesCorrectImages(true);\n" +
                    "            removeAllOptionsClasses();\n" +
                    "            var isReattemptStuff = reattemptOn;\n" +
                    "            var whichIndexToUse;\n" +
                    "            if (isReattemptStuff) {\n" +
                    "                whichIndexToUse = userAnsIndexes;\n" +
                    "            }\n" +
                    "            else {\n" +
                    "                whichIndexToUse = orignalAnswers;\n" +
                    "            }\n" +
                    "            var correct = getUserCorrectOptions(whichIndexToUse);\n" +
                    "            var incorrect = getIncorrectIndexes(whichIndexToUse);\n" +
                    "            var missed = getMissedIndexes(whichIndexToUse);\n" +
                    "            hideOrShowAllIndexesCorrectImages(false, correct, !isReattemptStuff ? 'file:///android_asset/ic_testtaking_correct_48.png' : 'file:///android_asset/ic_reattempt_correct_48.png');\n" +
                    "            changeOptionsClass(correct, 'correctOption');\n" +
                    "            hideOrShowAllIndexesCorrectImages(false, incorrect, !isReattemptStuff ? 'file:///android_asset/ic_testtaking_incorrect_48.png' : 'file:///android_asset/ic_reattempt_wrong_48.png');\n" +
                    "            changeOptionsClass(incorrect, 'wrongOption');\n" +
                    "            hideOrShowAllIndexesCorrectImages(false, missed, 'file:///android_asset/ic_exclamation.svg');\n" +
                    "            changeOptionsClass(missed, 'missedOption');\n" +
                    "            $(\".option li\").off('click', onReattemptClick);\n" +
                    "            if(reattemptOn) {" +
                    "               Android.setUserMarkedOptions($questionId, userAnsIndexes.join(','));\n" +
                    "            }" +
                    "        }\n" +
                    "\n" +
                    "        function hideSolution() {\n" +
                    "            $(\"#solution\").slideUp();\n" +
                    "            $(\"#answerInfo\").slideUp();\n" +
                    "            $(\".option li\").attr('id', '');\n" +
                    "            hideOrShowAllIndexesCorrectImages(true);\n" +
                    "            removeAllOptionsClasses();\n" +
                    "            $(\".option li\").on('click', onReattemptClick);\n" +
                    "        }\n" +
                    "\n" +
                    "        function turnReattemptOnAndroid() {\n" +
                    "            Android.turnReattemptOn();\n" +
                    "        }\n" +
                    "\n" +
                    "        function turnReattemptOffAndroid() {\n" +
                    "            Android.turnReattemptOff();\n" +
                    "        }\n" +
                    "\n" +
                    "        $(document).ready(function () {\n" +
                    "            if (reattempt) {\n" +
                    "                reattemptOn = true;\n" +
                    "                 $(\"#solution\").hide();\n" +
                    "                 $(\"#answerInfo\").hide();\n" +
                    "                 $(\"#reattempt-info\").show();\n" +
                    "                turnReattemptOn();\n" +
                    "            } else {\n" +
                    "                reattemptOn = false;\n" +
                    "                // $(\"#view-solution\").text('Hide Solution');\n" +
                    "                 $(\"#solution\").show();\n" +
                    "                 $(\"#answerInfo\").show();\n" +
                    "                 $(\"#reattempt-info\").hide();\n" +
                    "                turnReattemptOff();\n" +
                    "            }\n" +
                    "            $(\"#view-solution\").click(function () {\n" +
                    "                if ($(this).text() == 'View Solution') {\n" +
                    "                    $(\"#view-solution\").text('Hide Solution');\n" +
                    "                    showSolution();\n" +
                    "                } else {\n" +
                    "                    $(\"#view-solution\").text('View Solution');\n" +
                    "                    $(\"#solution\").slideUp()\n" +
                    "                    $(\"#answerInfo\").slideUp()\n" +
                    "                    if (reattemptOn) {\n" +
                    "                        hideSolution()\n" +
                    "                    }\n" +
                    "                }\n" +
                    "            });\n" +
                    "            $(\"#re-attempt-switch\").change(function () {\n" +
                    "                if (this.checked) {\n" +
                    "                    $(\"#view-solution\").text('View Solution');\n" +
                    "                    turnReattemptOn();\n" +
                    "                    // turnReattemptOnAndroid();\n" +
                    "                } else {\n" +
                    "                    $(\"#view-solution\").text('Hide Solution');\n" +
                    "                    turnReattemptOff();\n" +
                    "                    // turnReattemptOffAndroid();\n" +
                    "                }\n" +
                    "            });\n" +
                    "            if(isTipsTrics) {\n" +
                    "                $('.tips-tricks-show').show();\n" +
                    "            }\n" +
                    "            else {\n" +
                    "                $('.tips-tricks-show').hide();\n" +
                    "            }" +
                    "       $('.tab--play-btn').click(function(){\n" +
                    "           if($hasTipsVideo){" +
                    "               Android.onTipsVideoClicked(\n" +
                    "'${jsString(videoId)}',\n" +
                    "'${jsString(url)}',\n" +
                    "'${jsString(duration)}',\n" +
                    "'${jsString(hostingMedium)}',\n" +
                    "'${jsString(m3u8)}',\n" +
                    "'${jsString(ytId)}'\n" +
                    "               );}" +
                    "        })" +
                    "        });\n" +
                    "    </script>"

        // The bookmark and report handlers match the practice ones, except that reportQuestion
        // sends 0 rather than a question id. The jQuery tag is appended to this block.
        val bookmarkScript =
            "<script type=\"text/javascript\">\n" +
                    "        function setBookmark(image_var, isAttempted) {\n" +
                    "            if (isAttempted) {\n" +
                    "                if (image_var.src.indexOf(\"ic_test_question_bookmark.png\") > -1) {\n" +
                    "                    Android.setBookmark(0, true);\n" +
                    "                    image_var.src = image_var.src.replace(\"ic_test_question_bookmark.png\", \"ic_test_question_bookmarked.png\");\n" +
                    "                } else {\n" +
                    "                    Android.setBookmark(0, false);\n" +
                    "                    image_var.src = image_var.src.replace(\"ic_test_question_bookmarked.png\", \"ic_test_question_bookmark.png\");\n" +
                    "                }\n" +
                    "            } else {\n" +
                    "                if (image_var.src.indexOf(\"ic_test_question_mark_for_review.png\") > -1) {\n" +
                    "                    Android.setBookmark(0, true);\n" +
                    "                    image_var.src = image_var.src.replace(\"ic_test_question_mark_for_review.png\", \"ic_test_question_marked_for_review.png\");\n" +
                    "                } else {\n" +
                    "                    Android.setBookmark(0, false);\n" +
                    "                    image_var.src = image_var.src.replace(\"ic_test_question_marked_for_review.png\", \"ic_test_question_mark_for_review.png\");\n" +
                    "                }\n" +
                    "            }\n" +
                    "        }\n" +
                    "\n" +
                    "        function reportQuestion() {\n" +
                    "            Android.reportQuestion(0);\n" +
                    "        }\n" +
                    "\n" +
                    "        function showDetailedTimeIndicatorDialog() {\n" +
                    "            Android.showDetailedTimeIndicatorDialog();\n" +
                    "        }\n" +
                    "    </script>" +
                    "<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.3.1/jquery.min.js\"></script>"

        // The handlers and jQuery are emitted before script, because its $(document).ready call
        // needs jQuery already defined.
        return bookmarkScript + script
    }

    private fun jsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '<', '>', '&', '\u2028', '\u2029' -> sb.append(String.format("\\u%04X", c.code))
                else -> if (c < ' ') sb.append(String.format("\\u%04X", c.code)) else sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * totalSeconds starts at timePassed, but counting begins only when startTimer(sec) is called.
     * That call resets the total, restarts a one-second interval and draws at once. setTime
     * increments before drawing, so startTimer(124) shows 02:05 immediately. No markup built in
     * this class calls startTimer.
     */
    private fun buildTimerScript(timePassed: Int): String {
        return "<script type=\"text/javascript\">var totalSeconds = $timePassed;" +
                "var interval;" +
                "function setTime(){" +
                "var minutesLabel = document.getElementById(\"my_timer\");" +
                "++totalSeconds;" +
                "minutesLabel.innerHTML =\"<b>\"+ pad(parseInt(totalSeconds/60))+\":\"+pad(totalSeconds%60)+\"</b>\";" +
                "}" +
                "function pad(val){" +
                "var valString = val + \"\";" +
                "if(valString.length < 2){" +
                "return \"0\" + valString;" +
                "}" +
                "else return valString;" +
                "}" +
                "function startTimer(sec){" +
                "totalSeconds = sec;" +
                "clearInterval(interval);" +
                "interval = setInterval(setTime, 1000);" +
                "setTime();" +
                "}</script>"
    }

    /**
     * MathJax is loaded from the app's bundled assets with TeX input and SVG output. The
     * text/x-mathjax-config block must precede the MathJax.js tag, because MathJax reads it on
     * startup. noErrors and noUndefined change how malformed or unknown TeX is shown.
     */
    private fun mathJaxScript(): String {
        val mathJax =
            "<script type='text/x-mathjax-config'>" +
                    "MathJax.Hub.Config({ showMathMenu:false, jax:['input/TeX','output/SVG'], extensions:['tex2jax.js'], " +
                    "TeX:{ extensions:['AMSmath.js','AMSsymbols.js', 'noErrors.js','noUndefined.js'] }, " +
                    "'HTML-CSS': { linebreaks: { automatic: true } },SVG: { linebreaks: { automatic: true } }}); " +
                    "</script>" +
                    "<script type='text/javascript' src='file:///android_asset/mathjax/MathJax.js'></script>"

        return mathJax
    }

    /**
     * Appended under every practice question's text and styled light grey at 14px by the
     * multi-info class.
     */
    private fun buildMultiAnswerNote(): String {
        return "<p class=\"multi-info\">" +
                "<i>*This question may have multiple correct answers</i>" +
                "</p>"
    }

    /**
     * Defines imageClicked for the inline handlers. It cancels bubbling on the current
     * window.event, so a tap on an option's expand icon does not also reach the li's re-attempt
     * click handler. It then passes the index to Android.onImageClicked: the zero-based option
     * position, or -1 for the question body.
     */
    private fun imageClickScript(): String {
        var script = ""
        script +=
            "<script type =\"text/javascript\">" +
                    "function imageClicked(index){" +
                    "var e = window.event;" +
                    "e.cancelBubble = true;" +
                    "Android.onImageClicked(index);" +
                    "}</script>"
        return script
    }
}
