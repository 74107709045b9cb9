/*
 * Loads a test or quiz attempt from the server and merges its questions, saved answers and state
 * into a shared TestAttemptDetails. It also builds navigation lists and submit-summary rows from
 * that object, and posts answers and language choices back. Network calls go through a Retrofit
 * TestService on the IO dispatcher, and paired requests run concurrently before a private builder
 * merges their replies. buildQuestionList fills questionsMap and sectionDetailsHashMap, and
 * applyLanguageToQuestions, buildNavigationData, buildSubmitSummary and adjustRemainingTime read
 * that same object afterwards. Answers stored through TestQuestionResponseDao are replayed in one
 * offline-sync post and marked synced only on a success reply. Each nested class wraps a single
 * TestService call behind invoke().
 */
package app.attempt

import app.network.api.TestService
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.tests.asm.Data
import com.dornerio.tbapp.models.tests.asm.Option
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.QuestionResponseDetails
import com.dornerio.tbapp.models.tests.asm.SpecificExam
import com.dornerio.tbapp.models.tests.asm.Target
import com.dornerio.tbapp.models.tests.asm.TargetGroup
import com.dornerio.tbapp.models.tests.asm.TargetSuperGroup
import com.dornerio.tbapp.models.tests.asm.TestQuestions
import com.dornerio.tbapp.models.tests.asm.customClasses.SubmitTestData
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNonNumericalData
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNumericalData
import com.dornerio.tbapp.models.tests.attempt.GenericQuestionData
import com.dornerio.tbapp.models.tests.attempt.GenericSectionDetails
import com.dornerio.tbapp.models.tests.attempt.QuestionDetails
import com.dornerio.tbapp.models.tests.attempt.TestAttemptDetails
import com.dornerio.tbapp.models.tests.attempt.TestAttemptGridViewItem
import com.dornerio.tbapp.models.tests.attempt.TestAttemptListViewItem
import com.dornerio.tbapp.models.tests.attempt.TestAttemptNavigationData
import com.dornerio.tbapp.models.tests.attempt.TestAttemptNavigationSectionData
import com.dornerio.tbapp.models.tests.instructions.TestInstructionsResponse
import com.dornerio.tbapp.models.tests.response.TestResponses
import com.dornerio.tbapp.models.tests.state.TestState
import com.dornerio.tbapp.models.tests.syncResponse.TestQuestionResponse
import com.dornerio.tbapp.models.tests.testQuizRevamped.NormeFenData
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.data.TestQuestionResponseDao
import util.DurationFormatter

class TestAttemptRepo : BaseRepository()
{

	/**
	 * Retrofit proxy built once per repo instance; the nested use-case classes reach it through
	 * the repo reference they hold.
	 */
	private var testApi        : TestService              = getRetrofit().create(TestService::class.java)
	/**
	 * Local store of answers given on the device; postUnSyncedQuestions reads rows from it and
	 * markQuestionSynced updates them.
	 */
	private val questionResponseDao : TestQuestionResponseDao       = AppDatabase.getInstance().testQuestionResponseDao()

	/**
	 * Compared with each question's type in buildQuestionList; any other non-null type is treated
	 * as multiple-answer MCQ there.
	 */
	private val numericalType  = "numerical"
	private val mcqType        = "mcq"
	/**
	 * Set only while still null, from the first test state that carries a non-null isRefresh;
	 * getRefreshFlag reads it as true until then.
	 */
	private var refreshFlag    : Boolean?                 = null  // nullable to check if it's 1st call or 2nd call
	/**
	 * Copied into TestAttemptNavigationData.isGridView by buildNavigationData; stays true until
	 * setGridViewEnabled changes it.
	 */
	private var gridViewEnabled: Boolean                  = true


	/**
	 * Posts one answer payload on the IO dispatcher and returns the server reply; the async block
	 * is awaited at once, so any exception from the call reaches the caller. postUnSyncedQuestions
	 * also sends its offline-sync body through here.
	 */
	suspend fun postQuestionResponse(
			testId: String,
			postingData: QuestionResponseBody,
			parentId: String?,
			parentType: String?,
			subAttemptId: String?
	): PostQuestionSyncResponse
	{
		return withContext(getIoDispatcher()) {
			async { testApi.postQuestionResponse(testId, postingData, parentId, parentType, subAttemptId) }.await()
		}
	}


	/** A quiz's questions in one language, all sections in order. */
	suspend fun getQuizQuestions(testId: String, parentId: String, parentType: String, language: String): List<Data.Question>
	{
		// Null data or a null section or question list is treated as empty, so the result is never
		// null; flatMap keeps section order, then question order within each section.
		return withContext(getIoDispatcher()) {
			testApi.getQuestions(testId, parentId, parentType, language, "", questionsSchema())
				.data?.langFilteredSections.orEmpty().flatMap { it.langFilteredQuestions.orEmpty() }
		}
	}

	/** Whether answers kept on the device still wait to be sent. */
	fun shouldRefresh(): Boolean = hasUnsyncedResponses()

	/** Saves the language the student chose as the one quizzes open in. */
	suspend fun postPreferredLang(testLang: String): PostResponseBody
	{
		return withContext(getIoDispatcher()) { testApi.setPreferredQuizLanguage(testLang) }
	}

	/**
	 * Sets the language for one quiz by its id, whereas postPreferredLang sends only the language
	 * itself.
	 */
	suspend fun postQuizPreferredLanguage(quizId: String, testLang: String): PostResponseBody
	{
		return withContext(getIoDispatcher()) {
			async { testApi.postQuizPreferredLanguage(quizId, testLang) }.await()
		}
	}


	/**
	 * Posts the language picked for the current test on the IO dispatcher and returns the server
	 * reply.
	 */
	suspend fun postSelectedLangForTest(
			currentTestId: String,
			selectedLang: String
	): PostResponseBody
	{
		return withContext(getIoDispatcher()) {
			async { testApi.postSelectedLangForTest(currentTestId, selectedLang) }.await()
		}
	}

	/**
	 * Builds the pre-start summary for a quiz. Instructions and state are requested concurrently,
	 * and both must complete before buildNormeFen merges them; a failure in either request fails
	 * the whole call.
	 */
	suspend fun getNormeFenData(
			testId: String,
			parentId: String,
			parentType: String,
			subAttemptId: String?
	): NormeFenData
	{
		return withContext(getIoDispatcher()) {
			// quizSchema names exactly the fields buildNormeFen reads: isLive, title, duration,
			// languages, endTime, plus section qCount and maxM.
			val testOverviewData = async { testApi.getTestInstructions(testId, quizSchema()) }
			val testState = async { testApi.getTestState(testId, parentId, parentType, subAttemptId) }

			buildNormeFen(testOverviewData = testOverviewData.await(), testState = testState.await())
		}
	}

