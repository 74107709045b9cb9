/*
 * Keeps per-question answer state for a quiz and turns question content into display strings. A
 * question carries two response objects: `response` (a `Response`) and `cytaNoQuestionResponse`.
 * The `setQuestion*` methods write `response`, and `getQuestionState` reads it back: no response
 * means UNSEEN, `mo` null means SEEN, `mo` "" means SKIPPED, and anything else is graded.
 * `cytaNoQuestionResponse` is created lazily by `createResponse` and holds time, `recOn` and the
 * data sent to the server. Text getters pick English or Hindi content and mostly fall back to
 * English. Options and numeric ranges are packed into one string joined by `OPTIONS_SEPARATOR`.
 */
package com.dornerio.tbapp.models.utils

import android.net.Uri
import android.text.TextUtils

import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.cytaNoQuestions.Range
import com.dornerio.tbapp.models.course.cytaNoQuestions.ServerQuestionResponse
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.Response
import com.dornerio.tbapp.models.misc.Questions

import java.io.File
import java.util.regex.Pattern

/**
 * The only state is `OPTIONS_SEPARATOR`, a public var read by `ArrayToString`, `stringToArray` and
 * `getAnswer`. Changing it makes strings packed before the change unreadable by `stringToArray`.
 */
class CytaNoQuestionUtil {
    /**
     * Type strings are compared to `question.type` by exact, case-sensitive equality, so any other
     * type string falls into the numerical branch of `getQuestionState`.
     */
    private val QuestionTypeNumerical = "numerical"
    private val QuestionTypeMCQ = "mcq"
    private val QuestionTypeMAMCQ = "mamcq"
    var OPTIONS_SEPARATOR = "~!!~"

    /**
     * All three branches set `qid` and `type`, but only the mamcq branch also copies `en.mco`, so
     * a mamcq question must have English content here. `addTime`, `getResponse` and `setRecOn`
     * call this lazily.
     */
    private fun createResponse(question: CytaNoQuestion) {
        if (isNumerical(question)) {
            val response = CytaNoQuestionResponse()
            response.qid = question.id
            response.type = question.type
            question.cytaNoQuestionResponse = response
        } else if (isMamcq(question)) {
            val response = CytaNoQuestionResponse()
            response.qid = question.id
            response.type = question.type
            response.multiCorrectOption = question.en!!.mco
            question.cytaNoQuestionResponse = response
        } else {
            val response = CytaNoQuestionResponse()
            response.qid = question.id
            response.type = question.type
            question.cytaNoQuestionResponse = response
        }
    }

    /**
     * Splits on bare commas with no trimming, so "A, B" yields "A" and " B". An empty string
     * yields one empty entry, which still counts as marked in `isAnswered`.
     */
    private fun getMmo(Mmo: String?): List<String>? {
        return if (Mmo != null) {
            Mmo.split(
                ","
            )
        } else null
    }

    /**
     * Flattens prompt/value pairs alternately, e.g. [["A","x"],["B","y"]] becomes
     * "A~!!~x~!!~B~!!~y". An empty array leaves the loop unrun and returns null, and a null cell
     * is concatenated as the text "null".
     */
    fun ArrayToString(mOptions: Array<Array<String?>>): String? {
        val len = mOptions.size - 1
        var joined: String? = null
        for (i in 0..len) {

            joined = if (joined == null) {
                mOptions[i][0] + OPTIONS_SEPARATOR + mOptions[i][1]
            } else {
                joined.plus("$OPTIONS_SEPARATOR${mOptions[i][0]}$OPTIONS_SEPARATOR${mOptions[i][1]}")
            }

        }
        return joined
    }

    /**
     * Finds the question with `indexOf`, which uses `CytaNoQuestion` equality, and writes the
     * state onto the list's element rather than onto the argument.
     */
    fun addStateToQuestion(
        responses: CytaNoResponses?,
        cytaNoQuestion: CytaNoQuestion,
        state: CytaNoQuestionState
    ) {
        if (responses == null) return
        val response = responses.questionsResponse
            ?: return
        val questions = response.cytaNoQuestions
        if (questions != null) {
            val index = questions.indexOf(cytaNoQuestion)
            questions[index].cytaNoQuestionState = state
        }
    }

