/*
 * An exam with id (from JSON _id) and title, plus a companion that builds a quoted title list.
 */
package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SpecificExam(@SerializedName("_id") var id: String? = null, var title: String? = null) {
    /**
     * Entries that aren't SpecificExam are skipped, and a null title becomes empty quotes: titles
     * A and null give "A","" with no spaces.
     */
    companion object {
        /** Titles of the exams, quoted and comma-separated, for analytics. */
        @JvmStatic
        fun getExamString(exams: List<Any>?): String =
            exams.orEmpty().filterIsInstance<SpecificExam>().joinToString(",") { "\"" + it.title.orEmpty() + "\"" }
    }
}
