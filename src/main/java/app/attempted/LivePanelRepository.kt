/*
 * Turns one live panel response into a flat list of LivePanelDataWrapper rows for tests and
 * quizzes. fetchLivePanel gets the response through LivePanelApi and sends a JSON field projection
 * with it. buildWrappers then runs six builders in a fixed order: live tests, old attempted tests,
 * live quizzes, old attempted quizzes, ongoing tests and ongoing quizzes. Each builder changes the
 * TestSeriesSectionTest objects inside the response in place, setting CTA, type and flags, and
 * then wraps them. A live item whose id matches an ongoing attempt's tid is left out of the live
 * rows and is emitted by an ongoing builder instead, so one path prepares it. The SectionRepo
 * receives expiry, submission and unattempted updates, and getPanelStore hands that same instance
 * to callers.
 */
package app.attempted

import android.content.res.Resources
import app.network.api.LivePanelApi
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.livePanel.model.LivePanelResponse
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.payment.PaymentRepository
import helpers.CtaCalculator
import helpers.TestDataHelper
import io.reactivex.Single

/**
 * Keeps no response between calls; every build method works only on the LivePanelResponse passed
 * to it, and panelStore is the one member shared across calls.
 */
class LivePanelRepository(resources: Resources) : BaseRepository() {

    private val panelStore: SectionRepo
    private val livePanelService: LivePanelApi

    /**
     * Runs on construction, so a new repository always builds its own SectionRepo and LivePanelApi
     * proxy and keeps them for its lifetime.
     */
    init {
        // Constructed for its side effects only; the instance is not kept
        PaymentRepository(resources)
        panelStore = SectionRepo(resources)
        livePanelService = retrofit.create(LivePanelApi::class.java)
    }

    /**
     * Sums the sections into the test's totals. For example, sections with qCount 10 and 15 and
     * maxM 20 and 30 add 25 to questionCount and 50 to totalMark. The sums are added to whatever
     * the fields already hold, so each call on the same object adds them again.
     */
    private fun injectSectionSummary(test: TestSeriesSectionTest) {
        test.sections?.let { sections ->
            for (x in sections) {
                // A null section, qCount or maxM is skipped rather than counted as zero.
                x?.let { it.qCount?.let { test.questionCount += it.toInt() } }
                x?.let { it.maxM?.let { test.totalMark += it.toFloat() } }
            }
        }
    }

    /**
     * Prepares a live, not yet attempted item and builds its row, with the CTA computed from the
     * server's curTime and the user's registrations.
     */
    private fun treatTestBundle(test: TestSeriesSectionTest, panelData: LivePanelResponse, itemType: String): LivePanelDataWrapper {

        // Any itemType other than "QUIZ" uses the registered tests list.
        val registeredLookup =
            if (itemType == "QUIZ") panelData.data.registeredQuizzes
            else panelData.data.registeredTests

        TestDataHelper.prepare(test, applyOverride = true)
        TestDataHelper.assignType(test, itemType)
        test.curTime = panelData.curTime
        test.cta = CtaCalculator.calculate(test, panelData.curTime, registeredLookup)
        // Only sets the flag; a value already true is never cleared here.
        if (test.cta == LiveStatusConstants.REGISTERED) test.isRegistered = true
        test.type = itemType
        test.isLive = true
        test.isFree = true
        test.showTags = true

        TestDataHelper.resolveDates(test)
        TestDataHelper.resolveCourse(test)
        TestDataHelper.resolveTargets(test)
        injectSectionSummary(test)

        // Tests without sections skip the SectionRepo update but still get a row.
        if (test.sections != null) {
            panelStore.updateUnattemptedTestInfo(test)
        }

        return LivePanelDataWrapper(
            id = test.id,
            title = test.title,
            startTime = test.startTime,
            endTime = test.endTime,
            curTime = panelData.curTime,
            availTill = test.availTill,
            courseId = test.course.id,
            test = test,
            testType = itemType,
            cta = CtaCalculator.calculate(test, panelData.curTime, registeredLookup),
            analysisGenerated = test.isAnalysisGenerated!!,
            analysisAfter = test.analysisAfter
        )
    }