    /**
     * Makes sure `cytaNoQuestionResponse` exists before handing the time to that object's own
     * `addTime`.
     */
    fun addTime(question: CytaNoQuestion, time: Int) {
        if (question.cytaNoQuestionResponse == null) createResponse(question)
        question.cytaNoQuestionResponse!!.addTime(time)
    }

    /**
     * The five counters must sum to exactly the question count, so a sum larger than the list also
     * gives false.
     */
    fun allQuestionsAreAttempted(
        responses: CytaNoResponses?,
        stats: CytaNoQuestionsStats?
    ): Boolean {
        if (responses == null) return false
        val totalQuestions = responses.questionsResponse.cytaNoQuestions.size
        val totalAttemptedQuestions =
            if (stats != null) stats.correctQuestionCount + stats.wrongQuestionCount + stats.partialCorrectQuestionCount + stats.skippedQuestionCount + stats.seenQuestionCount
            else 0
        // Counts correct, wrong, partial, skipped and seen questions. Null stats
        // always gives false, even for an empty question list.
        return stats != null && totalAttemptedQuestions == totalQuestions
    }

    /**
     * Only the seen counter is compared, so a test where every question was answered returns false
     * here.
     */
    fun allQuestionsAreSeen(
        responses: CytaNoResponses?,
        stats: CytaNoQuestionsStats?
    ): Boolean {
        if (responses == null) return false
        val totalQuestions = responses.questionsResponse.cytaNoQuestions.size
        val totalSeenQuestions =
            stats?.seenQuestionCount ?: 0
        return stats != null && totalSeenQuestions == totalQuestions
    }

    /**
     * Seen and skipped counts are left out, so every question must be correct, wrong or partially
     * correct.
     */
    fun areAllQuestionsAttemptedNotSkipped(
        responses: CytaNoResponses?,
        stats: CytaNoQuestionsStats?
    ): Boolean {
        if (responses == null) return false
        val totalQuestions = responses.questionsResponse.cytaNoQuestions.size
        val totalAttemptedQuestions =
            if (stats != null) stats.correctQuestionCount + stats.wrongQuestionCount + stats.partialCorrectQuestionCount
            else 0
        return stats != null && totalAttemptedQuestions == totalQuestions
    }

    fun correctImagesSrc(input: String): String {
        var input = input
        if (TextUtils.isEmpty(input)) {
            return input
        } else {
            val LocalPaths: HashMap<String, Int> = HashMap()
            val imageTag = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")
            val m = imageTag.matcher(input)
            while (m.find()) {
                val imgUrl = m.group(1)


                if (!LocalPaths.containsKey(imgUrl)) {
                    LocalPaths[imgUrl] = 1
                    // Images already downloaded are stored under the hash of their URL
                    val file = File(Questions.getImgDir(),
                        Integer.toString(imgUrl.hashCode()))
                    if (file.exists()) {
                        input = Regex(Regex.escape(imgUrl)).replace(input,
                            Uri.fromFile(file).toString())
                    } else if (imgUrl.startsWith("//")) {
                        input = Regex(Regex.escape(imgUrl)).replace(input, "https:$imgUrl")
                    }
                }
            }
        }

        return input
    }

    /**
     * Replaces `response` with a fresh one that keeps only the time, so `mo` and `mmo` are null
     * and a non-mamcq question reads as SEEN.
     */
    fun createResponse1(question: CytaNoQuestion) {
        val qid = question.id
        val time: Long = if (question.response != null) question.response!!.time else 0
        question.response = Response(null, qid, time, null)
    }

    /**
     * When the question has no English content, the answer comes from `cytaNoQuestionResponse`
     * instead of the question. Numerical answers are packed as start and end, e.g. a 2 to 5 range
     * gives "2~!!~5".
     */
    fun getAnswer(question: CytaNoQuestion): String? {
        var answer: String? = null
        if (question.en == null) {
            answer = if (isNumerical(question)) {
                question.cytaNoQuestionResponse!!.range!!.start + OPTIONS_SEPARATOR + question.cytaNoQuestionResponse!!.range!!.end
            } else {
                question.cytaNoQuestionResponse!!.co!!
            }
        } else {
            answer = if (isNumerical(question)) {
                question.en!!.range!!.start + OPTIONS_SEPARATOR + question.en!!.range!!.end
            } else {
                question.en!!.co
            }
        }
        return answer
    }