	/**
	 * Fetches one section's questions in the chosen language together with the saved responses,
	 * then lets buildQuestionList fill attemptDetails. The returned list holds, in order, the ids
	 * of the questions that have one.
	 */
	suspend fun getQuestionsData(
			currentTestId: String,
			currentSectionId: String,
			lastSelectedLanguage: String,
			parentId: String,
			parentType: String,
			attemptDetails: TestAttemptDetails
	): MutableList<Any>
	{
		return withContext(getIoDispatcher()) {
			val testQuestionsAsync = async {
				testApi.getQuestions(currentTestId, parentId, parentType, lastSelectedLanguage, currentSectionId, questionsSchema())
			}
			val quizResponsesAsync = async { testApi.getResponses(currentTestId, parentId, parentType, lastSelectedLanguage) }


			buildQuestionList(testQuestions = testQuestionsAsync.await(), testResponses = quizResponsesAsync.await()
				, attemptDetails = attemptDetails)
		}
	}

	/**
	 * Copies exam targeting fields onto the attempt. Each list is replaced only when present.
	 * servesOn becomes the text "null" when absent, because of Kotlin's toString on null. free is
	 * true only for an explicit isFree of true.
	 */
	private fun applyTestConfig(testQuestions: TestQuestions, attemptDetails: TestAttemptDetails) {
		if(testQuestions.data?.specificExams != null) attemptDetails.specificExams = testQuestions.data?.specificExams as MutableList<SpecificExam>
		attemptDetails.servesOn = testQuestions.data?.servesOn.toString()
		if(testQuestions.data?.target != null) attemptDetails.target = testQuestions.data?.target as MutableList<Target>
		if(testQuestions.data?.targetGroup != null) attemptDetails.targetGroup = testQuestions.data?.targetGroup as MutableList<TargetGroup>
		if(testQuestions.data?.targetSuperGroup != null) attemptDetails.targetSuperGroup = testQuestions.data?.targetSuperGroup as MutableList<TargetSuperGroup>
		attemptDetails.free = testQuestions.data?.isFree == true
	}

	/**
	 * Fetches the test state and applies it to details; lastAttemptedId goes in the argument
	 * position that getNormeFenData fills with subAttemptId.
	 */
	suspend fun getTestStateData(
			testId: String,
			parentId: String,
			parentType: String,
			lastAttemptedId: String?,
			details: TestAttemptDetails
	)
	{
		withContext(getIoDispatcher()) {
			val testState = async {
				testApi.getTestState(
					testId,
					parentId,
					parentType,
					lastAttemptedId
				)
			}

			applytestState(testState = testState.await(), details = details)
		}
	}

	/**
	 * Copies each state field only when it is non-null, so absent fields keep their earlier
	 * values. After remT is stored, adjustRemainingTime reworks it using the totalDuration,
	 * timeShared and section durations that buildQuestionList stores. It therefore has sections to
	 * walk only after getQuestionsData has filled the same details.
	 */
	private fun applytestState(
			testState: TestState,
			details: TestAttemptDetails
	)
	{
		// Only the first non-null isRefresh is kept for getRefreshFlag, while details.refresh
		// below follows every call.
		if (refreshFlag == null) refreshFlag = testState.data?.isRefresh
		if (testState.data?.isRefresh != null) details.refresh = testState.data?.isRefresh!!
		if (testState.data?.isASM != null) details.asm = testState.data?.isASM!!
		if (testState.data?.remT != null) {
			details.remTime = testState.data?.remT!!.toInt()
			adjustRemainingTime(details)
		}
		if (testState.data?.currentQuestion != null) details.currentQuestion = testState.data?.currentQuestion!!
		if (testState.data?.finalStuLang != null) details.lastCalveVioLang = testState.data?.finalStuLang!!
	}

	/**
	 * Refetches one section in another language and rewrites the text of the questions already
	 * held in details.questionsMap.
	 */
	suspend fun getSelectedLangData(
			testId: String,
			sectionId: String,
			parentId: String,
			parentType: String,
			langId: String,
			details: TestAttemptDetails
	)
	{
		withContext(getIoDispatcher()) {
			val questionsData = async {
				testApi.getQuestions(
					testId,
					parentId,
					parentType,
					langId,
					sectionId,
					questionsSchema()
				)
			}

			applyLanguageToQuestions(testQuestions = questionsData.await(), details = details)
		}
	}

	/**
	 * Changes only questions already in questionsMap; ids not in it are ignored. Numerical answer
	 * items are left as they are. The question text item and non-numerical options are replaced,
	 * and isLangChanged is set on the latter.
	 */
	private fun applyLanguageToQuestions(
			testQuestions: TestQuestions,
			details: TestAttemptDetails
	)
	{
		testQuestions.data?.langFilteredSections?.forEach { practiceSection ->
			practiceSection.langFilteredQuestions?.forEach { question ->
				var questionInString = ""
				var questionOptions: List<Option> = listOf()

				// Here the comprehension text is joined to the question with a newline, without
				// the header and Read-more wrapper that buildQuestionList adds.
				if (!question.ques?.comp.isNullOrBlank())
					questionInString = question.ques?.comp + "\n"

				if (question.ques?.value != null)
					questionInString += question.ques?.value

				val currentQuestionId = question.id ?: ""

				question.ques?.options?.let {
					questionOptions = it
				}

				val langId = question.lang ?: ""

				details.questionsMap[currentQuestionId]?.run {
					this.questionLang = langId
					questionData.forEach {
						if (it is GenericQuestionData) it.value = DurationFormatter.format(DateUtils.strip(questionInString))

						if (it is GenericOptionNonNumericalData) {
							// Option values are rewritten in place on the response objects before
							// the list is handed to the option item.
							questionOptions.forEach { option ->
								option.value?.let { value -> option.value = DurationFormatter.format(DateUtils.strip(value)) }
							}

							it.options = questionOptions as MutableList<Option>

							it.isLangChanged = true

						}
					}
				}
			}
		}
	}


