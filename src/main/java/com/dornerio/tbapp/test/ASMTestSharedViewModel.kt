/*
 * Holds the shared state of an ASM test screen and serves every page of it. Loaders fetch
 * instructions, question pages, navigation, report options and summaries from ASMTestRepo inside
 * viewModelScope, and each publishes Loading and then Success or Error on its own LiveData. Answer
 * callbacks build a one-question QuestionResponseBody with task "sync". The time charged to it is
 * repository.remainingTime minus sectionStartTime. postQuestionResponse then sends the body and
 * patches the cached pages in singlePageCompMap or fixedPageCompQuestionsMap, and any reply whose
 * remT is zero or below sets isTestEnded and timeUpMLD. testId and sectionStartTime must be set
 * before these calls.
 */
package com.dornerio.tbapp.test

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.base.LanguageMapper
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.tests.asm.ASMInstruction
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails
import com.dornerio.tbapp.models.tests.asm.customClasses.ASMViewPagerFragmentDetails
import com.dornerio.tbapp.models.tests.asm.customClasses.FixedPageCompDetails
import com.dornerio.tbapp.models.tests.asm.customClasses.FixedPageCompQuestionDetails
import com.dornerio.tbapp.models.tests.asm.customClasses.SectionDetails
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ASMTestRepo
import kotlinx.coroutines.launch
import m50.TestSettings
import q50.TimerListener

/**
 * Also serves as the TestActionCallback for option picks, answers, result display, report option
 * toggles and report sheet dismissal, so those views report straight into this shared state.
 */
class ASMTestSharedViewModel : ViewModel(), TestActionCallback {

    /**
     * Every network call and the shared test values (remainingTime, sectionDetails, responses,
     * state) go through this one instance. A change made here, such as the remainingTime
     * deductions in getSectionQuestionBody, is seen by later calls.
     */
    val repository = ASMTestRepo()

    /**
     * Each of these is set by one loader below: Loading while its coroutine runs, then Success
     * with the fetched data or Error with the caught exception. fixedPageLiveData skips Loading
     * for pages after offset 0.
     */
    val instructionsLiveData = MutableLiveData<RequestResult<Any>>()
    val singlePageCompLiveData = MutableLiveData<RequestResult<Any>>()
    val viewPagerLiveData = MutableLiveData<RequestResult<Any>>()
    val fixedPageLiveData = MutableLiveData<RequestResult<Any>>()
    val navigationDataLiveData = MutableLiveData<RequestResult<Any>>()
    val reportQuestionDataLiveData = MutableLiveData<RequestResult<Any>>()
    val submitDialogLiveData = MutableLiveData<RequestResult<Any>>()
    val sectionsSummaryLiveData = MutableLiveData<RequestResult<Any>>()
    val testSubmitLiveData = MutableLiveData<RequestResult<Any>>()

    // Id of the question whose option was selected last
    val questionIdLiveData = MutableLiveData<String>()

    //LiveData to check if the report has been submitted
    val reportSubmittedMLD = MutableLiveData<Boolean>()

    //LiveData to check if the section has been completed
    val sectionCompleteMLD = MutableLiveData<Boolean>()

    val navigationLoadingMLD = MutableLiveData<Boolean>()

    val testStatusMLD = MutableLiveData<Boolean>()

    //LiveData set when syncing a question response fails
    val submitErrorMLD = MutableLiveData<Boolean>()

    //Live data to check test time is up
    val timeUpMLD = MutableLiveData<Boolean>()

    // To check if the test is live - live section submit
    val isTestLive
        get() = repository.isLive

    val isSectionCompleted
        get() = repository.isSectionTimeShared

    val reportedQuestionLiveData = MutableLiveData<RequestResult<Any>>()
    val selectedReportOptionListMLD: MutableLiveData<MutableList<String>> = MutableLiveData()
    var isSectionSubmitted = false
    val viewPagerFragmentDetails: MutableList<ASMViewPagerFragmentDetails> = mutableListOf()

