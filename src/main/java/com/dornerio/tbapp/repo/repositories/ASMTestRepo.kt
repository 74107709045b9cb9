/*
 * Loads an ASM test's questions, saved responses and timer state from TestService and turns them
 * into flat lists of typed view items for the UI: question headers, comprehension passages, option
 * lists, navigation, summary and submit rows. getViewPagerFragmentDetails must run first. It
 * fetches questions, responses and state concurrently, and applyTestData fills the shared
 * per-section SectionDetails map, the response cache, the language list and the timing fields.
 * getAsmTestQuestions then pages questions per section and numbers them through questionCounts,
 * while updateQuestionResponses keeps item flags, section lists and the response cache in step
 * with each answer. getNavItems, getSectionsSummary and getSubmitTestData only read the
 * SectionDetails counts, so they return empty lists until that map is filled.
 */
package com.dornerio.tbapp.repo.repositories

import android.text.TextUtils
import app.network.api.TestService
import com.dornerio.tbapp.libs.DateUtils as LibsCommon
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.models.tests.asm.ASMTestQuestionHeader
import com.dornerio.tbapp.models.tests.asm.CompDetail
import com.dornerio.tbapp.models.tests.asm.Option
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.TestQuestions
import com.dornerio.tbapp.models.tests.asm.customClasses.ASMFixedComp
import com.dornerio.tbapp.models.tests.asm.customClasses.ASMFixedCompQuestionPlusOptions
import com.dornerio.tbapp.models.tests.asm.customClasses.ASMFixedCompQuestions
import com.dornerio.tbapp.models.tests.asm.customClasses.ASMTestTitle
import com.dornerio.tbapp.models.tests.asm.customClasses.AttemptedSectionData
import com.dornerio.tbapp.models.tests.asm.customClasses.AttemptedSectionsSummaryData
import com.dornerio.tbapp.models.tests.asm.customClasses.CollapsedNavItemData
import com.dornerio.tbapp.models.tests.asm.customClasses.CompTestQuestion
import com.dornerio.tbapp.models.tests.asm.customClasses.ExpandedNavItemData
import com.dornerio.tbapp.models.tests.asm.customClasses.FixedPageCompDetails
import com.dornerio.tbapp.models.tests.asm.customClasses.ReportQuestionData
import com.dornerio.tbapp.models.tests.asm.customClasses.SectionDetails
import com.dornerio.tbapp.models.tests.asm.customClasses.SectionsSummaryTitleData
import com.dornerio.tbapp.models.tests.asm.customClasses.SinglePageCompTestOptionsList
import com.dornerio.tbapp.models.tests.asm.customClasses.SubmitTestData
import com.dornerio.tbapp.models.tests.asm.customClasses.UnattemptedSectionsSummaryData
import com.dornerio.tbapp.models.tests.response.QuestionResponse
import com.dornerio.tbapp.models.tests.response.TestResponses
import com.dornerio.tbapp.models.tests.state.TestState
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class ASMTestRepo : BaseRepository() {

    /**
     * TestService implementation built by Retrofit from the retrofit instance provided by
     * BaseRepository; every network call below goes through it.
     */
    private val api = retrofit.create(TestService::class.java)

    /**
     * Cached saved responses keyed by question id. applyTestData sets it, updateQuestionResponses
     * edits it in place, and buildQuestionItems reads it to prefill each question's marked option
     * and bookmark.
     */
    var responses: TestResponses? = null
        private set
    /**
     * Last loaded test state; updateRemainingTime rereads its remT every time it runs.
     */
    var state: TestState? = null
        private set
    /**
     * Only used to print the section number (sectionIndex + 1) in the fixed comprehension range
     * title, so callers must set it before paging fixed-comprehension questions; it is independent
     * of the sectionNumber argument.
     */
    var sectionIndex = 0
    var isSectionTimeShared = false
    var isSectionalSubmit = false
    var isLive = false
    /**
     * Time left shown to the user. updateRemainingTime resets it from the state's remT and clips
     * it to the current section, and updateQuestionResponses reduces it by each response's time.
     */
    var remainingTime = 0
    /**
     * Raw remT from the last loaded state, kept apart from remainingTime so the section clipping
     * never changes it.
     */
    var stateRemainingTime = 0
    var duration = 0
    /**
     * Maps each 1-based section number to its details and to its attempted, marked and
     * marked-and-attempted id lists. applyTestData replaces the whole map, so list contents and
     * per-section flags from an earlier load are dropped.
     */
    var sectionDetails = hashMapOf<Int, SectionDetails>()
        private set
    /**
     * Next 1-based question number per section. It survives across getAsmTestQuestions calls so
     * numbering continues page after page, and nothing in this class resets it, not even a reload
     * in applyTestData.
     */
    private val questionCounts = hashMapOf<Int, Int>()
    var title = ""

    /**
     * Languages offered by the test, collected across loads with no duplicates or empty entries.
     */
    val languages = ArrayList<String>()

    /**
     * Turns one fetched page of questions into view items. In fixed-comprehension mode the whole
     * page becomes a single FixedPageCompDetails holding two lists, the passage part and the
     * question part. Otherwise each question adds its own header, text and options items to the
     * flat result. Both modes number questions from questionCounts and stamp each fetched Option
     * in place with its question id, a 1-based option id and the s~section~q~number tag.
     */
    private fun buildQuestionItems(
        questions: TestQuestions,
        sectionNumber: Int,
        isFixedComp: Boolean,
        start: Int,
        count: Int
    ): List<Any> {
        val items = mutableListOf<Any>()
        if (isFixedComp) {
            val currentFixedPageData = mutableListOf<Any>()
            val currentFixedPageQuestions = mutableListOf<Any>()
            // Chooses the layout of the question part. True puts the question text above a "your
            // answer" title and an options item with empty text. False adds one title after the
            // passage and puts the question text inside each options item.
            val asmInformationOrdering =
                sectionDetails[sectionNumber]?.asmInformationOrdering ?: false
            // Numbering starts at 1 the first time a section is paged; later pages keep the stored
            // count.
            if (!questionCounts.containsKey(sectionNumber)) {
                questionCounts[sectionNumber] = 1
            }
            // the comprehension header is added once for the whole page
            var isComProcessed = false
            // Questions from all returned language-filtered sections are numbered in one
            // continuous run.
            questions.data?.langFilteredSections?.forEach { sec ->
                sec.langFilteredQuestions?.let {
                    it.forEach { que ->
                        val questionId = que.id ?: ""
                        if (!isComProcessed) {
                            // Range title with 1-based bounds: for start 10 and count 5 it reads
                            // 11 to 15 of section sectionIndex + 1, however many questions
                            // actually came back.
                            currentFixedPageData.add(
                                ASMTestTitle(
                                    R.string.comp_range, 0, sectionIndex + 1,
                                    start + 1, start + count
                                )
                            )

                            // The passage comes from the first question only. If that question has
                            // an empty comp, no passage item is added, but the header is still
                            // marked as done, so passages on later questions are ignored.
                            val compText = que.ques?.comp.orEmpty()
                            if (compText.isNotEmpty()) {
                                val decoded = LibsCommon.strip(compText)
                                // ASMFixedComp gets the first image URL found in the stripped
                                // passage (or an empty string), plus the stripped text.
                                val intent = extractImageSrc(decoded)
                                val source = LibsCommon.strip(compText)
                                currentFixedPageData.add(ASMFixedComp(intent, source))
                            }

                            if (!asmInformationOrdering) {
                                currentFixedPageQuestions.add(
                                    ASMTestTitle(
                                        R.string.shortest_route_from,
                                        R.string.passes_building
                                    )
                                )
                            }
                            isComProcessed = true
                        }
                        // Prefilled from the cached responses. A question with no saved response,
                        // or no cache at all, gets an empty option and no bookmark.
                        val attemptedOption = responses?.data?.get(questionId)?.markedOption ?: ""
                        var isMarked = false
                        // A question without an id gets no header item, but it still gets an
                        // options item with an empty question id.
                        que.id?.let {
                            isMarked = responses?.data?.get(questionId)?.isBookmarked ?: false
                            // The displayed number and the tag both use the count before the
                            // increment below, so the third question of section 2 gets "3" and
                            // "s~2~q~3".
                            val section = questionCounts[sectionNumber].toString()
                            val formattedCurrentQuestion = "s~" + sectionNumber + "~q~" + questionCounts[sectionNumber].toString()
                            currentFixedPageQuestions.add(
                                ASMTestQuestionHeader(
                                    it,
                                    section,
                                    formattedCurrentQuestion,
                                   isMarked,
                                    attemptedOption,
                                    sectionNumber
                                )
                            )
                        }
                        val rawQuesValue = que.ques?.value.orEmpty()
                        if (asmInformationOrdering) {

                            val decoded = LibsCommon.strip(rawQuesValue)
                            val intent = extractImageSrc(decoded)
                            val source = LibsCommon.strip(rawQuesValue)
                            currentFixedPageQuestions.add(
                                ASMFixedCompQuestions(
                                    intent,
                                    source
                                )
                            )
                            currentFixedPageQuestions.add(ASMTestTitle(R.string.your_answer, 0))
                            // optionId is the 1-based position in the fetched list, so reordering
                            // that list changes which id a choice maps to.
                            que.ques?.options?.forEachIndexed { index, option ->
                                option.questionId = questionId
                                option.optionId = index + 1
                                option.formattedCurrentQuestion = "s~" + sectionNumber + "~q~" + questionCounts[sectionNumber].toString()
                            }
                            // A new list is built for the view item; the Option objects inside it
                            // are the same ones stamped above.
                            val options = mutableListOf<Option>()
                            que.ques?.options?.let {
                                options.addAll(it)
                            }
                            currentFixedPageQuestions.add(
                                ASMFixedCompQuestionPlusOptions(
                                    "",
                                    options,
                                    attemptedOption,
                                    isMarked,
                                    sectionNumber,
                                    questionId
                                )
                            )


                        } else {
                            que.ques?.options?.forEachIndexed { index, option ->
                                option.questionId = questionId
                                option.optionId = index + 1
                                option.formattedCurrentQuestion = "s~" + sectionNumber + "~q~" + questionCounts[sectionNumber].toString()
                            }
                            val options = mutableListOf<Option>()
                            que.ques?.options?.let {
                                options.addAll(it)
                            }
                            currentFixedPageQuestions.add(
                                ASMFixedCompQuestionPlusOptions(
                                    rawQuesValue,
                                    options,
                                    attemptedOption,
                                    isMarked,
                                    sectionNumber,
                                    questionId
                                )
                            )
                        }
                        // Records the last question id seen for the section; every question
                        // overwrites it.
                        sectionDetails[sectionNumber]?.questionId = questionId
                        // The number advances only after the question's items are built, so the
                        // next question, or the first one on the next page, gets the following
                        // number.
                        val currentValue = questionCounts[sectionNumber]
                        if (currentValue != null) {
                            questionCounts[sectionNumber] = currentValue + 1
                        }
                    }
                }
            }
            // The whole page, even an empty one, is returned as one item.
            items.add(FixedPageCompDetails(currentFixedPageData, currentFixedPageQuestions))
        } else {
            if (!questionCounts.containsKey(sectionNumber)) {
                questionCounts[sectionNumber] = 1
            }
            questions.data?.langFilteredSections?.let { sections ->
                sections.forEach { section ->
                    section.langFilteredQuestions?.let { leq ->
                        leq.forEach { q ->
                            val id = q.id ?: ""
                            // A missing SectionDetails entry reads as false, so the passage is
                            // added on every page. With an entry, the flag is set after the
                            // section's first question even when it had no passage, so later pages
                            // never add one.
                            if (!(sectionDetails[sectionNumber]?.isSinglePageCompAdded ?: false)) {
                                q.ques?.comp?.takeIf { it.isNotEmpty() }?.let { compText ->
                                    val imgSrc =
                                        Questions.correctImagesSrc(LibsCommon.strip(compText))
                                    val source = LibsCommon.strip(compText)
                                    items.add(CompTestQuestion(imgSrc, source))
                                }
                                sectionDetails[sectionNumber]?.isSinglePageCompAdded = true
                            }
                            val attemptedOption =
                                responses?.data?.get(id)?.markedOption ?: ""
                            var isMarked = false
                            q.id?.let {
                                isMarked =
                                    responses?.data?.get(id)?.isBookmarked
                                        ?: false
                                val formattedIndex = questionCounts[sectionNumber].toString()
                                val formattedCurrentQuestion = "s~" + sectionNumber + "~q~" + questionCounts[sectionNumber].toString()
                                items.add(
                                    ASMTestQuestionHeader(
                                        it,
                                        formattedIndex,
                                        formattedCurrentQuestion,
                                        isMarked,
                                        attemptedOption,
                                        sectionNumber
                                    )
                                )
                            }
                            // A null question text adds no text item, but the header and options
                            // items are still added.
                            val qText = q.ques?.value
                            qText?.let {
                                val imgSrc =
                                    Questions.correctImagesSrc(LibsCommon.strip(it))
                                val source = LibsCommon.strip(it)
                                items.add(CompTestQuestion(imgSrc, source))
                            }
                            q.ques?.options?.forEachIndexed { index, option ->
                                option.questionId = id
                                option.optionId = index + 1
                                option.formattedCurrentQuestion = "s~" + sectionNumber + "~q~" + questionCounts[sectionNumber].toString()
                            }
                            val options = mutableListOf<Option>()
                            q.ques?.options?.let {
                                options.addAll(it)
                            }
                            items.add(
                                SinglePageCompTestOptionsList(
                                    options,
                                    attemptedOption,
                                    isMarked,
                                    sectionNumber,
                                    id
                                )
                            )
                            // questionsFetchedCount takes this question's 1-based number, so after
                            // the page it equals the number of questions fetched so far for the
                            // section.
                            sectionDetails[sectionNumber]?.questionId = id
                            questionCounts[sectionNumber]?.let {
                                sectionDetails[sectionNumber]?.questionsFetchedCount = it
                            }
                            val currentValue = questionCounts[sectionNumber]
                            if (currentValue != null) {
                                questionCounts[sectionNumber] = currentValue + 1
                            }
                        }
                    }
                }
            }
        }
        return items
    }

    /**
     * Copies a full load into the repository's shared state, and the order of steps matters.
     * Responses and state are stored first. The section map is rebuilt and assigned before saved
     * responses are sorted into its lists. updateRemainingTime runs last because it needs state,
     * duration, the shared-time flag and the section times already set.
     */
    private fun applyTestData(
        questions: TestQuestions,
        responseData: TestResponses,
        sectionNo: Int,
        testState: TestState
    ) {
        responses = responseData
        state = testState
        testState.data?.remT?.let { stateRemainingTime = it.toInt() }
        // Languages add to those from earlier loads rather than replacing them.
        questions.data?.languages?.forEach {
            if (!it.isNullOrEmpty() && !languages.contains(it)) {
                languages.add(it)
            }
        }
        val map = hashMapOf<Int, SectionDetails>()
        // Sections are numbered from 1 by position. A section missing its title or qCount gets no
        // entry, so every later lookup by its number finds nothing and its times and flags are
        // skipped.
        questions.data?.sections?.forEachIndexed { index, section ->
            val no = index + 1
            section.title?.let { sectionTitle ->
                section.qCount?.let { qCount ->
                    SectionDetails().apply {
                        title = sectionTitle
                        map[no] = this
                        totalQuestionsCount = qCount.toInt()
                    }
                }
            }
        }
        // Each instruction names its section as a string read with toInt, so a non-numeric value
        // throws NumberFormatException; instructions without a section number are skipped.
        questions.data?.asmInstructions?.forEach { instruction ->
            val sectionNumberStr = instruction.sectionNumber ?: return@forEach
            val sectionNo = sectionNumberStr.toInt()
            instruction.text?.let {
                val sectionData = map[sectionNo] as SectionDetails
                sectionData.instructions = it
                // The time is read only for instructions that also have text.
                instruction.time?.let { time ->
                    sectionData.instructionsTime = time.toInt()
                }
                map[sectionNo] = sectionData
            }
        }
        val details = map
        // A second pass over the sections fills optional per-section fields. Each field keeps its
        // SectionDetails default when the value is absent or when the section got no entry above.
        questions.data?.sections?.forEachIndexed { index, section ->
            val no = index + 1
            section.containsCompSize?.let {
                details[no]?.containsCompSize = it
            }
            section.compDetails?.let {
                details[no]?.compDetails = it as MutableList<CompDetail>
            }
            section.time?.let { time ->
                val sectionTime = time.toInt()
                details[no]?.sectionTime = sectionTime
            }
            section.asmInformationOrdering?.let {
                details[no]?.asmInformationOrdering = it
            }
        }
        // Replacing the map drops the attempted and marked lists, questionsFetchedCount and
        // isSinglePageCompAdded flags from any earlier load.
        sectionDetails = details
        // Each of these flags keeps its previous value when the response omits it.
        questions.data?.isSectionalSubmit?.let {
            isSectionalSubmit = it
        }

        questions.data?.sectionTimeSharedFlag?.let {
            isSectionTimeShared =
                    it

        }
        questions.data?.isLive?.let {
            isLive =
                    it

        }

        questions.data?.duration?.let {
            duration =
                    it.toInt()

        }
            // Saved responses are filed under the section number stored in each response. A
            // bookmark adds the id to the marked list, a non-empty option adds it to the attempted
            // list, and both together add it to the marked-and-attempted list. Responses that name
            // an unknown section are ignored.
            responseData.data?.forEach { response ->
                var isMarked = false
                response.value.isBookmarked?.let {
                    if (it) {
                        isMarked = true
                        sectionDetails[response.value.sectionNumber]?.markedQuestionsList?.add(
                            response.key
                        )
                    }
                }
                response.value.markedOption?.let {
                    if (it.isNotEmpty()) {
                        sectionDetails[response.value.sectionNumber]?.questionsAttemptedList?.add(
                            response.key
                        )
                        if (isMarked) {
                            sectionDetails[response.value.sectionNumber]?.markedAndAttemptedQuestionList?.add(
                                response.key
                            )
                        }
                    }
                }
            }
        questions.data?.title?.let {
             title = it
        }
        // Must run after sectionDetails, duration and isSectionTimeShared are set above.
        updateRemainingTime()



    }

    /**
     * Returns the instruction objects unchanged and in response order; an absent list gives an
     * empty result.
     */
    private fun collectInstructions(questions: TestQuestions): List<Any> {
        val instructions = mutableListOf<Any>()
        questions.data?.asmInstructions?.forEach { instr ->
            instructions.add(instr)
        }
        return instructions
    }

    /**
     * A non-empty option adds the id once to the section's attempted list, and an empty one (a
     * cleared answer) removes it. For a missing section the contains check yields null, true ==
     * null is false, and nothing is added.
     */
    private fun updateAttemptedQuestion(data: String, sectionNo: Int, questionId: String) {
        if (data.isNotEmpty()) {
            if (true == sectionDetails[sectionNo]?.questionsAttemptedList?.contains(
                    questionId
                )?.not()
            ) {
                sectionDetails[sectionNo]?.questionsAttemptedList?.add(questionId)
            }
        } else {
            sectionDetails[sectionNo]?.questionsAttemptedList?.remove(questionId)
        }
    }

    /**
     * Bookmarks follow the same pattern: true adds the id once and false removes it.
     */
    private fun updateMarkedQuestion(isMarked: Boolean, sectionNo: Int, questionId: String) {
        if (isMarked) {
            if (true == sectionDetails[sectionNo]?.markedQuestionsList?.contains(questionId)
                    ?.not()
            ) {
                sectionDetails[sectionNo]?.markedQuestionsList?.add(questionId)
            }
        } else {
            sectionDetails[sectionNo]?.markedQuestionsList?.remove(questionId)
        }
    }

    /**
     * Recomputes marked-and-attempted membership for every response in the body, not just the
     * changed question: an id stays only when it is bookmarked and has a non-empty option. With no
     * section entry the fallback list is empty and the ?. calls change nothing.
     */
    private fun updateMarkedAndAttemptedQuestions(
        questionInfo: QuestionResponseBody,
        sectionNo: Int
    ) {
        val markedAndAttemptedQuestionList =
            sectionDetails[sectionNo]?.markedAndAttemptedQuestionList ?: mutableListOf()
        questionInfo.responses.forEach {
            if (it.value.isBookmarked && it.value.markedOption.isNotEmpty()) {
                if (markedAndAttemptedQuestionList.contains(it.key).not()) {
                    sectionDetails[sectionNo]?.markedAndAttemptedQuestionList?.add(it.key)
                }
            } else {
                if (markedAndAttemptedQuestionList.contains(it.key)) {
                    sectionDetails[sectionNo]?.markedAndAttemptedQuestionList?.remove(it.key)
                }
            }
        }
    }

    /**
     * JSON object of field names, each set to 1, passed with the question request; this one covers
     * only the question content of the requested page.
     */
    private fun getLangFilteredFields(): String {
        return "{\"langFilteredSections\": {\"qCount\": 1, \"title\": 1, \"time\": 1, \"langFilteredQuestions\": {\"_id\": 1, \"ques\": {\"value\": 1, \"comp\": 1, \"options\": 1, \"isFixedComp\": 1, \"singlePageComp\": 1}}}}"
    }

    /**
     * Asks only for instruction text and section number, so instruction time is not part of this
     * request.
     */
    private fun getInstructionFields(): String {
        return "{\"asmInstructions\": {\"text\": 1, \"sectionNumber\": 1}}"
    }



    /**
     * Superset of getLangFilteredFields that also asks for test-level settings, section metadata
     * and all instruction fields, which is what applyTestData reads.
     */
    private fun getFullFields(): String {
        return "{\"title\": 1, \"sectionTimeSharedFlag\": 1, \"isSectionalSubmit\": 1, \"languages\": 1, \"duration\": 1, \"isLive\": 1, \"sections\": {\"qCount\": 1, \"title\": 1, \"time\": 1, \"containsCompSize\": 1, \"compDetails\": 1, \"asmInformationOrdering\" :1}, \"asmInstructions\": 1, \"langFilteredSections\": {\"qCount\": 1, \"title\": 1, \"time\": 1, \"langFilteredQuestions\": {\"_id\": 1, \"ques\": {\"value\": 1, \"comp\": 1, \"options\": 1, \"isFixedComp\": 1, \"singlePageComp\": 1}}}}"
    }



    /**
     * Returns the src of the first img tag in the HTML, adding "https:" in front of a
     * protocol-relative src that starts with "//". Empty input is returned unchanged, and HTML
     * with no matching tag gives an empty string.
     */
    private fun extractImageSrc(html: String): String {
        if (TextUtils.isEmpty(html))
            return html

        // Group 1 is the quoted src value, so an img tag whose src is not quoted does not match.
        val pattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>")
        val matcher = pattern.matcher(html)

        while (matcher.find()) {
            var url = matcher.group(1)
            if (url != null) {
                if (url.startsWith("//"))
                    url = "https:$url"
                return url
            }
        }

        return ""
    }


    /**
     * Resets remainingTime from the state's remT. When sections have their own timers, it then
     * turns that into time left in the current section. Elapsed time is duration - remainingTime.
     * Sections are walked in HashMap iteration order while their times are summed, and the first
     * section whose cumulative end exceeds the elapsed time wins. Example: duration 60, remT 35,
     * section times 20, 20, 20. Elapsed 25 is not below 20 but is below 40, so remainingTime = 40
     * - 25 = 15. If elapsed passes every section, remainingTime stays at remT.
     */
    fun updateRemainingTime() {
        // Any time that updateQuestionResponses subtracted is lost here, because remainingTime
        // restarts from the stored state.
        state?.data?.remT?.let { remainingTime = it.toInt() }
        if (!isSectionTimeShared) {
            var prevTime = 0
            for (i in sectionDetails) {
                if (duration - remainingTime < prevTime + i.value.sectionTime) {
                    remainingTime = prevTime + i.value.sectionTime - (duration - remainingTime)
                    break
                }
                prevTime += i.value.sectionTime
            }

        }
    }

    // ------------------ Public API methods ------------------

    /**
     * Calculate and return expanded/collapsed nav item data list.
     */
    fun getNavItems(sectionNumber: Int): List<Any> {
        // One item per section in map iteration order: the requested section is expanded and the
        // rest are collapsed. completeCount is an integer percentage, so 3 attempted of 8 gives
        // 300 / 8 = 37, and a section with zero total shows 0. notVisited is total minus
        // attempted, so bookmarked-only questions count in it.
        val items = mutableListOf<Any>()
        if (sectionDetails.isNotEmpty()) {
            val details = sectionDetails
            details.forEach { entry ->
                if (entry.key == sectionNumber) {
                    items.add(
                        ExpandedNavItemData(
                            sectionTitle = entry.value.title,
                            completeCount = if (entry.value.totalQuestionsCount > 0) entry.value.questionsAttemptedList.size * 100 / entry.value.totalQuestionsCount else 0,
                            attempted = entry.value.questionsAttemptedList.size.toString(),
                            marked = entry.value.markedQuestionsList.size.toString(),
                            notVisited = (entry.value.totalQuestionsCount - entry.value.questionsAttemptedList.size).toString()
                        )
                    )
                } else {
                    items.add(
                        CollapsedNavItemData(
                            sectionTitle = entry.value.title,
                            completeCount = if (entry.value.totalQuestionsCount > 0) entry.value.questionsAttemptedList.size * 100 / entry.value.totalQuestionsCount else 0,
                            attempted = entry.value.questionsAttemptedList.size.toString(),
                            marked = entry.value.markedQuestionsList.size.toString(),
                            notVisited = (entry.value.totalQuestionsCount - entry.value.questionsAttemptedList.size).toString()
                        )
                    )
                }
            }
        }
        return items
    }

    /**
     * Network + transform: returns list of question items for a section/page
     */
    suspend fun getAsmTestQuestions(
        testId: String,
        lang: String,
        sectionNumber: Int,
        start: Int,
        count: Int,
        isFixedComp: Boolean
    ): List<Any> = withContext(getIoDispatcher()) {
        // Uses the content-only field list, so section totals, instructions and responses are not
        // refreshed here. responses and sectionDetails must already be loaded for prefill and
        // section flags to apply.
        val questions: TestQuestions = api.getTestQuestions(
            testId,
            lang,
            sectionNumber,
            start,
            count,
            getLangFilteredFields(),
            "",
            "",
            ""
        )
        buildQuestionItems(questions, sectionNumber, isFixedComp, start, count)
    }


    /**
     * Sections up to lastSectionAttempted each get a block of six rows, inserted at the front, so
     * attempted blocks end up in reverse iteration order ahead of the unattempted ones. Each later
     * section adds two UnattemptedSectionsSummaryData items, the first with the flag true. The
     * title row is inserted at the front last of all.
     */
    fun getSectionsSummary(lastSectionAttempted: Int, isOpenedAcrossReattempt: Boolean): List<Any> {
        val data = mutableListOf<Any>()
        if (sectionDetails.isNotEmpty()) {
            val details = sectionDetails
            details.forEach {
                val totalQues = it.value.totalQuestionsCount
                val attempted = it.value.questionsAttemptedList.size
                // Bookmarked-only questions also count here, since this is total minus attempted.
                val notAttempted =
                    it.value.totalQuestionsCount - it.value.questionsAttemptedList.size
                val marked = it.value.markedQuestionsList.size
                val attempetdAndMarked = it.value.markedAndAttemptedQuestionList.size
                val sectionsResult = mutableListOf<AttemptedSectionData>()
                if (it.key <= lastSectionAttempted) {
                    sectionsResult.add(
                        AttemptedSectionData(
                            R.string.section_test,
                            it.value.title,
                            false
                        )
                    )
                    sectionsResult.add(
                        AttemptedSectionData(
                            R.string.no_of_ques,
                            totalQues.toString(),
                            false
                        )
                    )
                    sectionsResult.add(
                        AttemptedSectionData(
                            R.string.answered,
                            attempted.toString(),
                            false
                        )
                    )
                    sectionsResult.add(
                        AttemptedSectionData(
                            R.string.not_answered,
                            notAttempted.toString(),
                            false
                        )
                    )
                    sectionsResult.add(
                        AttemptedSectionData(
                            R.string.marked_for_review,
                            marked.toString(),
                            false
                        )
                    )
                    // Only this last row of a block passes true.
                    sectionsResult.add(
                        AttemptedSectionData(
                            R.string.answered_marked_for_review,
                            attempetdAndMarked.toString(),
                            true
                        )
                    )
                    data.add(0, AttemptedSectionsSummaryData(it.value.title, sectionsResult))
                } else {
                    data.add(UnattemptedSectionsSummaryData(it.value.title, true))
                    data.add(UnattemptedSectionsSummaryData(it.value.title))
                }
            }

            // Title choice: reopened across a reattempt and live gives check_status, reopened and
            // not live gives analysis, and anything else gives skip. With an empty map no title is
            // added.
            if (isOpenedAcrossReattempt && isLive) {
                data.add(0, SectionsSummaryTitleData(R.string.check_status, isOpenedAcrossReattempt))
            } else if (isOpenedAcrossReattempt && !isLive) {
                data.add(0, SectionsSummaryTitleData(R.string.analysis, isOpenedAcrossReattempt))
            } else {
                data.add(0, SectionsSummaryTitleData(R.string.skip, isOpenedAcrossReattempt))
            }
        }
        return data
    }



    // ------------------ getViewPagerFragmentDetails ------------------
    suspend fun getViewPagerFragmentDetails(
        testId: String,
        lang: String,
        sectionNumber: Int,
        start: Int,
        count: Int,
        isFixedComp: Boolean
    ) = withContext(getIoDispatcher()) {
        // questions, responses and state are requested concurrently
        val questions = async {
            // Full field list, so applyTestData receives the test-level settings as well as the
            // page.
            api.getTestQuestions(
                testId,
                lang,
                sectionNumber,
                start,
                count,
                getFullFields(),
                "",
                "",
                ""
            )
        }
        // Responses and state cover the whole test, not just this section.
        val sectionResponses = async { api.getTestResponses(testId, "", "", "") }
        // If any request fails, withContext rethrows and the other async calls are cancelled, so
        // applyTestData never runs on a partial load.
        val testState = async { api.getTestState(testId, false, "", "", "") }
        // apply loaded data to repository
        applyTestData(questions.await(), sectionResponses.await(), sectionNumber, testState.await())

    }

    // ------------------ getSelectedLangInstructions ------------------
    suspend fun getSelectedLangInstructions(testId: String, lang: String): List<Any> = withContext(getIoDispatcher()) {
        // Paging values are fixed at section 1, start 0, count 1, and only instruction fields are
        // requested for the chosen language.
        val questions: TestQuestions = api.getTestQuestions(testId, lang, 1, 0, 1, getInstructionFields(), "", "", "")
        collectInstructions(questions)
    }

    // ------------------ postQuestionResponse ------------------
    suspend fun postQuestionResponse(testId: String, questionInfo: QuestionResponseBody): PostQuestionSyncResponse = withContext(getIoDispatcher()) {
        // Sends the body as given; the local lists and cache are updated separately by
        // updateQuestionResponses.
        api.syncTestQuestions(testId, questionInfo, "", "", "")
    }

    // ------------------ postReportedQuestion ------------------
    suspend fun postReportedQuestion(testId: String, reportType: String, questionId: String, reason: String, questionType: String, questionUrl: String): PostResponseBody = withContext(getIoDispatcher()) {
        // Returns the server reply without touching any local state.
        api.reportQuestion(testId, reportType, questionId, reason, questionType, questionType, questionUrl)
    }

    /**
     * Applies one question's new response to the visible items and local bookkeeping, then returns
     * the same list, mutated in place. Header, single-page options and fixed-comp options items
     * with a matching id copy the bookmark and the option; the section lists are updated once per
     * matching item, and the add-once checks keep duplicates out. Afterwards the
     * marked-and-attempted list is recomputed from the whole body, the response time is
     * subtracted, and the response cache is updated.
     */
    fun updateQuestionResponses(
        questions: List<Any>,
        questionResponseBody: QuestionResponseBody,
        questionId: String,
        sectionNo: Int
    ): List<Any> {
        questions.forEach { item ->
            if (item is ASMTestQuestionHeader) {
                if (item.questionId == questionId) {
                    questionResponseBody.responses[questionId]?.isBookmarked?.let {
                        item.isMarked = it
                        updateMarkedQuestion(
                            it,
                            sectionNo, questionId
                        )
                    }

                    questionResponseBody.responses[questionId]?.markedOption?.let {
                        item.attemptedOption = it
                        updateAttemptedQuestion(
                            it,
                            sectionNo, questionId
                        )
                    }

                    }
                }

            // Single-page option lists carry the question id directly and get the same update.
            if (item is SinglePageCompTestOptionsList) {
                if (item.questionId == questionId) {
                    questionResponseBody.responses[questionId]?.isBookmarked?.let {
                        item.isMarked = it
                        updateMarkedQuestion(
                            it,
                            sectionNo, questionId
                        )
                    }

                        questionResponseBody.responses[questionId]?.markedOption?.let {
                            item.attemptedOption = it
                            updateAttemptedQuestion(
                                it,
                                sectionNo, questionId
                            )
                        }
                    }
                }
            if (item is ASMFixedCompQuestionPlusOptions) {
                if (item.questionId == questionId) {
                    questionResponseBody.responses[questionId]?.isBookmarked?.let {
                        item.isMarked = it
                        updateMarkedQuestion(
                            it,
                            sectionNo, questionId
                        )
                    }
                        questionResponseBody.responses[questionId]?.markedOption?.let {
                            item.attemptedOption = it
                            updateAttemptedQuestion(
                                it,
                                sectionNo, questionId
                            )
                        }
                    }
                }
            }
        updateMarkedAndAttemptedQuestions(questionResponseBody, sectionNo)
        // remainingTime goes down by the reported time, so 300 with a time of 45 becomes 255,
        // until updateRemainingTime overwrites it.
        questionResponseBody.responses[questionId]?.time?.let {
            remainingTime -= it
        }

        // Update the existing responses
        questionResponseBody.responses[questionId]?.let { response ->
            when {
                // A new id is stored with the current remainingTime as its time value, while an
                // existing entry only has its option and bookmark changed and keeps its earlier
                // time. When data is null, the ?. call skips the insert.
                responses?.data == null || responses?.data?.isEmpty() == true || responses?.data?.containsKey(
                    questionId
                ) == false -> {
                    responses?.data?.set(
                        questionId,
                        QuestionResponse(
                            response.lang,
                            response.markedOption,
                            remainingTime,
                            response.isBookmarked
                        )
                    )
                }
                else -> {
                    responses?.data?.get(questionId)?.markedOption = response.markedOption
                    responses?.data?.get(questionId)?.isBookmarked = response.isBookmarked
                }
            }
        }
        return questions
    }


    /**
     * Fixed list of four report reasons, each pairing a string resource with a fixed English text;
     * only the last passes true.
     */
    fun getReportQuestionOptions(): List<Any>{
        val options = mutableListOf<Any>()
        options.add(ReportQuestionData(R.string.report_question_type1, "Wrong Question"))
        options.add(ReportQuestionData(R.string.report_question_type3, "Formatting Issues"))
        options.add(ReportQuestionData(R.string.report_wrong_translation, "Wrong Translation"))
        options.add(ReportQuestionData(R.string.other, "Other", true))
        return options
    }

    /**
     * With a known sectionNumber the counts cover that section, and any other number, such as 0,
     * sums all sections. Example: sections of 10 and 5 questions with 4 and 2 answered give
     * answered 6 and notAnswered 9. An empty map returns nothing.
     */
    fun getSubmitTestData(sectionNumber: Int): List<Any>{
        val data = mutableListOf<Any>()
        if (sectionDetails.isNotEmpty()) {
            var answered: Int
            var notAnswered: Int
            var marked: Int
            if (sectionDetails.containsKey(sectionNumber)) {
                val sections = sectionDetails[sectionNumber]
                answered = sections?.questionsAttemptedList?.size ?: 0
                notAnswered =
                    (sections?.totalQuestionsCount ?: 0) - (sections?.questionsAttemptedList?.size
                            ?: 0)
                marked = sections?.markedQuestionsList?.size ?: 0
            } else {
                var totalAnswered = 0
                var totalNotAnswered = 0
                var totalMarked = 0
                sectionDetails.forEach {
                    totalAnswered += it.value.questionsAttemptedList.size
                    totalNotAnswered += it.value.totalQuestionsCount - it.value.questionsAttemptedList.size
                    totalMarked += it.value.markedQuestionsList.size
                }
                answered = totalAnswered
                notAnswered = totalNotAnswered
                marked = totalMarked
            }
            // The time row carries empty text; no time value is computed here.
            data.add(
                SubmitTestData(
                    R.drawable.time,
                    R.string.time_left, "","1"
                )
            )
            data.add(
                SubmitTestData(
                    R.drawable.ic_circle_check,
                    R.string.practice_attempted,
                    answered.toString(),
                    "0"
                )
            )
            data.add(
                SubmitTestData(
                    R.drawable.ic_circle_minus,
                    R.string.unattempted,
                    notAnswered.toString(),
                    "0"
                )
            )
            data.add(
                SubmitTestData(
                    R.drawable.ic_submit_marked_for_review,
                    R.string.marked,
                    marked.toString(),
                    "0"
                )
            )
        }
        return data
    }
}
