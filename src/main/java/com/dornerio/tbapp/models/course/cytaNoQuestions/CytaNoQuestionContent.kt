/*
 * Holds one language block of a practice question as read from JSON and turns it into the shared
 * Questions.Content model through questionContentModel. Text and answer fields are copied as they
 * are, options and solutions are mapped, and range stays only here.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Questions

/** One language block of a practice question: text, options, answer and solution. */
@Keep
class CytaNoQuestionContent {
    var value: String = ""
    var comp: String = ""
    var co: String? = null
    var mco: List<String>? = null
    var range: Range? = null
    var options: ArrayList<Option>? = null
    var sol: ArrayList<Solution>? = null

    /**
     * Each read builds a new Content, so edits made to the result never flow back into this
     * object. A null options or sol list stays null.
     */
    val questionContentModel: Questions.Content
        get() = Questions.Content().also {
            it.value = value
            it.comp = comp
            it.co = co
            it.mco = mco
            it.options = options?.map { o -> Questions.Option(o.prompt, o.value) }
            // orEmpty turns a null value, which Gson can leave despite the non-null type, into an
            // empty string.
            it.sol = sol?.map { s -> s.value.orEmpty() }
        }

    @Keep
    class Option {
        var prompt: String? = null
        var value: String? = null
    }

    @Keep
    class Solution {
        var value: String = ""
    }
}