    /**
     * Returns "" rather than null when the chosen language has no comprehension, and never falls
     * back to the other language.
     */
    fun getComprehension(question: CytaNoQuestion, isEn: Boolean): String? {
        var comp = ""
        if (isEn && question.en != null && question.en!!.comp != null) {
            comp = question.en!!.comp
        } else if (!isEn && question.hn != null && question.hn!!.comp != null) {
            comp = question.hn!!.comp
        }
        return comp
    }

    /**
     * There is no fallback here: the content for the requested language must be present.
     */
    fun getCorrectAnswer(question: CytaNoQuestion, isLangEn: Boolean): String? {
        return if (isLangEn) question.en!!.co else question.hn!!.co
    }

    /**
     * Hindi is used only when `hn` exists and its value is non-empty; every other case reads the
     * English value.
     */
    fun getHTMLValue(data: CytaNoQuestion, isLangEn: Boolean): String {
        var ret: String
        if (isLangEn && data.en != null) {
            ret = data.en!!.value
        } else if (!isLangEn && data.hn != null && !TextUtils.isEmpty(data.hn!!.value)) {
            ret = data.hn!!.value
        } else if (!isLangEn && data.hn != null && !TextUtils.isEmpty(data.hn!!.value)) {
            ret = data.hn!!.value
        } else {
            ret = data.en!!.value
        }
        return ret
    }

    /**
     * Sorts a copy, so the caller's list keeps its order, e.g. ["C","A"] gives "A, C". A null or
     * empty list gives null.
     */
    fun getMultiCorrectAnswersCommaSeparated(multiCorrectAnswers: List<String>?): String? {
        return if (multiCorrectAnswers != null && multiCorrectAnswers.size > 0) {
            val arr = multiCorrectAnswers.toTypedArray()
            val sb = StringBuilder()
            arr.sort()
            for ((count, str) in arr.withIndex()) {
                sb.append(str)
                if ((count + 1) < arr.size) sb.append(", ")
            }
            sb.toString()
        } else null
    }

    /**
     * An answer is WRONG if any chosen option is outside the correct set. Otherwise it is CORRECT
     * only if it covers every correct option with the same count, and PARTIAL if not. With correct
     * [A,B]: [A] is PARTIAL, [A,C] is WRONG, [B,A] is CORRECT and [A,A] is PARTIAL. Null or empty
     * lists are SKIPPED.
     */
    fun getMultiCorrectState(
        userOptions: List<String>?,
        correctOptions: List<String>?
    ): CytaNoQuestionState? {
        if (userOptions == null || correctOptions == null || userOptions!!.size <= 0 || correctOptions.size <= 0) {
            return CytaNoQuestionState.SKIPPED
        }
        var isWrongAttempt = false
        var isRightAttempt = true
        for (user in userOptions) {
            if (!isSubset(user, correctOptions)) {
                isWrongAttempt = true
            }
        }
        if (isWrongAttempt) return CytaNoQuestionState.WRONG
        for (co in correctOptions) {
            if (!isSubset(co, userOptions)) {
                isRightAttempt = false
            }
        }
        return if (isRightAttempt && userOptions!!.size == correctOptions!!.size) CytaNoQuestionState.CORRECT else CytaNoQuestionState.PARTIAL
    }

    /**
     * Reads from `response`, not from `cytaNoQuestionResponse`.
     */
    fun getMultiMarkedOptions(question: CytaNoQuestion): List<String>? {
        return if (question.response != null) question.response!!.mmo else null
    }

    /**
     * Hindi options are used only when `hn` has at least one option. Only mcq and mamcq questions
     * are packed; every other type, or content without options, returns null.
     */
    fun getOptionsColumn(question: CytaNoQuestion, isLangEn: Boolean): String? {
        var content = if (isLangEn && question.en != null) {
            question.en
        } else if (!isLangEn && question.hn != null && question.hn!!.options != null && question.hn!!.options!!.size > 0) {
            question.hn
        } else {
            question.en
        }
        if ((question.type == QuestionTypeMCQ || question.type == QuestionTypeMAMCQ) && content!!.options != null && content!!.options!!.size > 0) {
            val opts = content!!.options
            val arr = Array(opts!!.size) { arrayOfNulls<String>(2) }
            for (i in opts!!.indices) {
                arr[i][0] = opts!![i].prompt
                arr[i][1] = opts!![i].value


            }
            return ArrayToString(arr)
        }
        return null
    }

