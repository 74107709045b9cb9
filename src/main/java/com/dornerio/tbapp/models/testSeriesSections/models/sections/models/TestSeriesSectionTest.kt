/*
 * Holds one test entry from a test series and answers questions about its timing, type and access.
 * Gson fills the JSON-backed fields through their serialized names, while the remaining mutable
 * fields hold screen and tracking state set after parsing. The time checks parse curTime and the
 * stored start, end and availability strings with DateUtils and compare them, so each answer
 * depends on curTime being refreshed from the server. Equality and hashing are written by hand
 * over a chosen subset of fields, so changing which fields count for list diffing or set lookups
 * means editing both methods together.
 */
package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.Course
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.CutOffs
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.fragments.sections.models.SpecificExam
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.testSumissionResponse.SubmittedTest
import com.dornerio.tbapp.resource_module.R
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Gson reads "id" or the alternate key "_id" into id, and "summary" into submittedTest; fields
 * without an annotation are matched by their own property names. The class is Cloneable so callers
 * can copy an entry through clone().
 */
@Keep
data class TestSeriesSectionTest(
    @SerializedName("title")
    val title: String,

    @SerializedName("availFrom")
    val availFrom: String,

    @SerializedName("availTill")
    val availTill: String,

    @SerializedName("course")
    val course: Course,

    @SerializedName("cutOffs")
    val cutOffs: CutOffs,

    @SerializedName("description")
    val description: String,

    @SerializedName("duration")
    val duration: Int,

    @SerializedName("sections")
    val sections: List<Section>?,

    @SerializedName("endTime")
    val endTime: String,

    @SerializedName(value = "id", alternate = ["_id"])
    val id: String,

    @SerializedName("isFree")
    var isFree: Boolean,

    @SerializedName("isLive")
    var isLive: Boolean,

    @SerializedName("questionCount")
    var questionCount: Int,

    @SerializedName("specificExams")
    val specificExams: List<SpecificExam>,

    @SerializedName("startTime")
    val startTime: String,

    @SerializedName("totalMark")
    var totalMark: Float,

    @SerializedName("testSeriesIds")
    val testSeriesIds: List<String>?,

    @SerializedName("isTestDiscussionPresent")
    val isTestDiscussionPresent: Boolean,

    @SerializedName("target")
    val target: List<Target>,

    @SerializedName("targetGroup")
     val targetGroup: List<TargetGroup>,

    @SerializedName("targetSuperGroup")
     val superGroup: List<SuperGroup>,

    @SerializedName("languages")
    val languages: ArrayList<String>?,

    @SerializedName("servesOn")
    val servesOn: String,

    /*
    * Depicts whether the test is a quiz or not.
    */
    @SerializedName("isQuiz")
    var isTypeQuiz: Boolean,

    val isScholarship: Boolean,

    val analysisAfter: Long = 30,

    @SerializedName("isAttempted")
    var isTestAttempted: Boolean,

    @SerializedName("isAnalysisGenerated")
    var isAnalysisGenerated: Boolean?,

    var totalAttempts: Int = -1,

    var status: String? = "",

    var daysToExpire: Int,

    var hoursToExpire: Int,

    var showFooter: Boolean = false,

    var showExamTags: Boolean = true,

    var isDescriptionVisible: Boolean = false,

    @SerializedName("summary")
    var submittedTest: SubmittedTest? = null,

    var cta: Int = R.string.unlock,

    var testSeries: TestSeries,

    var curTime: String,

    var isRegistered: Boolean = false,

    var testInfo: String? = "",

    var varMap: HashMap<String, Int>? = HashMap<String, Int>(),

    var isResumable: Boolean = false,

    var testInfoString: Int? = -1,

    var isCalvevioItem: Boolean = false, /* Whether the test is a recently attempted test item */

    var parentProductCategory: String = "",

    var parentProductName: String = "",

    var parentProductId: String = "",

    var parentProductType: String = "",

    var module: String = "",

    var isParentFree: Boolean = false,

    var isParentInPass: Boolean = true,

    var testPrimaryExam: String = "", /*e.g primary examName `in Title`*/

    var testExamCategory: String = "", /*e.g examCategory `in Title`*/

    var testSection: String = "", /*e.g section `in Title`*/

    var testSubSection: String = "", /*e.g subSection `in Title`*/

    var testExpiry: String = "",

    var onTime: Boolean = false,

    var isLastItem: Boolean = false,

    var isSearchedItem: Boolean = false,

    var position: Int = 0,

    var searchPage: String? = "",

    var searchId: String? = "",

    var type: String? = null,

    var daysToStart: Int,// utility var to store days to start

    var endsIn: Int,

    var testType: String,
    
    var endsInDay: Int,

    var showTags: Boolean = false,

    var isSaved: Boolean = false,

    var screen: String = "",
    
    var courseName: String = "",
    
    var courseId: String = "",
    
    var cost: Int = 0,

    var oldCost: Int = 0,

    var scholarshipCurTime: String,

    var totalTests: Int = 0,

    @SerializedName("registeredCount")
    var registeredCount: Int = 0,

    @SerializedName("scholarshipId")
    var scholarshipId: String = "",

    @SerializedName("image")
    var image: String = "",

    var from: String = "",

    var examName: String = ""

) : Cloneable {
    // These are the only values that isQuiz, isFreeTest and isTest compare testType against; any
    // other testType makes all three return false.
    companion object {
        const val FREE_TEST = "FREE_TEST"
        const val QUIZ = "QUIZ"
        const val TEST = "TEST"
    }

    // Object.clone copies field by field, so the copy shares the same lists, maps, submittedTest
    // and testSeries instances with the original, and changing one of those through either object
    // is seen by both.
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): TestSeriesSectionTest {
        return super.clone() as TestSeriesSectionTest
    }

    // Joins the super group ids with commas and no spaces, for example ids "a" and "b" give "a,b",
    // and an empty list gives the empty string; the five getters below build their strings the
    // same way from titles or from the target and target group lists.
    val superGroupIDsString
        get() = superGroup.run {
            var ret = ""
            if (superGroup != null && superGroup.isNotEmpty()) {
                for (i in 0..(superGroup.size)-1) {
                    val id = superGroup[i].id
                    ret += if (i > 0) ",$id" else id
                }
            }
            ret
        }

    // Same comma join as superGroupIDsString, using each super group's title in list order.
    val superGroupTitlesString
        get() = superGroup.run {
            var ret = ""
            if (superGroup != null && superGroup.isNotEmpty()) {
                for (i in 0..(superGroup.size)-1) {
                    val title = superGroup[i].title
                    ret += if (i > 0) ",$title" else title
                }
            }
            ret
        }

    // Comma-joined ids of targetGroup, empty when the list is empty.
    val targetGroupIDsString
        get() = targetGroup.run {
            var ret = ""
            if (targetGroup != null && targetGroup.isNotEmpty()) {
                for (i in 0..(targetGroup.size)-1) {
                    val id = targetGroup[i].id
                    ret += if (i > 0) ",$id" else id
                }
            }
            ret
        }

    // Comma-joined titles of targetGroup in list order.
    val targetGroupTitlesString
        get() = targetGroup.run {
            var ret = ""
            if (targetGroup != null && targetGroup.isNotEmpty()) {
                for (i in 0..(targetGroup.size)-1) {
                    val title = targetGroup[i].title
                    ret += if (i > 0) ",$title" else title
                }
            }
            ret
        }

    // Comma-joined ids of target, empty when the list is empty.
    val targetIDsString
        get() = target.run {
            var ret = ""
            if (target != null && target.isNotEmpty()) {
                for (i in 0..(target.size)-1) {
                    val id = target[i].id
                    ret += if (i > 0) ",$id" else id
                }
            }
            ret
        }

    // Comma-joined titles of target in list order.
    val targetTitlesString
        get() = target.run {
            var ret = ""
            if (target != null && target.isNotEmpty()) {
                for (i in 0..(target.size)-1) {
                    val title = target[i].title
                    ret += if (i > 0) ",$title" else title
                }
            }
            ret
        }

    // Writes its result back into isTestAttempted, so once a summary exists or status is
    // "completed" the flag stays true even if those later change; the check has a side effect and
    // is not a pure read.
    fun isAttempted(): Boolean {
        this.isTestAttempted = isTestAttempted || (submittedTest != null || status == "completed")
        return this.isTestAttempted
    }

    // Strictly after availTill counts as expired, so at exactly the availTill instant the test is
    // not yet expired.
    fun isExpired(): Boolean {
        val mCurDate = DateUtils.parseServerTime(curTime)
        val availTillTime = DateUtils.parseServerTime(availTill)

        return mCurDate.after(availTillTime)
    }

    // Both ends are excluded: at exactly availFrom or exactly availTill this returns false, so a
    // test can be neither available nor expired at its availFrom instant.
    fun isAvailable(): Boolean {
        val mCurDate = DateUtils.parseServerTime(curTime)
        val availFromTime = DateUtils.parseServerTime(availFrom)
        val availTillTime = DateUtils.parseServerTime(availTill)
        return mCurDate.after(availFromTime) && mCurDate.before(availTillTime)
    }

    // Reads testType, not the isTypeQuiz flag that Gson fills from "isQuiz", so the two can
    // disagree if testType is set differently.
    fun isQuiz(): Boolean {
        return testType == QUIZ
    }

    fun isFreeTest(): Boolean {
        return testType == FREE_TEST
    }

    fun isTest(): Boolean {
        return testType == TEST
    }

    // Adds analysisAfter minutes to endTime, for example an endTime of 10:00 with the default of
    // 30 gives 10:30; when endTime fails isValidServerDate the result is null instead of a parse
    // attempt.
    val resultOutDate: Date? get() {
        return if(DateUtils.isValidServerDate(endTime)) DateFormatter.addToDate(
            DateUtils.parseServerTime(endTime),
            analysisAfter,
            TimeUnit.MINUTES
        ) else null
    }

    // Returns false when resultOutDate is null, and otherwise true only strictly after that date,
    // so with endTime 10:00 and analysisAfter 30 the result is out from just after 10:30.
    fun isResultOut(): Boolean {
        val curTimeDate = DateUtils.parseServerTime(curTime)
        val resultOutDate = resultOutDate ?: return false
        return curTimeDate.after(resultOutDate)
    }

    // Strictly after startTime, so the exact start instant still counts as not started.
    fun isTestStarted(): Boolean {
        val curTimeDate = DateUtils.parseServerTime(curTime)
        return curTimeDate.after(DateUtils.parseServerTime(startTime))
    }

    // Strictly after endTime; unlike resultOutDate, endTime is parsed here without a validity
    // check first.
    fun isTestEnded(): Boolean {
        val curTimeDate = DateUtils.parseServerTime(curTime)
        return curTimeDate.after(DateUtils.parseServerTime(endTime))
    }

    // A free test is always accessible; otherwise the answer comes from the series' student stats,
    // and a missing link anywhere in that chain gives false.
    fun canAccess(): Boolean {
        return if (isFree) true else testSeries?.studentStats?.accessDetails?.canAccess ?: false
    }

    // Compares only the fields listed below; fields such as sections, status, isTestAttempted,
    // languages and isTypeQuiz are ignored, so two entries that differ only there count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TestSeriesSectionTest

        if (title != other.title) return false
        if (availFrom != other.availFrom) return false
        if (availTill != other.availTill) return false
        if (course != other.course) return false
        if (cutOffs != other.cutOffs) return false
        if (description != other.description) return false
        if (duration != other.duration) return false
        if (endTime != other.endTime) return false
        if (id != other.id) return false
        if (isFree != other.isFree) return false
        if (isLive != other.isLive) return false
        if (questionCount != other.questionCount) return false
        if (specificExams != other.specificExams) return false
        if (startTime != other.startTime) return false
        if (totalMark != other.totalMark) return false
        if (testSeriesIds != other.testSeriesIds) return false
        if (daysToExpire != other.daysToExpire) return false
        if (hoursToExpire != other.hoursToExpire) return false
        if (showFooter != other.showFooter) return false
        if (submittedTest != other.submittedTest) return false
        if (cta != other.cta) return false
        if (testSeries != other.testSeries) return false
        if (isRegistered != other.isRegistered) return false
        if (testInfo != other.testInfo) return false
        if (varMap != other.varMap) return false
        if (isResumable != other.isResumable) return false
        if (testInfoString != other.testInfoString) return false
        if (isLastItem != other.isLastItem) return false
        if (isSearchedItem != other.isSearchedItem) return false
        if (isSaved != other.isSaved) return false
        if (target != other.target) return false
        if (targetGroup != other.targetGroup) return false
        if (superGroup != other.superGroup) return false
        // Every field that hashCode uses is also compared here, so equal objects always produce
        // equal hash codes.
        if (isScholarship != other.isScholarship) return false

        return true
    }

    // Combines the same fields as equals except isSaved, using the usual multiply-by-31 chaining,
    // and adds 0 for each nullable field that is null.
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + availFrom.hashCode()
        result = 31 * result + availTill.hashCode()
        result = 31 * result + course.hashCode()
        result = 31 * result + cutOffs.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + duration
        result = 31 * result + endTime.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isFree.hashCode()
        result = 31 * result + isLive.hashCode()
        result = 31 * result + questionCount
        result = 31 * result + specificExams.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + totalMark.hashCode()
        result = 31 * result + (testSeriesIds?.hashCode() ?: 0)
        result = 31 * result + daysToExpire
        result = 31 * result + hoursToExpire
        result = 31 * result + showFooter.hashCode()
        result = 31 * result + (submittedTest?.hashCode() ?: 0)
        result = 31 * result + cta
        result = 31 * result + testSeries.hashCode()
        result = 31 * result + isRegistered.hashCode()
        result = 31 * result + (testInfo?.hashCode() ?: 0)
        result = 31 * result + (varMap?.hashCode() ?: 0)
        result = 31 * result + isResumable.hashCode()
        // testInfoString is already an Int resource-style value, so it is added directly and
        // counts as 0 when null.
        result = 31 * result + (testInfoString ?: 0)
        result = 31 * result + isLastItem.hashCode()
        result = 31 * result + isSearchedItem.hashCode()
        result = 31 * result + target.hashCode()
        result = 31 * result + targetGroup.hashCode()
        result = 31 * result + superGroup.hashCode()
        result = 31 * result + isScholarship.hashCode()
        return result
    }
}
