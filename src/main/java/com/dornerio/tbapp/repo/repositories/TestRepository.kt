/*
 * Wraps the Retrofit TestService so each network call runs on the IO dispatcher, and returns
 * either the raw response or a flat list of items for a screen. getTestInstructions sends a field
 * filter, and buildInstructionItems turns the reply into a title item plus instruction items.
 * Along the way it records test state in fields: the ASM and scholarship flags, the scholarship
 * id, languages, optional sections and a subsection map keyed by section serial number. The
 * accessors read those fields, so they only hold fetched values after getTestInstructions has
 * finished. Target suggestions come back as item lists that withoutSelectedTarget can narrow.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.TestService
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.asmStatus.GetASMStatusResponse
import com.dornerio.tbapp.models.tests.instructions.SyviVik
import com.dornerio.tbapp.models.tests.instructions.SyviVikResponseBody
import com.dornerio.tbapp.models.tests.instructions.Subsection
import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.models.tests.instructions.TestInstructionTitle
import com.dornerio.tbapp.models.tests.instructions.TestInstructionsResponse
import com.dornerio.tbapp.models.tests.unenrolledTargets.TargetResponseData
import com.dornerio.tbapp.models.tests.unenrolledTargets.TargetsResponse
import com.dornerio.tbapp.network.BaseRepository
import html.HtmlTextHelper.unescapeHtml
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class TestRepository : BaseRepository() {
    /**
     * Created once per repository instance from the shared Retrofit built by BaseRepository.
     */
    private val api = getRetrofit().create(TestService::class.java)
    /**
     * Appended to by buildInstructionItems and handed out as the same instance by getLanguages.
     */
    private var languages = ArrayList<String>()

    // whether test is optional sections test
    private var isOptionalSectionsEnabled = false
    // optional sections list
    private val optionalSections: MutableList<SyviVik> = ArrayList()
    // mapping each sectionSerialNumber to list of subsections
    private var subsections = HashMap<Int, List<Subsection>>()
    /**
     * Is ASM test or not
     */
    private var isASM = false
    private var isScholarshipTest = false
    var scholarshipId: String = ""
    /**
     * Assigned as the last step of buildInstructionItems, so reading it before getTestInstructions
     * has completed throws UninitializedPropertyAccessException.
     */
    lateinit var testInstructionsResponse: TestInstructionsResponse

    /**
     * The async block is awaited at once, so the request runs on the IO dispatcher before the
     * items are built; the result holds TestInstructionTitle and TestInstructionInfo objects.
     */
    suspend fun getTestInstructions(testId: String?): List<Any> {
        return withContext(getIoDispatcher()) {
            val response = async {
                api.getTestInstructions(testId, responseFilterJson())
            }.await()
            buildInstructionItems(response)
        }
    }

    suspend fun getUnenrolledTargets(postType: String?): List<Any> {
        return withContext(getIoDispatcher()) {
            val response = async { api.getTargetSuggestion(postType) }.await()
            buildTargetItems(response)
        }
    }

    suspend fun markNotInterested(id: String?): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async { api.deleteTargetSuggestion(id) }.await()
        }
    }

    suspend fun addTarget(targetId: String?): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async { api.updateTargets(targetId) }.await()
        }
    }

    suspend fun postQuestionResponse(
        testId: String?,
        questionResponseBody: QuestionResponseBody?,
        sectionId: String?,
        questionId: String?,
        status: String?
    ) : PostQuestionSyncResponse {
        return withContext(getIoDispatcher()) {
            async {
                api.syncTestQuestions(testId, questionResponseBody, sectionId, questionId, status)
            }.await()
        }
    }

    suspend fun submitTest(
        testId: String?,
        questionResponseBody: QuestionResponseBody?,
        sectionId: String?,
        questionId: String?,
        status: String?,
        attemptId: String?,
        mode: String?,
        activityDuration: String?,
        duration: String?,
        sectionAttempted: String?,
        sectionSkipped: String?
    ) : PostQuestionSyncResponse {
        return withContext(getIoDispatcher()) {
            async {
                api.submitTest(testId, questionResponseBody, sectionId, questionId, status, attemptId, mode, activityDuration, duration, sectionAttempted, sectionSkipped)
            }.await()
        }
    }

    /**
     * Unlike the other calls, this one does not switch to the IO dispatcher and runs on the
     * caller's context.
     */
    suspend fun getAsmStatus(testId: String?): GetASMStatusResponse {
        return api.getAsmStatus(testId)
    }

    suspend fun postSyviVikResponse(id: String?, syviVikResponseBody: SyviVikResponseBody?): PostResponseBody {
        return withContext(getIoDispatcher()) {
            async { api.updateOptionalSections(id, syviVikResponseBody) }.await()
        }
    }

    private fun buildInstructionItems(instructionsResponse: TestInstructionsResponse): MutableList<Any> {
        val items = mutableListOf<Any>()
        val instructionsData = instructionsResponse.data
        // setAsm runs only for a non-null flag, so a missing isASM keeps the previous value.
        instructionsData?.isASM?.let {
            setAsm(it)
        }
        // isLive is overwritten with the date check only when startTime is present.
        instructionsResponse.data?.startTime?.let { startTime ->
            instructionsResponse.data?.isLive = DateUtils.isValidServerDate(startTime)
        }
        // Each section's maxM is summed with its fraction, so sections of 2.5 and 2.5 give 5; a
        // null maxM counts as 0.
        var maxMarks = 0f
        instructionsData?.sections?.forEach {
            maxMarks += (it.maxM ?: 0f)
        }

        instructionsData?.isScholarship?.let {
            setScholarship(it)
        }

        instructionsData?.scholarshipId?.let {
            scholarshipId = it
        }

        val testTitle = instructionsData?.title
        val testDuration = instructionsData?.duration?.toInt()


        // The title item is added only when both title and duration exist; when added, it is the
        // first item.
        if (testTitle != null && testDuration != null) {
            // Whole totals print without a decimal, so 5.0 shows "5" while 7.5 shows "7.5".
            items.add(TestInstructionTitle(testTitle, "Duration: $testDuration Mins.", "Maximum Marks: ${if (maxMarks % 1f == 0f) maxMarks.toInt() else maxMarks}"))
        }

        // Instructions with a null value are skipped, and each remaining one is added in order
        // after the title.
        instructionsData?.instructions?.forEach { item ->
            item.value?.let { instruction ->
                items.add(TestInstructionInfo(formatInstructionText(instruction)))
            }
        }

        instructionsData?.languages?.forEach {
            // Null or empty language strings are dropped.
            if (!it.isNullOrEmpty())
                languages.add(it)
        }

        // The == true check also proves instructionsData is non-null, which allows the plain
        // access on the next line.
        if (instructionsData?.containOptionalSections == true) {
            isOptionalSectionsEnabled = true
            instructionsData.optionalSections?.forEach {
                // A section with a null serial number is left out of both optionalSections and the
                // subsection map.
                it.sectionSerialNumber?.toInt()?.let { serialNumber ->
                    optionalSections.add(it)
                    // Subsections are mapped only when present, and a repeated serial number
                    // replaces the earlier entry.
                    it.subsections?.let { subsectionArray ->
                        subsections[serialNumber] = subsectionArray
                    }
                }
            }
        }
        testInstructionsResponse = instructionsResponse
        return items
    }

    /**
     * Field filter sent with the test instructions request
     */
    private fun responseFilterJson(): String {
        // JSON object naming the fields to return, with sections narrowed to maxM.
        return "{\"containOptionalSections\": 1, \"instructions\": 1, \"duration\": 1, \"startTime\": 1, \"isASM\": 1, \"endTime\": 1, \"isScholarship\": 1, \"scholarshipId\": 1, \"sections\": {\"maxM\" :1}, \"title\": 1, \"languages\": 1, \"scholarshipId\": 1, \"optionalSections\": 1}"
    }

    /**
     * Unescapes and trims the instruction html and removes the leading <p...> and trailing </p>
     */
    private fun formatInstructionText(data: String): String {
        // The trim predicate strips every leading and trailing character at or below a space,
        // control characters included.
        var str = unescapeHtml(data).trim { it <= ' ' }.toString()
        // Tags are stripped only when the text both opens with "<p" and ends with "</p>".
        if (str.startsWith("<p") && str.endsWith("</p>")) {
            // The lazy pattern removes just the first opening tag, so "<p class=\"x\">Hi</p>"
            // becomes "Hi</p>", and the next steps remove the last "</p>" to leave "Hi".
            val sb = StringBuffer(Regex("^<p(.*?)>").replace(str, ""))
            val endPIndex = sb.lastIndexOf("</p>")
            if (endPIndex > -1)
                sb.replace(endPIndex, endPIndex + "</p>".length, "")
            str = sb.toString()
        }
        return str
    }

    /**
     * A null data list yields an empty item list.
     */
    private fun buildTargetItems(targetsResponse: TargetsResponse): MutableList<Any> {
        val items = mutableListOf<Any>()
        targetsResponse.data?.forEach {
            items.add(it)
        }
        return items
    }

    /**
     * Returns the live list, so changes by the caller are seen by the repository.
     */
    // The names the instructions screen uses.
    fun languages(): ArrayList<String> = getLanguages()
    fun hasOptionalSections(): Boolean = isOptionalSectionsEnabled()
    fun syviVikList(): MutableList<SyviVik> = getOptionalSections()
    /** ASM tests run one section at a time without the question navigator. */
    fun shouldHideNavigation(): Boolean = isASM

    fun getLanguages(): ArrayList<String> {
        return languages
    }

    /**
     * Keeps only TargetResponseData whose id differs from selectedTargetId and drops every other
     * type, so targets a, b, c with "b" selected give a, c.
     */
    fun withoutSelectedTarget(data: List<Any>, selectedTargetId: String): MutableList<Any> {
        val items = mutableListOf<Any>()
        data.forEach {
            when(it) {
                is TargetResponseData -> {
                    if (it.id != selectedTargetId){
                        items.add(it)
                    }
                }
            }
        }
        return items
    }

    /**
     * Reflects the flag set by buildInstructionItems or by setAsm, whichever ran last.
     */
    fun isAsm(): Boolean {
        return isASM
    }

    fun setAsm(asm: Boolean) {
        isASM = asm
    }

    fun isScholarship(): Boolean {
        return isScholarshipTest
    }

    fun setScholarship(isScholarship: Boolean) {
        isScholarshipTest = isScholarship
    }

    fun isOptionalSectionsEnabled(): Boolean {
        return isOptionalSectionsEnabled
    }

    /**
     * Lets a caller override the flag that parsing set.
     */
    fun setOptionalSectionsEnabled(isOptionalSections: Boolean) {
        isOptionalSectionsEnabled = isOptionalSections
    }

    /**
     * Returns the live list, so changes made by the caller are seen by the repository.
     */
    fun getOptionalSections(): MutableList<SyviVik> {
        return optionalSections
    }

    /**
     * Returns the live map keyed by the integer section serial number.
     */
    fun getSubsectionsBySection(): HashMap<Int, List<Subsection>> {
        return subsections
    }
}