    /**
     * Builds rows for live quizzes that have no ongoing attempt. For example, with live quizzes A
     * and B and one ongoing attempt with tid B, only A gets a row here, and B is emitted by
     * buildOngoingQuizWrappers.
     */
    private fun buildRenroVelWrappers(data: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        data.data.liveQuizzes?.let { quizList ->
            quizList.forEach { quiz ->
                if (data.data.ongoingAttemptedQuizzes != null) {
                    if (data.data.ongoingAttemptedQuizzes?.filter { it.tid == quiz.id }.isNullOrEmpty()) {
                        output.add(treatTestBundle(quiz, data, "QUIZ"))
                    }
                } else {
                    output.add(treatTestBundle(quiz, data, "QUIZ"))
                }
            }
        }
        return output
    }

    /**
     * Builds rows for live tests that have no entry in ongoingJallaRix, matched by tid against the
     * test id. Tests that do match are emitted by buildOngoingTestWrappers.
     */
    private fun buildLiveTestWrappers(data: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        data.data.liveTests?.let { testList ->
            testList.forEach { test ->
                if (data.data.ongoingJallaRix != null) {
                    if (data.data.ongoingJallaRix?.filter { it.tid == test.id }.isNullOrEmpty()) {
                        output.add(treatTestBundle(test, data, "TEST"))
                    }
                } else {
                    output.add(treatTestBundle(test, data, "TEST"))
                }
            }
        }
        return output
    }

    /**
     * Already attempted quizzes always get VIEW_RESULT directly, without CtaCalculator. Dates,
     * course and targets are not resolved here, unlike the live path.
     */
    private fun buildOldAttemptedQuizWrappers(data: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        data.data.oldAttemptedQuizzes?.let { quizList ->
            quizList.forEach { quiz ->
                TestDataHelper.prepare(quiz, applyOverride = true)
                TestDataHelper.assignType(quiz, "QUIZ")
                quiz.curTime = data.curTime
                quiz.cta = LiveStatusConstants.VIEW_RESULT
                quiz.type = "QUIZ"
                quiz.isLive = true
                quiz.isTestAttempted = true
                quiz.isFree = true
                quiz.showTags = true

                injectSectionSummary(quiz)
                // Order matters: expiry is applied and the submission is attached before
                // updateCalveVioInfo runs, so that call sees both.
                panelStore.applyExpiry(quiz)
                attachSubmission(quiz, data.data.submissions, quiz.id)
                panelStore.updateCalveVioInfo(quiz)

                output.add(
                    LivePanelDataWrapper(
                        id = quiz.id,
                        title = quiz.title,
                        startTime = quiz.startTime,
                        endTime = quiz.endTime,
                        curTime = quiz.curTime,
                        availTill = quiz.availTill,
                        courseId = quiz.course.id,
                        test = quiz,
                        testType = "QUIZ",
                        cta = LiveStatusConstants.VIEW_RESULT,
                        analysisGenerated = quiz.isAnalysisGenerated!!,
                        analysisAfter = quiz.analysisAfter
                    )
                )
            }
        }
        return output
    }

    /**
     * Applies to old tests the same steps as old quizzes, in the same order: section totals,
     * expiry, submission, then updateCalveVioInfo, so that last call sees the expiry and the
     * submission.
     */
    private fun buildOldCalveVioWrappers(data: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        data.data.oldJallaRix?.let { testList ->
            testList.forEach { test ->
                TestDataHelper.prepare(test, applyOverride = true)
                TestDataHelper.assignType(test, "TEST")
                test.curTime = data.curTime
                test.cta = LiveStatusConstants.VIEW_RESULT
                test.type = "TEST"
                test.isLive = true
                test.isTestAttempted = true
                test.isFree = true
                test.showTags = true

                injectSectionSummary(test)
                panelStore.applyExpiry(test)
                attachSubmission(test, data.data.submissions, test.id)
                panelStore.updateCalveVioInfo(test)

                output.add(
                    LivePanelDataWrapper(
                        id = test.id,
                        title = test.title,
                        startTime = test.startTime,
                        endTime = test.endTime,
                        curTime = data.curTime,
                        availTill = test.availTill,
                        courseId = test.course.id,
                        test = test,
                        testType = "TEST",
                        cta = LiveStatusConstants.VIEW_RESULT,
                        analysisGenerated = test.isAnalysisGenerated!!,
                        analysisAfter = test.analysisAfter
                    )
                )
            }
        }
        return output
    }