    var testId = ""
    /**
     * An empty backing value falls back to the locale manager's current language, so assigning ""
     * restores the device default instead of sending an empty code to the repository.
     */
    var languageCode: String = ""
        get() = if (field.isEmpty()) BaseUiModule.localeManager.currentLanguageCode else field
    val remainingTimeMLD = MutableLiveData<Int>()
    var isTestResumable = true
    var testSettings: TestSettings? = null
    var timerListener: TimerListener? = null
    var isNavigationEnabled = true
    var isTestEnded = false
    /**
     * Keyed by section number; each value is the flat list of every question and comprehension
     * item loaded so far for that section, grown page by page by addSinglePageCompDetails.
     */
    val singlePageCompMap: HashMap<Int, List<Any>> = HashMap()
    /**
     * Keyed by section number; within each value, compList[i] and questionsList[i] belong to the
     * same fetched page, because addFixedPageCompDetails always appends to both together.
     */
    val fixedPageCompQuestionsMap: HashMap<Int, FixedPageCompQuestionDetails> =
        HashMap()

    // Repeats the given value once per selected report option, each followed by '|'
    private fun joinReportOptionsWithSeparator(separator: String): String {
        // The loop variable is not read, so the result depends only on how many options are
        // selected, not on which ones.
        var value = ""

        selectedReportOptionListMLD.value?.forEach {
            value += "$separator|"
        }

        // Drops the trailing '|'; with two options and "x" the loop builds "x|x|" and this returns
        // "x|x". With no or null selection value stays empty, and subSequence(0, -1) throws, which
        // postReportedQuestion's catch turns into an Error result.
        return value.subSequence(0, value.length - 1).toString()
    }

    // Utility function to join the selected report options
    private fun joinSelectedReportOptions(): String {
        var reportOptions = ""

        selectedReportOptionListMLD.value?.forEach {
            reportOptions += "$it|"
        }

        // With picks "A" and "B" the loop builds "A|B|" and this returns "A|B"; as above, an empty
        // selection throws here.
        return reportOptions.subSequence(0, reportOptions.length - 1).toString()
    }

    /**
     * Sends one question's state and keeps the locally cached pages in step with what was sent, so
     * revisiting a page shows the saved answer without a reload.
     */
    private fun postQuestionResponse(
        body: QuestionResponseBody,
        questionId: String,
        sectionNumber: Int,
        syncMode: Int
    ) {
        viewModelScope.launch {
            try {
                // Sending the updated question state to the server
                val data = repository.postQuestionResponse(testId, body) as PostQuestionSyncResponse

                // A missing remT counts as Int.MAX_VALUE, so only a reply that reports zero or
                // negative time ends the test.
                if ((data.data?.remT?.toInt() ?: Int.MAX_VALUE) <= 0) {
                    isTestEnded = true
                    timeUpMLD.value = true
                }

                // A section is cached in only one of the two maps, depending on which loader
                // fetched it; if it is in neither, nothing local is updated.
                if (singlePageCompMap.containsKey(sectionNumber)) {
                    val questionsList = singlePageCompMap[sectionNumber] ?: return@launch
                    singlePageCompMap[sectionNumber] = repository.updateQuestionResponses(
                        questionsList,
                        body,
                        questionId,
                        sectionNumber
                    )
                } else {
                    val questionsList = fixedPageCompQuestionsMap[sectionNumber] ?: return@launch

                    // Each fixed page's list is replaced at its own index, so the page order in
                    // questionsList and its alignment with compList stay intact.
                    questionsList.questionsList?.forEachIndexed { index, list ->
                        questionsList.questionsList[index] = repository.updateQuestionResponses(
                            list,
                            body,
                            questionId,
                            sectionNumber
                        )
                    }
                }

            } catch (e: Exception) {
                // A failed sync flags submitErrorMLD but leaves the cached pages unchanged, so the
                // screen still shows the previous answer state.
                e.printStackTrace()
                submitErrorMLD.value = true
            }
        }
    }