	/**
	 * Field selection sent with every question request. It names the test, section and question
	 * fields that buildQuestionList and applyTestConfig read, including sections.compDetails for
	 * the comprehension headers.
	 */
	private fun questionsSchema() =
			"{\"title\": 1, \"duration\": 1, \"specificExams\": 1, \"servesOn\": 1, \"target\": 1, \"targetGroup\": 1, \"targetSuperGroup\": 1, \"isFree\": 1, \"sectionTimeSharedFlag\": 1, \"isSectionalSubmit\": 1, \"instructions\": 1, \"sections\": {\"SSNo\": 1, \"compDetails\": 1}, " +
					"\"isLive\": 1, \"languages\": 1, \"showCalculator\": 1, \"showNormalCalculator\": 1, " +
					"\"langFilteredSections\": {\"title\": 1, \"time\": 1, \"qCount\": 1, \"langFilteredQuestions\": {\"_id\": 1, \"lang\": 1, \"negMarks\": 1, \"posMarks\": 1, \"isNum\": 1, \"type\": 1, \"ques\": {\"comp\": 1, \"value\": 1, \"options\": 1}}}}"

	private fun quizSchema() = "{\"isLive\": 1, \"title\": 1, \"duration\": 1, \"languages\": 1, \"endTime\":1 , \"sections\": {\"qCount\": 1, \"maxM\": 1}}"

	/**
	 * Sends every stored answer for attemptId in one offlineSync post and marks the rows synced
	 * only when success is true. A null or false reply, or an exception from the post, leaves the
	 * rows for a later call.
	 */
	suspend fun postUnSyncedQuestions(attemptId: String?)
	{
		// Each of these is overwritten per row, so the post uses the test, parent, lesson and
		// current-question ids of the last row.
		var testId = ""
		var currentQuesId = ""
		var lessonId = ""
		var parentType = ""
		var parentId = ""
		val unSyncedTestQuestionResponses = questionResponseDao.getTestQuestionResponses(attemptId)

		// The early return also keeps offlineTimeSpent from reading index 0 of an empty list.
		if (unSyncedTestQuestionResponses == null || unSyncedTestQuestionResponses.isEmpty())
			return

		// sync unsynced questions
		val questionsPostingData = QuestionResponseBody()

		// Keyed by quesId, so a later row with the same quesId replaces an earlier one.
		val responses = HashMap<String, QuestionResponseDetails>()

		unSyncedTestQuestionResponses.forEach {
			testId = it.testId

			parentId = it.parentId ?: ""

			parentType = it.parentType ?: ""

			lessonId = it.lessonId ?: ""

			currentQuesId = it.currentQuestionId

			val questionPostingData = QuestionResponseDetails()

			questionPostingData.bookmarked = it.isBookmarked
			questionPostingData.lang = it.lang
			// Multi answers are set only when present; otherwise the body keeps its default.
			if (!it.multiMarkedOptions.isNullOrEmpty())
				questionPostingData.multiMarkedOptions = it.multiMarkedOptions!!.toTypedArray()

			// A missing or empty single answer is sent as an empty string.
			if (!it.markedOption.isNullOrEmpty())
				questionPostingData.markedOption = it.markedOption!!
			else questionPostingData.markedOption = ""

			questionPostingData.sectionNumber = it.sectionNo
			// A time that does not parse leaves the default in place and does not stop the sync.
			try {
				questionPostingData.time = it.time.toInt()
			} catch (e: Exception) {}

			responses[it.quesId] = questionPostingData
		}

		questionsPostingData.task = "offlineSync"
		questionsPostingData.currentQuestion = currentQuesId
		// The whole batch gets a single offline duration computed across all rows.
		questionsPostingData.offlineTimeSpent = offlineTimeSpent(unSyncedTestQuestionResponses)
		questionsPostingData.responses = responses
		// post sync data

		val syncRes = postQuestionResponse(testId, questionsPostingData, parentId, parentType, lessonId)

		if(syncRes.success != null){

			if(syncRes.success == true){

				// Marks one row per posted question id, all under the last row's testId.
				questionsPostingData.responses.keys.forEach {
					markQuestionSynced(testId, it)
				}

			}

		}

	}

	/**
	 * True when the DAO returns at least one row from getAllTestQuestionResponses; a null result
	 * counts as none.
	 */
	fun hasUnsyncedResponses(): Boolean
	{
		val testQuestionResponses = questionResponseDao.getAllTestQuestionResponses()
		return testQuestionResponses != null && !testQuestionResponses.isEmpty()
	}

	/**
	 * Passes through the DAO's list of question ids unchanged, null entries included.
	 */
	suspend fun getUnsyncedQuestionIds(): List<String?>?
	{
		return questionResponseDao.getTestQuestionIds()
	}

	fun setGridViewEnabled(status: Boolean)
	{
		gridViewEnabled = status
	}

	/**
	 * Reads as true until a non-null isRefresh has been recorded by applytestState.
	 */
	fun getRefreshFlag(): Boolean = refreshFlag ?: true


	/**
	 * Estimates offline time as the span from the smallest firstTimeStamp to the largest
	 * timeStamp, divided by 1000. Example: firstTimeStamps 5000 and 8000 with timeStamps 65000 and
	 * 125000 give (125000 - 5000) / 1000 = 120. A span of zero or less falls back to the first
	 * row's time, and unparsable values give 0. The caller must pass a non-empty list.
	 */
	private fun offlineTimeSpent(unSyncedTestQuestionResponses: List<TestQuestionResponse>): Int
	{
		var timeStamp = unSyncedTestQuestionResponses[0].timeStamp
		var firstTimeStamp = unSyncedTestQuestionResponses[0].firstTimeStamp

		if (unSyncedTestQuestionResponses.size > 1)
		{
			// Scans from the second row, since the first row seeded both extremes.
			for (i in 1 until unSyncedTestQuestionResponses.size)
			{
				if (unSyncedTestQuestionResponses[i].timeStamp > timeStamp)
					timeStamp = unSyncedTestQuestionResponses[i].timeStamp

				if (unSyncedTestQuestionResponses[i].firstTimeStamp < firstTimeStamp)
					firstTimeStamp = unSyncedTestQuestionResponses[i].firstTimeStamp
			}

			try
			{
				// The conversion to Long can throw; the catch then falls through to return 0.
				val diff = (timeStamp.toLong() - firstTimeStamp.toLong())
				return if (diff > 0)
				{
					(diff / 1000).toInt()
				}
				else
				{
					// The fallback uses only the first row's time, not a sum over all rows.
					unSyncedTestQuestionResponses[0].time.toInt()
				}
			}
			catch (e: Exception) { }
		}

		else if (unSyncedTestQuestionResponses.size == 1)
		{
			try
			{
				// Same arithmetic for a single row: its own first and last stamps.
				val diff =
						unSyncedTestQuestionResponses[0].timeStamp.toLong() - unSyncedTestQuestionResponses[0].firstTimeStamp.toLong()
				return if (diff > 0)
				{
					(diff / 1000).toInt()
				}
				else
				{
					unSyncedTestQuestionResponses[0].time.toInt()
				}
			}
			catch (e: Exception) { }
		}

		// Reached when parsing throws in either branch.
		return 0
	}