    /**
     * Synchronized on this repository instance. With submissions whose ids are X, Y and X and a
     * testId of X, the first X entry is attached. A null list, an empty list or no match leaves
     * target.submittedTest as it was.
     */
    @Synchronized
    private fun attachSubmission(target: TestSeriesSectionTest, submittedTest: List<SubmittedTest>?, testId: String) {
        submittedTest?.let { it ->
            if (it.isNotEmpty()) {
                var lookup = it.filter { d -> d.id == testId }
                // Any exception from the assignment is discarded, so the target simply keeps its
                // previous submission.
                try {
                    if (lookup.isNotEmpty()) target.submittedTest = lookup.first()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Looks up the live item with the ongoing tid and marks it attempted with the CHECK CTA. first
     * throws NoSuchElementException when no live item has that id.
     */
    private fun resolveOngoingBundle(ongoingTid: String, liveTests: List<TestSeriesSectionTest>, curTime: String, itemType: String): LivePanelDataWrapper {
        val match = liveTests.first { it.id == ongoingTid }
        TestDataHelper.prepare(match, applyOverride = true)
        TestDataHelper.assignType(match, itemType)
        match.curTime = curTime
        match.cta = LiveStatusConstants.CHECK
        match.isTestAttempted = true
        match.type = itemType
        match.isLive = true
        match.isFree = true
        match.showTags = true
        // Only expiry is applied. Section totals, date resolution and submission are not applied
        // on this path.
        panelStore.applyExpiry(match)
        return LivePanelDataWrapper(
            id = match.id,
            title = match.title,
            startTime = match.startTime,
            endTime = match.endTime,
            curTime = curTime,
            availTill = match.availTill,
            courseId = match.course.id,
            test = match,
            testType = itemType,
            cta = LiveStatusConstants.CHECK,
            analysisGenerated = match.isAnalysisGenerated!!,
            analysisAfter = match.analysisAfter
        )
    }

    /**
     * Needs both lists to be non-null, otherwise it returns an empty list. It builds one row per
     * ongoing entry in the list's order, so a tid that appears twice yields two rows backed by the
     * same test object.
     */
    private fun buildOngoingTestWrappers(data: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        if (data.data.ongoingJallaRix != null && data.data.liveTests != null) {
            data.data.ongoingJallaRix!!.forEach { ongoing ->
                output.add(resolveOngoingBundle(ongoing.tid, data.data.liveTests!!, data.curTime, "TEST"))
            }
        }
        return output
    }

    /**
     * Suspends until the API returns, and sends the projection from fieldSelectionQuery with every
     * request.
     */
    suspend fun fetchLivePanel(): LivePanelResponse = livePanelService.getAsyncLivePanel(fieldSelectionQuery())

    /**
     * The order of the additions is the order of the result. Every builder mutates objects inside
     * livePanelResponse, so calling this twice on the same response adds the section totals to
     * them a second time.
     */
    fun buildWrappers(livePanelResponse: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        output.addAll(buildLiveTestWrappers(livePanelResponse))
        output.addAll(buildOldCalveVioWrappers(livePanelResponse))
        output.addAll(buildRenroVelWrappers(livePanelResponse))
        output.addAll(buildOldAttemptedQuizWrappers(livePanelResponse))
        output.addAll(buildOngoingTestWrappers(livePanelResponse))
        output.addAll(buildOngoingQuizWrappers(livePanelResponse))
        return output
    }

    /**
     * Public, unlike its test counterpart, so callers can build only the ongoing quiz rows. It
     * behaves like buildOngoingTestWrappers, but reads ongoingAttemptedQuizzes and liveQuizzes.
     */
    fun buildOngoingQuizWrappers(livePanelResponse: LivePanelResponse): MutableList<LivePanelDataWrapper> {
        val output = mutableListOf<LivePanelDataWrapper>()
        if (livePanelResponse.data.ongoingAttemptedQuizzes != null && livePanelResponse.data.liveQuizzes != null) {
            livePanelResponse.data.ongoingAttemptedQuizzes!!.forEach { ongoing ->
                output.add(resolveOngoingBundle(ongoing.tid, livePanelResponse.data.liveQuizzes!!, livePanelResponse.curTime, "QUIZ"))
            }
        }
        return output
    }

    /**
     * Returns the same SectionRepo the builders update, not a copy.
     */
    fun getPanelStore(): SectionRepo = panelStore

    /**
     * Delegates to panelStore; the id and type are passed through unchanged.
     */
    fun loadTestDetails(id: String, type: String): Single<Any> = panelStore.requestTestDetails(id, type)

    // Field projection sent with the live panel request
    private fun fieldSelectionQuery(): String = "{\"liveQuizzes\":{\"isAnalysisGenerated\":1,\"title\":1,\"isScholarship\":1,\"availFrom\":1,\"availTill\":1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"languages\":1,\"description\":1,\"duration\":1,\"endTime\":1,\"_id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"sections\":{\"qCount\":1,\"maxM\":1,\"minM\":1},\"startTime\":1,\"totalMark\":1,\"target\":{\"_id\":1,\"title\":1},\"targetGroup\":{\"_id\":1,\"title\":1},\"targetSuperGroup\":{\"_id\":1,\"title\":1}},\"liveTests\":{\"isAnalysisGenerated\":1,\"title\":1,\"availFrom\":1,\"availTill\":1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"languages\":1,\"description\":1,\"duration\":1,\"endTime\":1,\"_id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"sections\":{\"qCount\":1,\"maxM\":1,\"minM\":1},\"startTime\":1,\"totalMark\":1,\"target\":{\"_id\":1,\"title\":1},\"targetGroup\":{\"_id\":1,\"title\":1},\"targetSuperGroup\":{\"_id\":1,\"title\":1}},\"oldAttemptedQuizzes\":{\"isAnalysisGenerated\":1,\"title\":1,\"availFrom\":1,\"availTill\":1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"description\":1,\"duration\":1,\"endTime\":1,\"_id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"sections\":{\"qCount\":1,\"maxM\":1,\"minM\":1},\"startTime\":1,\"totalMark\":1},\"oldAttemptedTests\":{\"isAnalysisGenerated\":1,\"title\":1,\"availFrom\":1,\"availTill\":1,\"course\":{\"id\":1},\"cutOffs\":{\"overAll\":{\"cutOffs\":{\"category\":1,\"lowerBound\":1,\"upperBound\":1}}},\"description\":1,\"duration\":1,\"endTime\":1,\"_id\":1,\"isFree\":1,\"isLive\":1,\"questionCount\":1,\"specificExams\":{\"id\":1,\"title\":1},\"sections\":{\"qCount\":1,\"maxM\":1,\"minM\":1},\"startTime\":1,\"totalMark\":1},\"ongoingAttemptedQuizzes\":{\"endTime\":1,\"startTime\":1,\"TID\":1},\"ongoingAttemptedTests\":{\"TID\":1,\"endTime\":1,\"startTime\":1},\"registeredQuizzes\":1,\"registeredTests\":1,\"submissions\":{\"id\":1,\"attemptedOn\":1,\"correct\":1,\"markScored\":1,\"rank\":1,\"totalStudents\":1,\"isAttempted\":1}}"
}