    /**
     * Only the first element of the fetched list is used, and it must be a FixedPageCompDetails.
     * The first page creates the section's entry and later pages append one comp list and one
     * question list each. An empty fetch throws here, and the caller's catch reports it as Error.
     */
    private fun addFixedPageCompDetails(sectionNumber: Int, questionAndCompList: List<Any>) {
        val questionComponentDetails =
            questionAndCompList[0] as FixedPageCompDetails

        if (fixedPageCompQuestionsMap.containsKey(sectionNumber)) {
            fixedPageCompQuestionsMap[sectionNumber]?.questionsList?.add(questionComponentDetails.questionsList)
            fixedPageCompQuestionsMap[sectionNumber]?.compList?.add(questionComponentDetails.compList)
        } else
            fixedPageCompQuestionsMap[sectionNumber] =
                FixedPageCompQuestionDetails(
                    listOf(
                        questionComponentDetails.compList
                    ),
                    listOf(
                        questionComponentDetails.questionsList
                    )
                )
    }

    /**
     * The first page is stored as returned; later pages cast the stored list to MutableList and
     * append, so the map always holds every item loaded so far in fetch order.
     */
    private fun addSinglePageCompDetails(sectionNumber: Int, questionAndCompList: List<Any>) {
        if (singlePageCompMap.containsKey(sectionNumber)) {
            val questionsList = singlePageCompMap[sectionNumber] as MutableList<Any>
            questionsList.addAll(questionAndCompList)
            singlePageCompMap[sectionNumber] = questionsList
        } else
            singlePageCompMap[sectionNumber] = questionAndCompList
    }

    /**
     * Builds the body for a section-level request from the section's tracked question, deducting
     * the time spent from repository.remainingTime as it goes. A type other than "sync" points
     * currentQuestion at the next section, for example sectionId 3 gives "s~4~q~1" instead of
     * "s~3~q~1".
     */
    fun getSectionQuestionBody(sectionId: Int, type: String): QuestionResponseBody {
        var query: String
        // For a sync request the current question stays in this section,
        // otherwise it points to the first question of the next section

        query = if (type == "sync") {
            "s~$sectionId~q~1"
        } else {
            "s~${sectionId + 1}~q~1"
        }

        // An unknown section yields an empty QuestionResponseBody, with no current question,
        // responses or task.
        val questionId = repository.sectionDetails[sectionId]?.questionId ?: return QuestionResponseBody()
        val questionExists = repository.responses?.data?.containsKey(questionId) ?: false

        if (!questionExists) {
            val responseDetails = QuestionResponseDetails()
            // sectionStartTime is subtracted from remainingTime, so it must be in the same units.
            // With remainingTime 600 and sectionStartTime 450, time is 150 and remainingTime drops
            // to 450. A negative difference is charged as 0.
            var timeToAdd = repository.remainingTime - sectionStartTime.toInt()
            responseDetails.time = if (timeToAdd >= 0) timeToAdd else 0
            repository.remainingTime -= responseDetails.time
            Log.e("currentTime", "$sectionStartTime")
            Log.e("remTime", "${repository.remainingTime}")
            responseDetails.sectionNumber = sectionId

            val data = HashMap<String, QuestionResponseDetails>()
            data[questionId] = responseDetails

            return QuestionResponseBody().apply {
                currentQuestion = query
                responses = data
                this.task = type
            }
        } else {
            // Send the saved response again, adding the time
            // which we have got from the server
            val questionResponse =
                repository.responses?.data?.get(questionId) ?: return QuestionResponseBody()

            // Time already saved on the server is added to the new interval: with qTime 30,
            // remainingTime 600 and sectionStartTime 450, time is 180 and remainingTime drops to
            // 420.
            val qTime = questionResponse.time?.toInt() ?: 0

            val questionResponseDetails = QuestionResponseDetails().apply {

                val isBookmarked =
                    questionResponse.isBookmarked
                val markedOption =
                    questionResponse.markedOption

                // A null bookmark or marked option keeps the QuestionResponseDetails default
                // instead of overwriting it with null.
                if (isBookmarked != null) {
                    bookmarked = isBookmarked
                }

                if (markedOption != null) {
                    this.markedOption = markedOption
                }
                lang = LanguageMapper.convert(languageCode)
                var timeToAdd = repository.remainingTime - sectionStartTime.toInt()
                time =
                    qTime + if (timeToAdd >= 0)  timeToAdd
                            else   0
                repository.remainingTime -= time
                Log.e("currentTime", "$sectionStartTime")
                Log.e("remTime", "${repository.remainingTime}")
                sectionNumber = sectionId
            }

            val responseDetails = HashMap<String, QuestionResponseDetails>()
            responseDetails[questionId] = questionResponseDetails

            return QuestionResponseBody().apply {
                currentQuestion = query
                responses = responseDetails
                this.task = type
            }

        }
    }