    /**
     * For mamcq the correct set comes from Hindi when `isLangEn` is false and `hn` exists. Because
     * a null `mmo` is passed to `getMultiCorrectState`, mamcq is SKIPPED rather than SEEN when
     * nothing is marked. Mcq compares `mo` with the correct option, and every other type goes
     * through the numerical range check.
     */
    fun getQuestionState(
        question: CytaNoQuestion,
        isLangEn: Boolean
    ): CytaNoQuestionState? {
        val response = question.response
            ?: return CytaNoQuestionState.UNSEEN
        if (question.type == QuestionTypeMAMCQ) {
            val userAnswers = response.mmo
            val content = if (isLangEn || question.hn == null) question.en else question.hn
            val correctAnswers = content!!.mco
            return getMultiCorrectState(userAnswers, correctAnswers)
        } else if (question.type == QuestionTypeMCQ) {
            val userAnswer = response.mo
            return if (userAnswer == null) CytaNoQuestionState.SEEN else if (userAnswer == "") CytaNoQuestionState.SKIPPED else if (getCorrectAnswer(
                    question,
                    isLangEn
                ) == userAnswer
            ) CytaNoQuestionState.CORRECT else CytaNoQuestionState.WRONG
        } else {
            val userAnswer = response.mo
            return if (userAnswer == null) CytaNoQuestionState.SEEN else if (userAnswer == "") CytaNoQuestionState.SKIPPED else if (isNumericalResponseCorrect(
                    question,
                    isLangEn
                )
            ) CytaNoQuestionState.CORRECT else CytaNoQuestionState.WRONG
        }
    }

    /**
     * Null and empty titles both come back as "".
     */
    fun getQuestionTitle(question: CytaNoQuestion): String? {
        return if (TextUtils.isEmpty(question.questionTitle)) "" else question.questionTitle
    }

    fun getQuestionTypeMAMCQ(): String {
        return QuestionTypeMAMCQ
    }

    fun getQuestionTypeMCQ(): String {
        return QuestionTypeMCQ
    }

    fun getQuestionTypeNumerical(): String {
        return QuestionTypeNumerical
    }

    /**
     * Creates `cytaNoQuestionResponse` on first access, so the result is never null afterwards.
     */
    fun getResponse(question: CytaNoQuestion): CytaNoQuestionResponse {
        if (question.cytaNoQuestionResponse == null)
            createResponse(question)
        return question.cytaNoQuestionResponse!!
    }

    /**
     * Returns null when `qid` or `mo` is missing. A skipped answer ("") still produces a server
     * response.
     */
    fun getServerQuestionResponse(question: CytaNoQuestionResponse): ServerQuestionResponse? {
        val qId = question.qid
        val mo = question.mo
        val time = question.time
        return if (qId != null && mo != null) ServerQuestionResponse(
            qId,
            mo,
            time
        ) else null
    }

    /**
     * Mutates the question's existing response when there is one. A newly built response is
     * returned without being attached to the question. Time is overwritten with the current epoch
     * milliseconds.
     */
    fun getSkippedQuestionResponse(question: CytaNoQuestion): CytaNoQuestionResponse {
        val response =
            if (question.cytaNoQuestionResponse != null) question.cytaNoQuestionResponse
            else CytaNoQuestionResponse()
        response!!.qid = question.id
        response.mo = ""
        response.time = System.currentTimeMillis()
        return response
    }

    /**
     * Only the first solution entry is ever read. The English branch assumes `en` is non-null.
     */
    fun getSolution(question: CytaNoQuestion, isEn: Boolean): String? {
        var solution: String
        // Falls back to the first English solution, or " " when English has no solutions.
        solution = if (isEn && question.en!!.sol != null && question.en!!.sol!!.size > 0) {
            question.en!!.sol!![0].value
        } else if (!isEn && question.hn != null && question.hn!!.sol != null && question.hn!!.sol!!.size > 0) {
            question.hn!!.sol!![0].value
        } else {
            if (question.en!!.sol != null && question.en!!.sol!!.size > 0) question.en!!.sol!![0].value else " "
        }
        return solution
    }

    /**
     * `toInt` keeps the low 32 bits of the Long time, so values above Int.MAX_VALUE wrap.
     */
    fun getTimeSpent(question: CytaNoQuestion): Int {
        val response: CytaNoQuestionResponse? = getResponse(question)
        return response!!.time.toInt()
    }

    /**
     * Returns `response.mo` and keeps null distinct from "", since null means seen and "" means
     * skipped.
     */
    fun getUserAnswer(question: CytaNoQuestion): String? {
        val response = question.response
        return if (response != null) response!!.mo else null
    }

