/*
 * Models one question that Gson maps from the JSON keys named in @SerializedName, plus client-side
 * fields for the response, state, bookmark, paging and language choice. questionModel copies the
 * en and optional hn content, paging, bookmark and converted response into a fresh
 * Questions.Question each time it is read. Reading a lateinit field before it is set throws
 * UninitializedPropertyAccessException. JSON that lacks such a key therefore leaves the object
 * partly unusable.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.lifecycle.MutableLiveData

import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.Response
import com.dornerio.tbapp.models.misc.ModelConstants
import com.dornerio.tbapp.models.misc.Questions

import com.google.gson.annotations.SerializedName

class CytaNoQuestion {
    @SerializedName("en")
    lateinit var en: CytaNoQuestionContent

    /**
     * This field is nullable, unlike en, so code that reads it must handle questions that have
     * only en content.
     */
    @SerializedName("hn")
    var hn: CytaNoQuestionContent? = null

    @SerializedName("qid")
    var qid = 0

    @SerializedName("votes")
    var votes = 0

    @SerializedName("oldTags")
    lateinit var oldTags: OldTags

    @SerializedName("status")
    lateinit var status: String

    @SerializedName("lang")
    lateinit var lang: String

    @SerializedName("remark")
    lateinit var remark: String

    @SerializedName("_id")
    lateinit var id: String

    @SerializedName("tasks")
    lateinit var tasks: Tasks

    @SerializedName("updated")
    lateinit var updated: Updated

    @SerializedName("referenceId")
    lateinit var referenceId: String

    @SerializedName("expiresOn")
    lateinit var expiresOn: String

    @SerializedName("testExpiry")
    lateinit var testExpiry: String

    @SerializedName("review")
    lateinit var review: Review

    @SerializedName("reportedCount")
    var reportedCount: Int = 0

    @SerializedName("questiontypes")
    lateinit var questiontypes: List<String>

    @SerializedName("copied")
    lateinit var copied: Copied

    /**
     * questionModel takes its response from cytaNoQuestionResponse, while isQuestionAttempted
     * checks the separate response field. Nothing here keeps the two in step.
     */
    var cytaNoQuestionResponse: CytaNoQuestionResponse? = null
    var cytaNoQuestionState: CytaNoQuestionState? = null


    var response: Response? = null

    var isBookmarked: Boolean = false

    @SerializedName("type")
    var type: String = ModelConstants.questionTypeMCQ


    var createdOn: Long = 0

    /**
     * Starts with no value, so observers receive nothing until a value is set or posted.
     */
    var showQuestionInEnglish: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Starts at -1 until assigned, and questionModel passes it through unchanged.
     */
    var pageNumber = -1

    var questionNumber = -1

    var questionTitle: String = ""

    /**
     * Returns en.comp when isEn is true and otherwise reads hn with !!. Asking for hn
     * comprehension on a question whose hn is null therefore throws NullPointerException.
     */
    fun getComprehension(isEn: Boolean): String? {
        return if (isEn) {
            en.comp
        } else {
            hn!!.comp
        }
    }

    /**
     * Builds a new Questions.Question on every get, so two reads return different instances.
     */
    val questionModel: Questions.Question
        get() {
            val question = Questions.Question(id)
            question._id = id
            question.pageNumber = pageNumber
            question.type = type
            question.en = en.questionContentModel
            // In the result, hn and response stay null when their sources are null, instead of
            // throwing.
            question.hn = if (hn != null) hn!!.questionContentModel else null
            question.response =
                if (cytaNoQuestionResponse != null) cytaNoQuestionResponse!!.questionResponseModel else null
            question.createdOn = createdOn
            question.questionType = 0
            question.isBookmarked = isBookmarked
            question.questionTitle = questionTitle
            question.lang = lang
            question.createdOn = createdOn
            return question
        }

    /**
     * True only when response and its mo are both non-null. For example, a response whose mo is
     * null counts as not attempted.
     */
    fun isQuestionAttempted(): Boolean {
        return !(response == null || response!!.mo == null)
    }
    /**
     * Reads en, so printing a question before en is set throws
     * UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        return "CytaNoQuestion($questionNumber en=$en )"
    }


}
