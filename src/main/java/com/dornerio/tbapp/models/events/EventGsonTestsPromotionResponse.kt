/*
 * A reply model whose data holds the final test ids and the result timing; the timing is readable
 * only through getter methods over private fields.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class EventGsonTestsPromotionResponse {
    var data: DataHolder? = null

    /** The promotion's final tests and when their results come out. */
    @Keep
    class DataHolder {
        var finalTests: List<FinalTest> = emptyList()
        /**
         * The field is private and read through its getter; SerializedName fixes the JSON key, so
         * a rename of the field cannot break parsing.
         */
        @SerializedName("resultOutTime")
        private var resultOutTime: String? = null
        /**
         * The Kotlin field is named resultOut but the JSON key is isResultOut; it stays false when
         * the key is absent.
         */
        @SerializedName("isResultOut")
        private var resultOut: Boolean = false

        fun getResultOutTime(): String? = resultOutTime
        fun isResultOut(): Boolean = resultOut
    }

    @Keep
    class FinalTest {
        var id: String? = null
    }
}