    /**
     * Publishing the id lets observers react to the most recently answered question; repeating the
     * same id still emits again.
     */
    override fun onOptionSelected(questionId: String) {
        questionIdLiveData.value = questionId
    }

    /*
        Function to load the question report data
     */
    /** The report dialog's names for the report options and the student's picks. */
    fun loadReportQuestionData() = getReportQuestionData()
    /**
     * Same LiveData instance as selectedReportOptionListMLD, which onSkip toggles and
     * postReportedQuestion reads.
     */
    val selectedReportOptions get() = selectedReportOptionListMLD

    /**
     * Loads the report reasons for the report dialog. The student's picks are kept separately in
     * selectedReportOptionListMLD, so reloading the reasons does not clear them.
     */
    fun getReportQuestionData() {
        viewModelScope.launch {
            try {
                reportQuestionDataLiveData.value = RequestResult.Loading("")
                val reportOptions = repository.getReportQuestionOptions()
                reportQuestionDataLiveData.value = RequestResult.Success(reportOptions)

            } catch (e: Exception) {
                e.printStackTrace()
                reportQuestionDataLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /*
        Returns the details of the given section
     */
    fun getSectionDetails(sectionId: Int): SectionDetails? = repository.sectionDetails[sectionId]

    // Finds the view pager position of the section named in the current question
    // (s~<section>~q~<number>) and stores the remaining time on that section's page
    fun findSectionIndex(curQuestion : String) : Int{
        // Counts view pager positions in repository.sectionDetails iteration order, with an
        // instruction page taking the slot before its section. Sections 1 (with instructions), 2
        // (none) and 3 (with instructions) give positions 0–1, 2 and 3–4. Looking up 3 writes
        // remainingTime into viewPagerFragmentDetails[4] and returns 3.
        var index = -1

        // An empty, malformed or unknown current question falls back to position 0, the first
        // page.
        if(curQuestion.isEmpty())
            return 0

        val questionSplit = curQuestion.split("~")

        if(questionSplit.size < 2 )
            return 0

        // A non-numeric section part throws NumberFormatException to the caller; there is no catch
        // here.
        val sectionId =  questionSplit[1].toInt()

        for ((key, details) in repository.sectionDetails) {
            index++

            if(key == sectionId){
                if(details.instructions.isNotEmpty()){
                    viewPagerFragmentDetails[index + 1].sectionTime =
                        repository.remainingTime
                }else{
                    viewPagerFragmentDetails[index].sectionTime =
                        repository.remainingTime
                }

                return index
            }

            // An instruction page takes an extra position in the view pager
            if (details.instructions.isNotEmpty())
                index++
        }

        return 0
    }

    /**
     * Toggles optionValue in the selection, adding it when absent and removing it when present.
     * The list is reassigned even when mutated in place, so observers are notified either way.
     */
    override fun onSkip(optionValue: String) {
        var options: MutableList<String> = ArrayList()
        if (selectedReportOptionListMLD.value != null &&
            selectedReportOptionListMLD.value!!.contains(optionValue)
        ) {
            val selectedOptions = selectedReportOptionListMLD.value!!
            selectedOptions.remove(optionValue)
            selectedReportOptionListMLD.value = selectedOptions
            return
        }
        // With no selection yet a new ArrayList starts it; otherwise the existing list is appended
        // to and reassigned.
        selectedReportOptionListMLD.value?.let { options = it }
        options.add(optionValue)
        selectedReportOptionListMLD.value = options
    }

    /*
        Function to load the list of instructions based on the current
        selected language
     */
    fun getSelectedLangInstructions(selectedLang: String) {
        // Patches the instruction text of the already-built view pager pages in place; Success
        // carries only "", so observers must reread viewPagerFragmentDetails.
        viewModelScope.launch {
            try {
                instructionsLiveData.value = RequestResult.Loading("")
                val instructions =
                    repository.getSelectedLangInstructions(testId, selectedLang) as List<ASMInstruction>


                instructions.forEach {
                    viewPagerFragmentDetails.forEach { viewPagerDetails ->
                        if (viewPagerDetails.isInstructionFragment) {
                            // Only instruction pages of the same section take the text, and a null
                            // text leaves the previous language's instruction in place.
                            if (viewPagerDetails.sectionNumber == it.sectionNumber)
                                it.text?.let { text -> viewPagerDetails.instruction = text }
                        }
                    }
                }

                instructionsLiveData.value = RequestResult.Success("")

            } catch (e: Exception) {
                e.printStackTrace()
                instructionsLiveData.value = RequestResult.Error(e)
            }
        }
    }

    override fun onAnswerSubmitted(
        formattedCurrentQuestion: String,
        questionId: String,
        isBookmarkSelected: Boolean,
        markedOption: String,
        sectionNumber: Int
    ) {
        // Charges the time since sectionStartTime, floored at 0, but unlike getSectionQuestionBody
        // it does not deduct it from repository.remainingTime.
        val questionResponseDetails = QuestionResponseDetails().apply {

            this.bookmarked = isBookmarkSelected
            this.markedOption = markedOption

            lang = LanguageMapper.convert(languageCode)
            time = if(repository.remainingTime - sectionStartTime.toInt() < 0 ) 0 else
                repository.remainingTime - sectionStartTime.toInt()
            Log.e("currentTime", "$sectionStartTime")
            Log.e("remTime", "${repository.remainingTime}")
            this.sectionNumber = sectionNumber
        }

        val responseDetails = HashMap<String, QuestionResponseDetails>()
        responseDetails[questionId] = questionResponseDetails
        val questionResponseBody = QuestionResponseBody()
        questionResponseBody.apply {
            currentQuestion = formattedCurrentQuestion
            responses = responseDetails
            this.task = "sync"
        }

        // Sync the response with the server
        postQuestionResponse(questionResponseBody, questionId, sectionNumber, 1)
    }

    /**
     * Builds the same single-question sync body as onAnswerSubmitted, using the option shown in
     * the result as the marked option.
     */
    override fun onResultShown(
        optionId: String,
        questionId: String,
        formattedCurrentQuestion: String,
        bookmarked: Boolean,
        sectionNumber: Int
    ) {
        val questionResponseDetails = QuestionResponseDetails().apply {
            markedOption = optionId
            this.bookmarked = bookmarked
            lang = LanguageMapper.convert(languageCode)
            time = if(repository.remainingTime - sectionStartTime.toInt() < 0 ) 0 else
                repository.remainingTime - sectionStartTime.toInt()
            Log.e("currentTime", "$sectionStartTime")
            Log.e("remTime", "${repository.remainingTime}")
            this.sectionNumber = sectionNumber
        }

        val responseDetails = HashMap<String, QuestionResponseDetails>()
        responseDetails[questionId] = questionResponseDetails

        val questionResponseBody = QuestionResponseBody()

        questionResponseBody.apply {
            currentQuestion = formattedCurrentQuestion
            responses = responseDetails
            this.task = "sync"
        }

        // Sync the response with the server
        postQuestionResponse(questionResponseBody, questionId, sectionNumber, 0)
    }

    /**
     * Passes the current section through to the repository and publishes whatever navigation items
     * it returns.
     */
    fun getASMTestNavigationData(currSection: Int) {
        viewModelScope.launch {
            try {
                navigationDataLiveData.value = RequestResult.Loading("")
                val navData = repository.getNavItems(currSection)
                navigationDataLiveData.value = RequestResult.Success(navData)

            } catch (e: Exception) {
                e.printStackTrace()
                navigationDataLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /*
        Function to post the reported question
     */
    fun postReportedQuestion(questionId: String, value: String) {
        viewModelScope.launch {
            try {
                reportedQuestionLiveData.value = RequestResult.Loading("")

                // The first argument joins the picked reasons with '|'. The fourth repeats value
                // once per pick, so a value sent for two reasons arrives as "value|value". Both
                // join helpers run inside this try, so an empty selection ends as Error.
                val postReportedQuestion = repository.postReportedQuestion(
                    joinSelectedReportOptions(),
                    languageCode,
                    questionId,
                    joinReportOptionsWithSeparator(value),
                    testId,
                    "Test"
                ) as PostResponseBody

                reportedQuestionLiveData.value = RequestResult.Success(postReportedQuestion)

            } catch (e: Exception) {
                e.printStackTrace()
                reportedQuestionLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * Unlike postQuestionResponse, this also copies the server's remT into repository.state and
     * recomputes remainingTime from it, so later time deductions start from the server's figure.
     */
    fun postSectionalOrTestSubmit(questionResponseBody: QuestionResponseBody) {
        viewModelScope.launch {
            try {
                testSubmitLiveData.value = RequestResult.Loading("")
                val data = repository.postQuestionResponse(testId, questionResponseBody) as PostQuestionSyncResponse
               if( (data.data?.remT?.toInt() ?: Int.MAX_VALUE) <= 0) {
                 isTestEnded = true
                 timeUpMLD.value = true
               }
                // A null remT is written as null too, so updateRemainingTime sees the same missing
                // value the server sent.
                repository.state?.data?.remT = data.data?.remT
                repository.updateRemainingTime()
                testSubmitLiveData.value = RequestResult.Success(data)

            } catch (e: Exception) {
                e.printStackTrace()
                testSubmitLiveData.value = RequestResult.Error(e)
            }
        }


    }

    /*
    Function to load the submit test dialog data
     */
    fun getASMTestSubmitDialogData(sectionIndex: Int) {
        // The section index is handed to the repository unchanged, and its result is published for
        // the submit dialog.
        viewModelScope.launch {
            try {
                submitDialogLiveData.value = RequestResult.Loading("")
                val submitData = repository.getSubmitTestData(sectionIndex)
                submitDialogLiveData.value = RequestResult.Success(submitData)

            } catch (e: Exception) {
                e.printStackTrace()
                submitDialogLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /*
        Function to load the sections summary data
     */
    fun getASMTestSectionsSummaryData(currentSection: Int) {
        viewModelScope.launch {
            try {
                sectionsSummaryLiveData.value = RequestResult.Loading("")

                // Passing isTestEnded lets the summary reflect a time-up detected by any earlier
                // sync, submit or resume reply.
                val listOfSections = repository.getSectionsSummary(currentSection, isTestEnded)
                sectionsSummaryLiveData.value = RequestResult.Success(listOfSections)

            } catch (e: Exception) {
                e.printStackTrace()
                sectionsSummaryLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /*
        Sends a resume request and marks the test as ended when no time is left
     */
    fun resumeTest() {
        // A "resume" body carries no responses; only the remT in the reply is used, to detect that
        // time already ran out. Failures are printed and publish nothing.
        viewModelScope.launch {
            try {
                val requestBody = QuestionResponseBody()
                requestBody.task = "resume"
                val data = repository.postQuestionResponse(testId, requestBody) as PostQuestionSyncResponse
                if( (data.data?.remT?.toInt() ?: Int.MAX_VALUE) <= 0) {
                    isTestEnded = true
                    timeUpMLD.value = true
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /*
        Loads a page of single page comprehension questions for the section
     */
    fun getASMTestSinglePageCompQuestionsData(sectionNumber: Int, offset: Int, limit: Int) {
        viewModelScope.launch {
            try {
                singlePageCompLiveData.value = RequestResult.Loading("")
                val questionAndCompList =
                    repository.getAsmTestQuestions(
                        testId,
                        languageCode,
                        sectionNumber,
                        offset,
                        limit,
                        false
                    ) as List<Any>
                // Success carries the whole map, not just the new page, so observers redraw from
                // every page loaded so far.
                addSinglePageCompDetails(sectionNumber, questionAndCompList)
                singlePageCompLiveData.value = RequestResult.Success(singlePageCompMap)

            } catch (e: Exception) {
                e.printStackTrace()
                singlePageCompLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun getASMViewPagerFragmentDetails(sectionNumber: Int, offset: Int, limit: Int) {
        viewModelScope.launch {
            try {
                viewPagerLiveData.value = RequestResult.Loading("")
                // The repository's result is not kept here; Success(Unit) only signals completion,
                // and observers read the data from wherever the repository stored it.
                repository.getViewPagerFragmentDetails(
                    testId,
                    languageCode,
                    sectionNumber,
                    offset,
                    limit,
                    false
                )
                viewPagerLiveData.value = RequestResult.Success(Unit)
            } catch (e: Exception) {
                e.printStackTrace()
                viewPagerLiveData.value = RequestResult.Error(e)
            }
        }
    }

    /*
     Returns the map of section details
     */
    fun getFixedPageDetailsMap() = repository.sectionDetails

    /*
        Function to return the API status of the test state
     */
    fun getTestState() = repository.state

    /*
        Function to return the test name
     */
    fun getTestName() = repository.title

    // Function to return if the test is section submittable or not
    fun isSectionalSubmit() = repository.isSectionalSubmit

    /*
        Loads a page of fixed page comprehension questions for the section
     */
    fun getASMTestFixedPageCompQuestionsData(
        sectionNumber: Int,
        offset: Int,
        limit: Int
    ) {
        viewModelScope.launch {
            try {
                // Only the first page shows Loading, so fetching later pages does not replace the
                // visible questions with a loading state.
                if (offset == 0)
                    fixedPageLiveData.value = RequestResult.Loading("")

                val questionAndCompList =
                    repository.getAsmTestQuestions(
                        testId,
                        languageCode,
                        sectionNumber,
                        offset,
                        limit,
                        true
                    ) as List<Any>
                // Pages must arrive in offset order, because each one is appended after the ones
                // already cached for the section.
                addFixedPageCompDetails(sectionNumber, questionAndCompList)
                fixedPageLiveData.value = RequestResult.Success(fixedPageCompQuestionsMap)

            } catch (e: Exception) {
                e.printStackTrace()
                fixedPageLiveData.value = RequestResult.Error(e)
            }
        }
    }

    fun getSectionNames() = repository.languages

    /**
     * Only ever sets true; nothing in this class resets it to false.
     */
    fun markSectionComplete() {
        sectionCompleteMLD.value = true
    }

    /*
    Called when the report sheet is dismissed.
     */
    override fun onDismissed() {
        // Dismissing the report sheet is published the same way as a completed report, so
        // observers cannot tell the two apart.
        reportSubmittedMLD.value = true
    }

    /*
        Used to keep track of the section start
     */
    var sectionStartTime: Long = 0

    /*
        Stores the current section number
    */
    var currentSectionNumber = 0
}