    /**
     * Reads `cytaNoQuestionResponse` rather than `response`, and maps a missing answer to "".
     */
    fun getUserAnswer1(question: CytaNoQuestion): String {
        return if (question.cytaNoQuestionResponse != null && question.cytaNoQuestionResponse!!.mo != null)
            question.cytaNoQuestionResponse!!.mo!!
        else
            ""
    }

    /**
     * True when `mo` is non-empty or `mmo` has entries, so a skipped answer ("") counts as
     * unanswered.
     */
    fun isAnswered(question: CytaNoQuestion): Boolean {
        val answer = getUserAnswer(question)
        val answers = getMultiMarkedOptions(question)
        return !TextUtils.isEmpty(answer) || answers != null && answers.size > 0
    }

    fun isMamcq(question: CytaNoQuestion): Boolean {
        return question.type == QuestionTypeMAMCQ
    }

    fun isNumerical(question: CytaNoQuestion): Boolean {
        return question.type == QuestionTypeNumerical
    }

    /**
     * The bounds are inclusive and always taken from the English range; `isLangEn` is not read.
     * With a range of 2 to 5, "5" passes while "5.1" fails. Text that cannot be parsed, such as
     * "abc", throws inside the try and yields false.
     */
    fun isNumericalResponseCorrect(question: CytaNoQuestion, isLangEn: Boolean): Boolean {
        if (question.response != null) {
            val range: Range? = question.en!!.range
            val value = question.response!!.mo


            if (value != null) {
                try {
                    if (range!!.start!!.toFloat() <= value.toFloat() && value.toFloat() <= range.end!!.toFloat()) {
                        return true
                    }
                } catch (e: Exception) {

                }
            }
        }
        return false
    }

    /**
     * This function considers skipped questions also
     * @return whether the test is attempted
     */
    fun isPracticeAttempted(
        responses: CytaNoResponses?,
        stats: CytaNoQuestionsStats?
    ): Boolean {
        return allQuestionsAreAttempted(
            responses,
            stats
        )
    }

    /**
     * This function does not consider skipped questions
     * @return whether the test is attempted without skipped questions
     */
    fun isPracticeAttemptedWithoutSkipped(
        responses: CytaNoResponses?,
        stats: CytaNoQuestionsStats?
    ): Boolean {
        return areAllQuestionsAttemptedNotSkipped(
            responses,
            stats
        )
    }

    /**
     * Passes English for grading. A mamcq question never reaches SEEN, because a null `mmo` grades
     * as SKIPPED.
     */
    fun isSeen(question: CytaNoQuestion): Boolean {
        return getQuestionState(question, true) === CytaNoQuestionState.SEEN
    }

    fun isSkipped(question: CytaNoQuestion): Boolean {
        return getQuestionState(
            question,
            true
        ) === CytaNoQuestionState.SKIPPED
    }

    /**
     * An exact-equality membership test of one string. A null or empty list gives false.
     */
    fun isSubset(elt: String, set: List<String>?): Boolean {
        if (set != null && set.size > 0) {
            for (item in set) {
                if (item == elt) return true
            }
        }
        return false
    }

    /**
     * With no response, creates one with time 0 and null answers. An existing response keeps its
     * own time.
     */
    fun setCurrentTime(question: CytaNoQuestion?) {
        val time: Long = if (question?.response != null) question!!.response!!.time else 0
        if (question != null) {
            if (question.response == null) createResponse1(question) else question.response!!.time =
                time
        }
    }

    /**
     * Updates the existing `Response` in place, or creates one. The old time is kept and `mmo` is
     * parsed from the comma list. Passing null for both answers makes a non-mamcq question read as
     * SEEN.
     */
    fun setQuestionResponse(question: CytaNoQuestion, chosenOption: String?, mmo: String?) {
        val qid = question.id
        val mmos = getMmo(mmo)
        val time: Long = if (question.response != null) question.response!!.time else 0


        if (question.response == null) question.response =
            Response(chosenOption, qid, time, mmos) else {
            question.response!!.qid = qid
            question.response!!.mo = chosenOption
            question.response!!.time = time
            question.response!!.mmo = mmos
        }

    }