	private fun markQuestionSynced(testId: String, questionId: String)
	{
		// Delegates to the DAO with both ids; which rows change depends on
		// updateTestQuestionStatus.
		questionResponseDao.updateTestQuestionStatus(testId, questionId)
	}

	/**
	 * function used to build question List
	 *
	 */

	private fun buildQuestionList(
			testQuestions: TestQuestions,
			testResponses: TestResponses,
			attemptDetails: TestAttemptDetails
	): MutableList<Any>
	{

		// Ids of the fetched questions, returned to the caller
		val quizSessionList = mutableListOf<Any>()

		// Global index across all sections, starting at -1 so that the first question gets 0;
		// section first and last indexes and each questionIndex come from it.
		var uniqueQuestionIndex = -1

		// A missing duration becomes 0; adjustRemainingTime later subtracts remTime from this
		// value.
		attemptDetails.totalDuration = testQuestions.data?.duration ?: 0

		attemptDetails.testName = testQuestions.data?.title

		// Flags below are overwritten only when the server sends them, otherwise attemptDetails
		// keeps its current value.
		testQuestions.data?.isLive?.let {
			attemptDetails.liveTest = it
		}

		testQuestions.data?.sectionTimeSharedFlag?.let {
			attemptDetails.timeShared = it
		}

		testQuestions.data?.isSectionalSubmit?.let {
			attemptDetails.sectionalSubmit = it
		}

		// Instructions of the test
		val instructions = ArrayList<String>()

		// Adding the instructions one by one to the list
		testQuestions.data?.instructions?.forEach {

			// skip instructions without a value
			if (it.value == null) return@forEach

			instructions.add(it.value!!)
		}

		attemptDetails.testInstructions = instructions

		// Languages of the test
		val languages = arrayListOf<String>()

		// adding languages to the list
		testQuestions.data?.languages?.forEach {

			//checks if the language value is null or blank
			if (it == null || it.isBlank()) return@forEach

			languages.add(it)
		}

		attemptDetails.testLanguages = languages

		testQuestions.data?.showCalculator?.let {
			attemptDetails.showCalculator = it
		}

		testQuestions.data?.showNormalCalculator?.let {
			attemptDetails.showNormalCalculator = it
		}

		// Sections are numbered from 1 by their position. Example: sections of 3 and 2 questions
		// get firstQuestionIndex 0 and 3 and lastQuestionIndex 2 and 4. A section with no
		// questions gets a firstQuestionIndex but no lastQuestionIndex from this loop.
		testQuestions.data?.langFilteredSections?.forEachIndexed { sectionPos, section ->

			val currentSectionNo = sectionPos + 1

			// A new GenericSectionDetails replaces any entry held under this section number.
			attemptDetails.sectionDetailsHashMap[currentSectionNo] =
					GenericSectionDetails().also { sectionDetail ->

						sectionDetail.lastVisitedQuestionIndex = (uniqueQuestionIndex + 1)
					}

			section.title?.let {
				attemptDetails.sectionDetailsHashMap[currentSectionNo]?.name = it
			}
			attemptDetails.sectionDetailsHashMap[currentSectionNo]?.sectionNumber =
					currentSectionNo
			section.time?.let {
				attemptDetails.sectionDetailsHashMap[currentSectionNo]?.duration =
						it.toInt()
			}
			section.qCount?.let {
				attemptDetails.sectionDetailsHashMap[currentSectionNo]?.totalQuestions =
						it.toInt()
			}
			attemptDetails.sectionDetailsHashMap[currentSectionNo]?.firstQuestionIndex =
					(uniqueQuestionIndex + 1)

			section.langFilteredQuestions?.forEachIndexed { questionPos, question ->

				// adding currentQuestionIndex to create a unique id for the question
				uniqueQuestionIndex += 1

				// Get question id
				val currentQuestionId = question.id ?: ""

				// only questions with an id are added to the returned list
				question.id?.let {
					quizSessionList.add(currentQuestionId)
				}

				// get the current question number
				val currentQuestionNumber = questionPos + 1

				// if the question is a comprehension type then the comp text should be merged to question rather than options
				var isComp = false

				var questionInString = ""

				// A header is added only when a compDetails range in the sections entry whose ssNo
				// equals this section number contains the question number, bounds inclusive. With
				// overlapping ranges the last match wins. Example: a range of 3 to 5 and question
				// 4 give "(Que No. 3 - 5)".
				question.ques?.comp?.let { comp ->
					if (!comp.isBlank())
					{

						isComp = true

						var headMessage = ""

						// constructing the comprehension question
						testQuestions.data?.sections?.forEach { it ->
							if (it.ssNo?.toInt() != currentSectionNo) return@forEach
							it.compDetails?.forEach {

								if (it.compQuesFrom == null || it.compQuesTo == null) return@forEach

								if (it.compQuesFrom!!.toInt() <= currentQuestionNumber && currentQuestionNumber <= it.compQuesTo!!.toInt())
								{
									headMessage = "<u><i>Comprehension:</i></u>"
									headMessage += " (Que No. ${it.compQuesFrom!!.toInt()} - ${it.compQuesTo!!.toInt()})"
								}
							}
						}

						// Without a matching range the head message is empty, but the
						// comprehension text is still put before the question value.
						questionInString += "$headMessage <br><br> ${wrapLongComprehension(comp)}<br><br> "

					}
				}

				// get the language for which current question is fetched
				val qLang = question.lang ?: ""

				// the question value follows the comprehension text
				if (question.ques?.value != null)
					questionInString += question.ques?.value

				// get the negative marks
				val negativeMarks = question.negMarks?.toFloat() ?: 0f

				// get the positive marks
				val posMarks = question.posMarks?.toFloat() ?: 0f

				// Adds to whatever maxMarks attemptDetails already holds; only questions that send
				// posMarks count.
				if(question.posMarks != null) attemptDetails.maxMarks += posMarks

				// "numerical" forces numerical, "mcq" sets MCQ but keeps isNum, and any other
				// non-null type sets multi-answer; a null type leaves only isNum. Example: isNum
				// true with type "mcq" is both numerical and MCQ, and the numerical branch below
				// wins.
				var isNumerical = question.isNum ?: false
				var isMAMCQ = false
				var isMCQ = false

				question.type?.let { type ->

					when
					{
						type == numericalType ->
						{
							isNumerical = true
							isMAMCQ = false
							isMCQ = false
						}

						type == mcqType ->
						{
							isMAMCQ = false
							isMCQ = true
						}

						else ->
						{
							isMAMCQ = true
							isMCQ = false
						}
					}
				}

				// list of marked responses by user.
				val markedResponseList = arrayListOf<String>()

				var isAttempted = false

				// check if marked options is not null and not empty, if not empty then add item to the list.
				testResponses.data?.get(currentQuestionId)?.markedOption?.let {
					if (!it.isBlank())
					{
						isAttempted = true
						markedResponseList.add(it)
						attemptDetails.sectionDetailsHashMap[currentSectionNo]?.attemptedList?.add(
								currentQuestionId)
					}
				}

				// check if multi marked options is not null and not empty, if not empty then add all items of the list to the marked response list
				testResponses.data?.get(currentQuestionId)?.multiMarkedOptions?.let {
					if (!it.isEmpty())
					{
						isAttempted = true
						markedResponseList.addAll(it)
						attemptDetails.sectionDetailsHashMap[currentSectionNo]?.attemptedList?.add(
								currentQuestionId)
					}
				}

				// get if the field is bookmarked or not; a known bookmark state counts as attempted
				var isBookmarked = false
				testResponses.data?.get(currentQuestionId)?.isBookmarked?.let {

					if (it)
					{
						isBookmarked = true
						attemptDetails.sectionDetailsHashMap[currentSectionNo]?.bookmarkedList?.add(
								currentQuestionId)
					}
					isAttempted = true
				}

				// get the time taken to solve the question
				var timeTaken = 0L
				testResponses.data?.get(currentQuestionId)?.time?.let {
					timeTaken = it.toInt().toLong()
				}

				val questionList = mutableListOf<Any>()

				// The text item comes first in questionData; applyLanguageToQuestions later finds
				// it by its type.
				questionList.add(GenericQuestionData(value = DurationFormatter.format(
						DateUtils.strip(questionInString)), isMAMCQ = isMAMCQ))

				if (question.ques?.options != null)
				{
					// Rewrites option values in place on the response objects, so the option item
					// below shares the processed text.
					question.ques?.options?.forEach { option ->
						option.value?.let {
							option.value = DurationFormatter.format(DateUtils.strip(it))
						}
					}
				}

				// A numerical question keeps only the first marked response as its answer, or an
				// empty string when nothing was marked.
				if (isNumerical)
				{
					val response =
							if (markedResponseList.size > 0) markedResponseList[0] else ""
					questionList.add(
							GenericOptionNumericalData(userAnswer = response,
									questionId = currentQuestionId,
									sectionNumber = currentSectionNo))
				}

				else
				{
					// A non-numerical question without options gets no option item, so its
					// questionData then holds only the text.
					question.ques?.options?.let {
						questionList.add(GenericOptionNonNumericalData(
								options = it as MutableList<Option>,
								sectionNumber = currentSectionNo,
								markedOption = markedResponseList,
								questionId = currentQuestionId,
								isMCQ = isMCQ,
								isMAMCQ = isMAMCQ,
								isLangChanged = false))
					}
				}

				// Updated on every question, so it ends at the section's last global index.
				attemptDetails.sectionDetailsHashMap[currentSectionNo]?.lastQuestionIndex =
						uniqueQuestionIndex
				// Keyed by question id; a duplicate id replaces the earlier entry, while both ids
				// stay in the returned list.
				attemptDetails.questionsMap[currentQuestionId] =
						QuestionDetails().also { questionDetails ->
							questionDetails.isMAMCQ = isMAMCQ
							questionDetails.isMCQ = isMCQ
							questionDetails.isNumerical = isNumerical
							questionDetails.questionId = currentQuestionId
							questionDetails.sectionNumber = currentSectionNo
							questionDetails.questionValue = DurationFormatter.format(DateUtils.strip(questionInString))
							questionDetails.negMarks = negativeMarks
							questionDetails.posMarks = posMarks
							questionDetails.questionNumber = currentQuestionNumber
							questionDetails.questionData = questionList
							questionDetails.isBookmarked = isBookmarked
							questionDetails.elapsedTime = timeTaken
							// Example: section 2, question 3 gives "s~2~q~3".
							questionDetails.formattedCurrentQuestion =
									"s~$currentSectionNo~q~$currentQuestionNumber"
							questionDetails.questionLang = qLang
							questionDetails.isComp = isComp
							questionDetails.questionIndex = uniqueQuestionIndex
							questionDetails.isAttempted = isAttempted
							questionDetails.markedResponses = markedResponseList
						}

			}

		}

		// Config and time adjustment run after all sections are built, because adjustRemainingTime
		// walks their durations.
		applyTestConfig(testQuestions, attemptDetails)

		// edit time if time not shared
		adjustRemainingTime(attemptDetails)

		return quizSessionList

	}

