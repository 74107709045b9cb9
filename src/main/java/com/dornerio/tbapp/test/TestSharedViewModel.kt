/*
 * Holds the state shared by the test screens and runs their network calls in viewModelScope,
 * publishing each outcome as a RequestResult or a flag in a MutableLiveData. Answers go out
 * through syncQuestion, which keeps unsent responses in a private map and merges them into each
 * request. submitTest then sends that merged map once, with the submitted flag blocking repeats.
 * Subsection taps update both the syviVikResponse body, which postSyviVikResponse later sends, and
 * the repository's optional sections. setTestId must run before any sync or submit, since both
 * send sessionId.
 */
package com.dornerio.tbapp.test

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.greenrobot.event.EventBus
import app.syvivik.SubsectionClickListener
import com.dornerio.tbapp.models.tests.TestSubmitted
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.tests.SectionSubmit
import com.dornerio.tbapp.models.tests.TestPause
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails
import com.dornerio.tbapp.models.tests.instructions.SyviVik
import com.dornerio.tbapp.models.tests.instructions.SyviVikResponseBody
import com.dornerio.tbapp.models.tests.instructions.OptionalSections
import com.dornerio.tbapp.models.tests.instructions.Subsection
import com.dornerio.tbapp.models.tests.instructions.TestInstructionsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.IxbeVexModulesRepository
import com.dornerio.tbapp.repo.repositories.TestRepository
import kotlinx.coroutines.launch

class TestSharedViewModel : ViewModel(), SubsectionClickListener {

    val instructionsResult = MutableLiveData<RequestResult<Any>>()
    val testRepository = TestRepository()
    val sectionSelected = MutableLiveData<Boolean>()
    var selectedLang = ""
    /**
     * Request body built up by onSubsectionClick, one optionalSections entry per section serial
     * number, and sent as is by postSyviVikResponse.
     */
    val syviVikResponse = SyviVikResponseBody()
    /**
     * Set only through setTestId; submitTest and syncQuestion both send it as the session to write
     * answers to.
     */
    var sessionId = ""
    var submitInProgress = false
    var submitted = false

    val asmStatus = MutableLiveData<RequestResult<Any>>()
    val syviVikResult = MutableLiveData<RequestResult<Any>>()
    private val progressRepository = IxbeVexModulesRepository()
    val moduleUpdateResult = MutableLiveData<RequestResult<Any>>()
    val subsectionSelected = MutableLiveData<Boolean>()
    /**
     * Section that the next onSubsectionClick applies to, so callers must set it before a
     * subsection tap is handled.
     */
    var currentSectionSerialNumber = 0

    val instructionSections = MutableLiveData<List<SyviVik>>()
    /**
     * Responses keyed by question id that have not yet reached the server. Every sync and submit
     * merges them into its body, and they are cleared only after a request succeeds.
     */
    private val responses = HashMap<String, QuestionResponseDetails>()
    val syncResult = MutableLiveData<RequestResult<Any>>()
    val timeUp = MutableLiveData<Boolean>()
    val submitTestResult = MutableLiveData<RequestResult<Any>>()
    /**
     * First is the repository's isScholarship() result, second its scholarshipId, both read at
     * call time.
     */
    fun getSelectionState() = Pair(testRepository.isScholarship(), testRepository.scholarshipId)

    fun postLessonEntityModuleProgress(lessonId: String, courseId: String, status: String, testId: String, parentType: String) {
        viewModelScope.launch {
            try {
                // updateModule receives its arguments in the order lessonId, status, testId,
                // courseId, parentType, which differs from this method's parameter order.
                // Assigning value inside viewModelScope is allowed because that scope runs on the
                // main dispatcher.
                moduleUpdateResult.value = RequestResult.Success(progressRepository.updateModule(lessonId, status, testId, courseId, parentType))
            } catch (exception: Exception) {
                moduleUpdateResult.value = RequestResult.Error(exception)
            }
        }
    }

    fun postSyviVikResponse(testId: String) {
        viewModelScope.launch {
            try {
                // Observers see Loading first, then either Success with the repository result or
                // Error.
                syviVikResult.value = RequestResult.Loading("")
                syviVikResult.value = RequestResult.Success(testRepository.postSyviVikResponse(testId, syviVikResponse))
            } catch (exception: Exception) {
                exception.printStackTrace()
                syviVikResult.value = RequestResult.Error(exception)
            }
        }
    }