    /**
     * Clears both answers while keeping time. This gives SEEN for mcq and numerical questions, but
     * SKIPPED for mamcq.
     */
    fun setQuestionSeen(question: CytaNoQuestion) {
        val qid = question.id
        val time: Long = if (question.response != null) question.response!!.time else 0
        if (question.response == null) question.response =
            Response(null, qid, time, null) else {
            question.response!!.qid = qid
            question.response!!.mo = null
            question.response!!.time = time
            question.response!!.mmo = null
        }
    }

    /**
     * An empty `mo` is what `getQuestionState` treats as SKIPPED for mcq and numerical questions.
     */
    fun setQuestionSkipped(question: CytaNoQuestion) {
        val qid = question.id
        val time: Long = if (question.response != null) question.response!!.time else 0
        if (question.response == null) question.response =
            Response("", qid, time, null) else {
            question.response!!.qid = qid
            question.response!!.mo = ""
            question.response!!.time = time
            question.response!!.mmo = null
        }

    }

    /**
     * The lazy creation ensures the value is stored on the first call.
     */
    fun setRecOn(question: CytaNoQuestion, recOn: String) {
        if (question.cytaNoQuestionResponse == null)
            createResponse(question)
        if (question.cytaNoQuestionResponse != null) question.cytaNoQuestionResponse!!.recOn =
            recOn
    }

    /**
     * Reverses `ArrayToString`, e.g. "A~!!~x~!!~B~!!~y" becomes [[A,x],[B,y]]. The separator is
     * compiled as a regex, and "~!!~" has no special characters. Trailing empty parts are dropped,
     * and the integer division discards an odd last element, so "A~!!~x~!!~B" gives one pair.
     */
    fun stringToArray(s: String?): Array<Array<String?>>? {
        if (TextUtils.isEmpty(s)) return null
        val arr = Regex(OPTIONS_SEPARATOR).split(s!!,
            0)
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var pairs = Array(arr.size / 2) {
            arrayOfNulls<String>(
                2
            )
        }
        for (i in pairs.indices) {
            pairs[i][0] = arr[2 * i]
            pairs[i][1] = arr[2 * i + 1]
        }
        return pairs
    }

    /**
     * Returns 0 when valid. It returns 1 with no English content, 2 for missing options or correct
     * option, 3 for an option with empty prompt or value, 4 when the correct option is not a
     * prompt, and 5 for an incomplete numerical range. English is checked before Hindi, and the
     * first failure returns at once. Any stripping already applied stays in place.
     */
    fun validateAndStripAll(question: CytaNoQuestion): Int {
        if (question.en == null) return 1
        for (s in arrayOf(
            question.en,
            question.hn)) {
            // Content with a null value is skipped entirely, so its options and range go
            // unchecked.
            if (s == null) continue
            if (s.value != null) {
                s.value = DateUtils.strip(
                    s.value)
                if (s.sol != null && s.sol!!.size > 0 && !TextUtils.isEmpty(s.sol!![0].value)) s.sol!![0].value =
                    DateUtils.strip(
                        s.sol!![0].value)
                if (!TextUtils.isEmpty(s.comp)) s.comp = DateUtils.strip(s.comp)
                if (!isNumerical(question)) {
                    if (s.options != null && s.options!!.isNotEmpty()) {
                        for (o in s.options!!) {
                            if (!o.value.isNullOrEmpty())
                                o.value = DateUtils.strip(o.value)
                        }
                    }
                    // Only checked for non-numerical questions, after the option values have been
                    // stripped.
                    if (s.options == null || s.options!!.size == 0 || s.co == null) return 2
                    var answerIsAmongOptions = false
                    for (o in s.options!!) {
                        if (TextUtils.isEmpty(o.prompt) || TextUtils.isEmpty(o.value)) return 3
                        o.value = DateUtils.strip(o.value)
                        // The correct option must equal an option's prompt, not its value. For
                        // example, `co` "B" with prompts A, B and C passes.
                        if (!answerIsAmongOptions) answerIsAmongOptions = s.co == o.prompt
                    }
                    if (!answerIsAmongOptions) return 4
                } else {
                    // Both ends of the range must be non-empty text. They are not parsed here, so
                    // a non-numeric bound only fails later, in `isNumericalResponseCorrect`.
                    if (isNumerical(question) && (s.range == null || TextUtils.isEmpty(s.range!!.start) || TextUtils.isEmpty(
                            s.range!!.end
                        ))
                    ) return 5
                }
            }
        }
        return 0
    }
}