	/**
	 * Merges the instructions and state replies into the data shown before a quiz starts; each
	 * field is set only when the reply carries it.
	 */
	private fun buildNormeFen(
			testOverviewData: TestInstructionsResponse,
			testState: TestState
	): NormeFenData
	{
		//Returning object
		val normeFenData = NormeFenData()

		testOverviewData.data?.isLive?.let {
			normeFenData.live = it
		}

		testOverviewData.data?.endTime?.let {
			normeFenData.endTime = it
		}

		testOverviewData.data?.title?.let {
			normeFenData.quizName = it
		}

		testOverviewData.data?.duration?.let {
			normeFenData.time = it.toInt()//Quiz duration
		}

		testState.data?.isActive?.let {
			normeFenData.active = it
		}

		//Setting language information
		val langInfo = arrayListOf<String>()
		testOverviewData.data?.languages?.forEach {
			if (it == null || it.isBlank()) return@forEach
			langInfo.add(it)
		}

		normeFenData.languageInfo = langInfo

		//Setting the quiz questions count
		var totalQuestionCount = 0

		val sections = testOverviewData.data?.sections

		// Sections without qCount are skipped. Example: qCount values 10, null and 15 give 25.
		if (!(sections == null || testOverviewData.data == null)) sections.forEach { section ->
			//Setting the question count section wise
			val qCount = section.qCount ?: return@forEach
			totalQuestionCount += qCount.toInt()
		}

		normeFenData.questionCount = totalQuestionCount

		//Setting the 	quiz maximum marks
		var totalQuizMarks = 0

		// maxM follows the same rule. Example: 20, null and 30 give 50.
		testOverviewData.data?.sections?.forEach {
			//Setting quiz max marks section wise
			val maxM = it.maxM ?: return@forEach
			totalQuizMarks += maxM.toInt()
		}

		normeFenData.marks = totalQuizMarks

		// Updates button text to resume quiz
		testState.data?.isRefresh?.let {
			normeFenData.resumingTest = it
		}

		// Picked after isRefresh has been applied, so a resumable attempt shows the resume text.
		normeFenData.quizCTA =
				if (normeFenData.resumingTest) R.string.resume_quiz else R.string.start_quiz

		//Lang used to submit the last attempted question
		testState.data?.finalStuLang?.let {
			normeFenData.lastAttemptedQuizLanguage = it
		}

		return normeFenData

	}

