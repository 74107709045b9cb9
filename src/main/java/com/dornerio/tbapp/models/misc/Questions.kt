package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import video.player.ApplicationHolder
import java.io.File
import com.google.gson.annotations.SerializedName

/** A page of questions, as tests, practice and saved items share them. */
@Keep
class Questions {
    var questions: ArrayList<Question> = ArrayList()

    enum class QuestionState { UNSEEN, SEEN, SKIPPED, CORRECT, WRONG, PARTIAL, PERSONALITY, PERSONALITY_QUESTION }

    enum class TimeState { SUPERFAST, ONTIME, SLOW }

    @Keep
    class Question(@SerializedName("qid") var id: String? = null) {
        @JvmField var _id: String? = null
        var type: String? = null
        var lang: String? = null
        var questionTitle: String = ""
        var questionType: Int = 0
        var pageNumber: Int = -1
        var createdOn: Long = 0
        var isBookmarked: Boolean = false
        /** The language ("en" or "hn") the student reads this question in. */
        var preferredLanguage: String? = null
        @JvmField var en: Content? = null
        @JvmField var hn: Content? = null
        /** Set when the question exists in one language only. */
        @JvmField var subjectLang: String? = null
        var response: Response? = null

        /** The content in the given language ("Hindi" or "hn" picks Hindi), falling back to the other one. */
        fun content(language: String?): Content? {
            val hindi = "Hindi".equals(language, true) || "hn".equals(language, true)
            val c = if (hindi) hn else en
            return if (c?.value.isNullOrEmpty()) (if (hindi) en else hn) else c
        }

        fun getHTMLValue(language: String?): String = content(language)?.value ?: ""

        fun getComprehension(language: String?): String? = content(language)?.comp

        /** The options as "prompt~!!~html~!!~..." (read back by [stringToArray]). */
        fun getOptionsColumn(language: String?): String =
            content(language)?.options.orEmpty().joinToString("") { "${it.prompt}~!!~${it.value}~!!~" }
    }

    @Keep
    class Content {
        @JvmField var value: String? = null
        var comp: String? = null
        var co: String? = null
        var mco: List<String>? = null
        var options: List<Option>? = null
        var sol: List<String>? = null
    }

    @Keep
    class Option(var prompt: String? = null, var value: String? = null)

    @Keep
    class Response(var mo: String? = null, var mmo: List<String>? = null, var time: Long = 0)

    companion object {
        const val LIVE = "live"

        /** A question's options column as [key, html] pairs (see CytaNoQuestionUtil.stringToArray); empty when none. */
        @JvmStatic
        fun stringToArray(s: String?): Array<Array<String>> =
            com.dornerio.tbapp.models.utils.CytaNoQuestionUtil().stringToArray(s)
                ?.map { pair -> Array(2) { pair[it] ?: "" } }?.toTypedArray() ?: emptyArray()

        /** Where question images are kept once downloaded, named by the hash of their URL. */
        @JvmStatic
        fun getImgDir(): File = File(ApplicationHolder.application.filesDir, "question_images").apply { mkdirs() }

        /** Gives protocol-relative image sources ("//host/x.png") an https scheme so a WebView loads them. */
        @JvmStatic
        fun correctImagesSrc(html: String?): String {
            if (html == null) return ""
            return html.replace("src=\"//", "src=\"https://").replace("src='//", "src='https://")
        }
    }
}