    fun postTestLanguage(selectedLang: String, testId: String) {
        viewModelScope.launch {
            try {
                // A failure here is swallowed: nothing is posted, and selectedLang has already
                // been changed by updateLanguage.
                progressRepository.postTestLang(testId, selectedLang)
            } catch (exception: Exception) {
                // That's ok.
            }
        }
    }

    fun submitTest(
        questionResponse: QuestionResponseDetails,
        quesId: String,
        answerStatus: Int,
        timeTaken: Int,
        markedForReview: Boolean,
        lang: String,
        parentType: String,
        parentId: String,
        lessonId: String,
        attemptCount: Int,
        sectionIndex: Int,
        questionIndex: Int,
        submitSource: String,
        activityAddress: Int
    ) {

        viewModelScope.launch {
            try {
                // While a submit is in flight or after one succeeded, later calls return here.
                if (submitted) {
                    return@launch
                }
                // Both flags are set before the request starts, so a second tap during the network
                // call is rejected by the check above.
                submitInProgress = true
                submitted = true
                submitTestResult.value = RequestResult.Loading("")
                val questionResponseBody = QuestionResponseBody()
                questionResponseBody.task = "submit"
                // Indexes are zero-based but the server string is one-based, e.g. sectionIndex 0
                // and questionIndex 4 give "s~1~q~5".
                questionResponseBody.currentQuestion = "s~${sectionIndex + 1}~q~${questionIndex + 1}"
                questionResponseBody.responses.putAll(responses)
                // Set after putAll, so the answer passed in replaces any pending entry for the
                // same question.
                questionResponseBody.responses[quesId] = questionResponse
                testRepository.submitTest(
                    sessionId,
                    questionResponseBody,
                    submitSource,
                    answerStatus.toString(),
                    timeTaken.toString(),
                    markedForReview.toString(),
                    attemptCount.toString(),
                    lang,
                    lessonId,
                    parentId,
                    parentType
                )
                // Pending answers are dropped only once the server has accepted them; on failure
                // they stay for a retry.
                responses.clear()
                val testSubmitted = TestSubmitted()
                testSubmitted.activityAddress = activityAddress
                // The event carries the caller's activityAddress and is posted before
                // submitTestResult turns to Success.
                EventBus.getDefault().post(testSubmitted)
                submitTestResult.value = RequestResult.Success("Success")
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Clearing the flag lets a later call submit again. This failure is reported only
                // through the event bus, and submitTestResult is left at Loading.
                submitted = false
                EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.CANNOT_SUBMIT_TEST))
            }
        }
    }

    fun syncQuestion(
        questionResponse: QuestionResponseDetails,
        showLoading: Boolean,
        sectionIndex: Int,
        questionIndex: Int,
        quesId: String,
        task: String,
        activityAddress: Int,
        lessonId: String,
        parentId: String,
        parentType: String
    ) {
        viewModelScope.launch {
            try {
                // With showLoading false the sync is silent: syncResult is set only on failure.
                if (showLoading) syncResult.value = RequestResult.Loading("")
                // Stored before the request, so the answer is already pending if the call throws.
                responses.put(quesId, questionResponse)
                val questionResponseBody = QuestionResponseBody()
                questionResponseBody.task = task
                questionResponseBody.currentQuestion = "s~${sectionIndex + 1}~q~${questionIndex + 1}"
                questionResponseBody.responses.putAll(responses)
                questionResponseBody.responses[quesId] = questionResponse
                val response = testRepository.postQuestionResponse(sessionId, questionResponseBody, lessonId, parentId, parentType)
                responses.clear()
                // A negative remaining time marks the test as over, e.g. remT -3 sets timeUp to
                // true, while 0 or any positive value leaves it unchanged.
                if (response.data?.remT != null) {
                    if (response.data?.remT!!.toInt() < 0) timeUp.value = true
                }
                // A section submit is announced only after the server call succeeded.
                if (task == "sectionalSubmit") {
                    val sectionSubmit = SectionSubmit()
                    sectionSubmit.activityAddress = activityAddress
                    EventBus.getDefault().post(sectionSubmit)
                }
                // A visible "sync" is treated as a pause and announced with TestPause; a silent
                // sync posts nothing.
                if (task == "sync" && showLoading) {
                    val pause = TestPause()
                    pause.activityAddress = activityAddress
                    EventBus.getDefault().post(pause)
                }
                if (showLoading) syncResult.value = RequestResult.Success("Success")
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Keep the unsent response so it goes out with the next sync.
                responses.put(quesId, questionResponse)
                syncResult.value = RequestResult.Error(exception)
            }
        }
    }

    fun checkASMStatus(testId: String) {
        viewModelScope.launch {
            try {
                val response = testRepository.getAsmStatus(testId)
                asmStatus.value = RequestResult.Success(response)
            } catch (exception: Exception) {
                asmStatus.value = RequestResult.Error(exception)
            }
        }
    }

    override fun onSubsectionClick(subsection: Subsection) {
        subsectionSelected.value = true
        // A subsection without sssNo counts as 0.
        val sssNo = subsection.sssNo?.toInt() ?: 0
        var updated = false
        // Every entry for the current section is overwritten. A new one is added only when none
        // exists, so one click adds at most one entry.
        syviVikResponse.optionalSections.forEach {
            if (it.sectionSerialNumber == currentSectionSerialNumber) {
                it.subSectionSerialNumber = sssNo
                updated = true
            }
        }
        if (!updated) {
            syviVikResponse.optionalSections.add(
                OptionalSections().apply {
                    sectionSerialNumber = currentSectionSerialNumber
                    subSectionSerialNumber = sssNo
                }
            )
        }

        testRepository.getOptionalSections().forEach {
            // The repository stores section serial numbers in another type, so each is converted
            // with toInt() before comparing.
            if (it.sectionSerialNumber?.toInt() == currentSectionSerialNumber) {
                it.isSelected = true
                // The selected number and title are copied only when the subsection has them; a
                // null keeps the previous value.
                subsection.sssNo?.apply { it.selectedSubsectionSSSNo = this.toInt() }
                subsection.title?.apply { it.selectedSyviVikTitle = this }
            }
        }
        // Republishes the repository's own list, so observers receive the objects changed just
        // above.
        instructionSections.value = testRepository.getOptionalSections()
    }

    fun getTestInstructions(testId: String) {
        viewModelScope.launch {
            try {
                instructionsResult.value = RequestResult.Loading("")
                // Loading is posted before the call, so observers can show progress until Success
                // or Error replaces it.
                instructionsResult.value = RequestResult.Success(testRepository.getTestInstructions(testId))
            } catch (exception: Exception) {
                exception.printStackTrace()
                instructionsResult.value = RequestResult.Error(exception)
            }
        }
    }

    // The names the test question screen uses for the members above.
    val instructionsLoaded get() = sectionSelected
    val moduleStatusResult get() = moduleUpdateResult
    val asmStatusResult get() = asmStatus
    val timeOverEvent get() = timeUp
    val submitResult get() = submitTestResult
    /**
     * Read on each access, so it always reflects the latest updateLanguage call.
     */
    val selectedLanguage get() = selectedLang
    val isTestSubmitted get() = submitted
    /**
     * Builds a new InstructionsState from the repository on every read.
     */
    val instructionsState get() = InstructionsState(testRepository.isAsm(), testRepository.testInstructionsResponse)

    /** What the instructions said: whether the test is an ASM test, and the response itself. */
    class InstructionsState(val isAsmTest: Boolean, val response: TestInstructionsResponse)

    fun setTestId(testId: String) {
        // The test id doubles as the session id sent by sync and submit.
        sessionId = testId
    }

    fun updateModuleStatus(lessonId: String, parentId: String, status: String, testId: String, parentType: String) =
        postLessonEntityModuleProgress(lessonId, parentId, status, testId, parentType)

    fun updateLanguage(language: String, testId: String) {
        selectedLang = language
        postTestLanguage(language, testId)
    }

    fun syncResponse(
        questionResponse: QuestionResponseDetails, showLoading: Boolean, sectionIndex: Int, questionIndex: Int, quesId: String,
        task: String, activityAddress: Int, lessonId: String, parentId: String, parentType: String
    ) = syncQuestion(questionResponse, showLoading, sectionIndex, questionIndex, quesId, task, activityAddress, lessonId, parentId, parentType)

    /** Loads the instructions without showing them (the screen skipped them); instructionsLoaded tells when they are in. */
    fun fetchInstructions(testId: String) {
        viewModelScope.launch {
            try {
                testRepository.getTestInstructions(testId)
                // On success only sectionSelected is set; instructionsResult keeps whatever it
                // held before.
                sectionSelected.value = true
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Failures still reach instructionsResult, so an observer of that LiveData sees
                // the error even though no Loading was posted.
                instructionsResult.value = RequestResult.Error(exception)
            }
        }
    }
}