	/**
	 * Builds four summary rows (time, attempted, unattempted, marked) from the section lists. The
	 * flags are checked in the order isTestShared, isSectional, isTest, and the first true one
	 * decides; with all three false the list is empty. Only the isTestShared branch fills the time
	 * row, with formatTime(remTime).
	 */
	fun buildSubmitSummary(
			isTestShared: Boolean,
			isSectional: Boolean,
			isTest: Boolean,
			flatViewSectionNo: Int,
			testAttemptDetails: TestAttemptDetails
	): List<Any?>
	{

		// Create a list which will return the adapter list
		val submitList = arrayListOf<Any>()

		if (isTestShared)
		{

			// assume that test is not sectional and the exam is test shared
			// display data for all sections

			var flatViewUnAttempted = 0
			var flatViewBookmarked = 0
			var flatViewAttempted = 0

			testAttemptDetails.sectionDetailsHashMap.forEach { (_, sectionDetails) ->

				flatViewAttempted += sectionDetails.attemptedList.size

				// Per section, unattempted is totalQuestions minus attempted. Example: sections
				// with 10 questions and 4 attempted, and 5 questions and 5 attempted, give
				// attempted 9 and unattempted 6.
				flatViewUnAttempted += sectionDetails.totalQuestions - sectionDetails.attemptedList.size

				flatViewBookmarked +=  sectionDetails.bookmarkedList.size
			}

			submitList.add(SubmitTestData(R.drawable.time, R.string.time_left, formatTime(testAttemptDetails.remTime), "1"))

			submitList.add(SubmitTestData(R.drawable.ic_circle_check, R.string.practice_attempted, "$flatViewAttempted", "0"))

			submitList.add(SubmitTestData(R.drawable.ic_circle_minus, R.string.unattempted, "$flatViewUnAttempted", "0"))

			submitList.add(SubmitTestData(R.drawable.ic_submit_marked_for_review, R.string.marked, "$flatViewBookmarked", "0"))

		}
		// Section Wise submission
		// assume that the Exam is sectional and show data for that section only
		else if (isSectional)
		{

			var flatViewAttempted = 0
			var flatViewBookmarked = 0
			var flatViewUnAttempted = 0

			// Only the section whose key equals flatViewSectionNo counts; if none matches, all
			// three counts stay 0.
			testAttemptDetails.sectionDetailsHashMap.forEach { (sectionNo, sectionDetails) ->

				if (sectionNo.toInt() != flatViewSectionNo) return@forEach

				flatViewAttempted = sectionDetails.attemptedList.size

				flatViewUnAttempted = sectionDetails.totalQuestions - flatViewAttempted

				flatViewBookmarked = sectionDetails.bookmarkedList.size
			}

			submitList.add(SubmitTestData(R.drawable.time, R.string.time_left, "", "1"))

			submitList.add(SubmitTestData(R.drawable.ic_circle_check, R.string.practice_attempted, "$flatViewAttempted", "0"))

			submitList.add(SubmitTestData(R.drawable.ic_circle_minus, R.string.unattempted, "$flatViewUnAttempted", "0"))

			submitList.add(SubmitTestData(R.drawable.ic_submit_marked_for_review, R.string.marked, "$flatViewBookmarked", "0"))

		}

		else if (isTest)
		{
			// assume that the exam is neither sectional nor test shared
			// display data for all sections
			var flatViewUnAttempted = 0
			var flatViewBookmarked = 0
			var flatViewAttempted = 0

			testAttemptDetails.sectionDetailsHashMap.forEach { (_, sectionDetails) ->

				flatViewAttempted += sectionDetails.attemptedList.size

				flatViewUnAttempted += sectionDetails.totalQuestions - sectionDetails.attemptedList.size

				flatViewBookmarked += sectionDetails.bookmarkedList.size

			}

			submitList.add(SubmitTestData(R.drawable.time, R.string.time_left, "", "1"))

			submitList.add(SubmitTestData(R.drawable.ic_circle_check, R.string.practice_attempted, "$flatViewAttempted", "0"))

			submitList.add(SubmitTestData(R.drawable.ic_circle_minus, R.string.unattempted, "$flatViewUnAttempted", "0"))

			submitList.add(SubmitTestData(R.drawable.ic_submit_marked_for_review, R.string.marked, "$flatViewBookmarked", "0"))

		}

		return submitList
	}

	// used to build list and grid data for navigation
	fun buildNavigationData(attemptDetails: TestAttemptDetails, index: Int, currentQuestId: String): List<Any>
	{

		// variable which will store the previous section number
		// used to identify if the section header needs to be created or not
		var pager = 0

		// running position of the question, restarted per section unless time is shared across sections
		var flatIndex = 0

		// Each finished section's data is added to these lists; the last section is added after
		// the loop.
		val tempListView           = arrayListOf<Any>()
		val tempGridView           = arrayListOf<Any>()

		// initialising list view nav data
		var listViewNavData = TestAttemptNavigationSectionData()

		// initialising grid nav data
		var gridViewNavData = TestAttemptNavigationSectionData()

		// Questions are ordered by questionIndex, the global order set in buildQuestionList, so
		// each section's questions arrive together.
		val questionDetails = arrayListOf<QuestionDetails>()

		attemptDetails.questionsMap.forEach {
			questionDetails.add(it.value)
		}
		questionDetails.sortBy { it.questionIndex }

		questionDetails.forEach { qDetail ->

			run {

				// pager starts at 0, below any section number, so the first question always opens
				// a section.
				if (pager != qDetail.sectionNumber)
				{

					// flatIndex runs on across sections only when time is shared and submit is not
					// sectional. Example: two sections of two questions give 0,1,2,3 in that mode
					// and 0,1,0,1 otherwise.
					if (!attemptDetails.timeShared || attemptDetails.sectionalSubmit) flatIndex = 0

					val sectionDetails = attemptDetails.sectionDetailsHashMap[qDetail.sectionNumber]

					if (sectionDetails != null)
					{

						// check if the item is not the first item
						if (pager != 0)
						{
							// Closes the previous section before the new one starts.
							tempListView.add(listViewNavData)

							tempGridView.add(gridViewNavData)

						}

						val name            = sectionDetails.name
						val bookmarkedCount = sectionDetails.bookmarkedList.size
						val attemptedCount  = sectionDetails.attemptedList.size
						val unattemptedCount = sectionDetails.unattemptedList.size
						// Example: 10 questions with 4 attempted and 3 unattempted leave 3 not
						// visited.
						val notVisitedCount = sectionDetails.totalQuestions - sectionDetails.attemptedList.size - sectionDetails.unattemptedList.size
						val currentSection = sectionDetails.sectionNumber

						// the first question of the section starts its list
						val tempList: MutableList<Any> = mutableListOf(TestAttemptListViewItem(sectionNumber      = qDetail.sectionNumber,
						                                         questionId         = qDetail.questionId,
						                                         bookmarked         = qDetail.isBookmarked,
						                                         markedResponses    = qDetail.markedResponses,
						                                         questionValue      = qDetail.questionValue,
						                                         questionTypeString = when
						{
							// The first match wins, so a multi-answer comprehension question is
							// labelled Multiple Correct Type.
							qDetail.isMAMCQ   -> {"Multiple Correct Type"}
							qDetail.isNumerical   -> {"Numerical Type"}
							qDetail.isComp   -> {"Comprehension Type"}
							else   -> {""}
						},
						                                         questionNumber     = qDetail.questionNumber,
						                                         flatViewSectionNo  = flatIndex,
						                                         isAttempted        = qDetail.markedResponses.size > 0,
						                                         questionAttempted  = qDetail.isAttempted,
						                                         questionAttemptedInDifferentLang = currentQuestId == qDetail.questionId))

						// For any pair of timeShared and sectionalSubmit, exactly one of the four
						// mode flags is true; flatViewSectionNo passes the caller's index through.
						listViewNavData = TestAttemptNavigationSectionData(name                      = name
						                                                   , bookmarkedCount         = bookmarkedCount
						                                                   , attemptedCount         = attemptedCount
						                                                   , unattemptedCount = unattemptedCount
						                                                   , notVisitedCount = notVisitedCount
						                                                   , data             = tempList
						                                                   , currentSection = currentSection
						                                                   , flatViewSectionNo = index
						                                                   , isTimeShared = attemptDetails.timeShared && !attemptDetails.sectionalSubmit
						                                                   , isSectionWise = attemptDetails.timeShared && attemptDetails.sectionalSubmit
						                                                   , isTestWise = !attemptDetails.timeShared && attemptDetails.sectionalSubmit
						                                                   , isTestShared = !attemptDetails.timeShared && !attemptDetails.sectionalSubmit
						                                                   , isGridView = false)

						val tempListGrid: MutableList<Any> = mutableListOf(TestAttemptGridViewItem(questionId   = qDetail.questionId,
						                                         questionNumberString      = "${qDetail.questionNumber}",
						                                         multiAnswer = qDetail.markedResponses.size > 0,
						                                         questionBookmarked  = qDetail.isBookmarked,
						                                         flatViewSectionNo  = flatIndex,
						                                         questionAttempted  = qDetail.isAttempted,
						                                         questionAttemptedInDifferentLang = currentQuestId == qDetail.questionId))

						gridViewNavData = TestAttemptNavigationSectionData(name             = name
						                                                   , bookmarkedCount    = bookmarkedCount
						                                                   , attemptedCount    = attemptedCount
						                                                   , unattemptedCount    = unattemptedCount
						                                                   , notVisitedCount    = notVisitedCount
						                                                   , data                = tempListGrid
						                                                   , currentSection    = currentSection
						                                                   , flatViewSectionNo    = index
						                                                   , isTimeShared    = attemptDetails.timeShared && !attemptDetails.sectionalSubmit
						                                                   , isSectionWise    = attemptDetails.timeShared && attemptDetails.sectionalSubmit
						                                                   , isTestWise        = !attemptDetails.timeShared && attemptDetails.sectionalSubmit
						                                                   , isTestShared    = !attemptDetails.timeShared && !attemptDetails.sectionalSubmit
						                                                   , isGridView = true)

					}

					flatIndex++
					pager = qDetail.sectionNumber
					// Skips the append below, since this question has already seeded the new
					// section's lists.
					return@forEach

				}

				// Later questions of the same section are appended to the data list of the section
				// currently open.
				val tempListData = listViewNavData.data

				tempListData.add(TestAttemptListViewItem(sectionNumber      = qDetail.sectionNumber,
				                                         questionId         = qDetail.questionId,
				                                         bookmarked         = qDetail.isBookmarked,
				                                         markedResponses    = qDetail.markedResponses,
				                                         questionValue      = qDetail.questionValue,
				                                         questionTypeString = when
				{
					qDetail.isMAMCQ   -> {"Multiple Correct Type"}
					qDetail.isNumerical   -> {"Numerical Type"}
					qDetail.isComp   -> {"Comprehension Type"}
					else   -> {""}
				},
				                                         questionNumber     = qDetail.questionNumber,
				                                         flatViewSectionNo  = flatIndex,
				                                         isAttempted        = qDetail.markedResponses.size > 0,
				                                         questionAttempted  = qDetail.isAttempted,
				                                         questionAttemptedInDifferentLang = currentQuestId == qDetail.questionId))

				var tempGridData = gridViewNavData.data

				tempGridData.add(TestAttemptGridViewItem(questionId   = qDetail.questionId,
				                                         questionNumberString      = "${qDetail.questionNumber}",
				                                         multiAnswer = qDetail.markedResponses.size > 0,
				                                         questionBookmarked  = qDetail.isBookmarked,
				                                         flatViewSectionNo  = flatIndex,
				                                         questionAttempted  = qDetail.isAttempted,
				                                         questionAttemptedInDifferentLang = currentQuestId == qDetail.questionId))

				flatIndex++

			}

		}

		// adding the last section items
		tempListView.add(listViewNavData)
		// Together with the line above, adds the last open section; with an empty questionsMap the
		// initial empty section objects are added instead.
		tempGridView.add(gridViewNavData)

		val navigationData = TestAttemptNavigationData()

		navigationData.gridView = tempGridView
		navigationData.listView = tempListView
		navigationData.isGridView = gridViewEnabled

		// Returned as a one-item list holding both views and the grid flag.
		return arrayListOf(navigationData)
	}

	/**
	 * When sections are timed separately, turns the whole-test remaining time into the time left
	 * in the current section by walking section durations in the map's order. Example: duration
	 * 60, remTime 45 and sections of 10, 20 and 30 give 15 elapsed; 15 ≥ 10 leaves 5, and 5 < 20
	 * sets remTime to 15. With shared time, or when elapsed time covers every section, remTime is
	 * unchanged.
	 */
	fun adjustRemainingTime(testAttemptDetails: TestAttemptDetails)
	{
		if (!testAttemptDetails.timeShared)
		{
			var totalTimeToSubtract = testAttemptDetails.totalDuration - testAttemptDetails.remTime

			testAttemptDetails.sectionDetailsHashMap.forEach { (_, sectionDetails) ->
				if (totalTimeToSubtract < sectionDetails.duration)
				{
					testAttemptDetails.remTime = sectionDetails.duration - totalTimeToSubtract
					// Returns from adjustRemainingTime itself, not only from the lambda, because
					// forEach is inline.
					return
				}
				else
				{
					totalTimeToSubtract -= sectionDetails.duration
				}
			}
		}
	}

	/**
	 * Formats the quotient and remainder of 60, each padded to two digits. Example: 125 gives
	 * "02:05" and 3725 gives "62:05"; the first part is not capped at two digits.
	 */
	fun formatTime(time: Int): String?
	{
		var min: String = "${time / 60}"
		var sec: String = "${time % 60}"

		min = if (time / 60 < 10) ("0$min") else min
		sec = if (time % 60 < 10) ("0$sec") else sec


		return "$min:$sec"

	}

	private fun wrapLongComprehension(comp: String): String
	{
		// Text containing a table or image is returned unchanged, whatever its length.
		if(comp.contains("<table") || comp.contains("<img")) return comp

		// Text under 100 characters is returned as is. Longer text is wrapped in the compData div,
		// followed by a Read more paragraph whose click calls ctaClicked() in the page that
		// renders it.
		return if (comp.length < 100)
		{
			comp
		}
		else
		{
			"<div class=\"compClass\" " +
					"id=\"compData\">$comp" +
					"</div>\n" +
					"<p onclick=\"ctaClicked()\" id=\"compCta\"style=\"text-align:center; color:#4788f4; font-size:12px;\">Read more<span style=\"color:#4788f4;margin-left:5px\">&#8595;</span></p>"
		}
	}

    /**
     * Orders question details by questionIndex, the same key buildNavigationData sorts by.
     */
    class QuestionIndexComparator : Comparator<QuestionDetails> {
        override fun compare(o1: QuestionDetails, o2: QuestionDetails): Int {
            return compareValues(o1.questionIndex, o2.questionIndex)
        }
    }

    /**
     * Each invoke makes one TestService call through the repo's api and returns its reply. It runs
     * in the caller's coroutine context, with no switch to the IO dispatcher.
     */
    class FetchQuizStateData(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String) {

        suspend operator fun invoke(): TestState {

            val testStateApiResponse: TestState

            // The boolean and trailing arguments differ from those in FetchTestState's call.
            repo.testApi.getTestState(testId, false, attemptId, languageCode, token, true).also {
                testStateApiResponse = it
            }

            return testStateApiResponse
        }
    }

    class FetchNormeFenData(private val repo: TestAttemptRepo, private val testId: String) {

        suspend operator fun invoke(): TestInstructionsResponse {

            val quizInstructionsApiResponse: TestInstructionsResponse

            // Uses the same field selection that getNormeFenData sends.
            repo.testApi.getTestInstructions(testId, repo.quizSchema()).also {
                quizInstructionsApiResponse = it
            }

            return quizInstructionsApiResponse
        }
    }

    class FetchQuizQuestionsData(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String, private val userId: String) {

        suspend operator fun invoke(): TestQuestions {

            val testQuestionsApiResponse: TestQuestions
            // FetchSelectedLangQuestions makes the identical call with its own language code.
            repo.testApi.getTestQuestions(testId, attemptId, -1, 0, 0, repo.questionsSchema(), languageCode, token, userId).also {
                testQuestionsApiResponse=it
            }

            return testQuestionsApiResponse
        }

    }

    class FetchQuizResponsesData(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String) {
        suspend operator fun invoke(): TestResponses {
            val testResponsesApiResponse: TestResponses
            // Returns the saved responses reply unchanged; nothing is merged here, unlike
            // getQuestionsData.
            repo.testApi.getTestResponses(testId, attemptId, languageCode, token).also {
                testResponsesApiResponse=it
            }
            return testResponsesApiResponse
        }

    }

    // Use case for posting the preferred quiz language
    class PostQuizPreferredLanguage(private val repo: TestAttemptRepo, private val testId: String, private val testLang: String) {
        suspend operator fun invoke(): PostResponseBody {
            val postSubmissionResponseApi: PostResponseBody

            // Same endpoint as the repo's postQuizPreferredLanguage, but without the dispatcher
            // switch.
            repo.testApi.postQuizPreferredLanguage(testId, testLang).also {
                postSubmissionResponseApi = it
            }

            return postSubmissionResponseApi
        }
    }

    class PostQuestionResponse(private val repo: TestAttemptRepo, private val testId: String, private val body: QuestionResponseBody, private val attemptId: String, private val languageCode: String, private val token: String) {

        suspend operator fun invoke(): PostQuestionSyncResponse {
            val postQuestionSubmitResponse: PostQuestionSyncResponse
            // Sends the whole body in one call and returns the reply; unlike
            // postUnSyncedQuestions, no local rows are marked here.
            repo.testApi.syncTestQuestions(testId, body, attemptId, languageCode, token).also {
                postQuestionSubmitResponse=it
            }
            return postQuestionSubmitResponse
        }
    }

    class FetchSelectedLangQuestions(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String, private val userId: String) {
        suspend operator fun invoke(): TestQuestions {
            val testQuestionsApiResponse: TestQuestions
            repo.testApi.getTestQuestions(testId, attemptId, -1, 0, 0, repo.questionsSchema(), languageCode, token, userId).also {
                testQuestionsApiResponse=it
            }

            return testQuestionsApiResponse
        }
    }

    class PostSelectedLanguage(private val repo: TestAttemptRepo, private val testId: String, private val languageCode: String) {
        suspend operator fun invoke(): PostResponseBody {
            val postSubmissionResponseApi: PostResponseBody

            // Calls updateTestLanguage, a different endpoint from the repo's
            // postSelectedLangForTest.
            repo.testApi.updateTestLanguage(testId,languageCode).also {
                postSubmissionResponseApi=it
            }

            return postSubmissionResponseApi
        }
    }

    class FetchTestState(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String) {

        suspend operator fun invoke(): TestState {

            val testStateApiResponse: TestState

            // the last parameter keeps its default value
            repo.testApi.getTestState(testId, true, attemptId, languageCode, token).also {
                testStateApiResponse=it
            }

            return testStateApiResponse
        }

    }
}
