/*
 * Models one target's papers grouped by year, and is read through Gson, as the SerializedName on
 * the test id shows. Data holds the year groups. Each YearWiseTest pairs a year string with its
 * tests. Each Test carries availability flags, languages, the user's marks and rank, and nested
 * cut-off bands. Fields typed nullable stay null when the JSON omits them. Int and Boolean fields
 * with defaults fall back to 0 or false, because Gson builds each object through its no-argument
 * constructor.
 */
package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Previous-year papers of one target, grouped by year. */
@Keep
class IndividualYearFiltersTargetResponse {
    var success: Boolean = false
    var curTime: String? = null
    var data: Data? = null

    @Keep
    class Data {
        var yearWiseTests: List<YearWiseTest>? = null

        @Keep
        class YearWiseTest {
            var year: String? = null
            var tests: List<Test>? = null

            @Keep
            class Test {
                /**
                 * The JSON key is "_id"; an answer without it leaves the empty default in place.
                 */
                @SerializedName("_id") var id: String = ""
                var title: String? = null
                var description: String? = null
                var status: String? = null
                var isFree: Boolean? = null
                var isPdfAvailable: Boolean? = null
                var isTestAvailable: Boolean? = null
                /**
                 * Unlike the nullable flags above, this one reads false rather than null when the
                 * JSON leaves it out.
                 */
                var canUnlockTest: Boolean = false
                var languages: List<String>? = null
                var pdfLanguages: List<String>? = null
                var pdf: String? = null
                var target: List<com.dornerio.tbapp.models.testSeriesSections.models.sections.models.Target>? = null
                var marksOfUser: Double? = null
                var userRank: Int? = null
                var totalMark: String? = null
                var cutOffs: CutOffs? = null
                var totalAttempts: Int = 0
                var questionCount: Int = 0
                var duration: Int = 0
                var searchId: String? = null
                var searchPage: String? = null
                var position: Int = 0

                /**
                 * Returns the same value as id under the JSON's own name. It is a getter with no
                 * backing field, so Gson neither reads nor writes it.
                 */
                val _id: String get() = id

                /** The cut-off marks of the paper, overall and by category. */
                @Keep
                class CutOffs {
                    var overAll: OverAll? = null

                    @Keep
                    class OverAll {
                        var cutOffs: List<CutOff>? = null

                        @Keep
                        class CutOff {
                            var category: String? = null
                            var lowerBound: String? = null
                            var upperBound: String? = null
                        }
                    }
                }
            }

            @Keep
            class CutOff {
                var category: String? = null
                var lowerBound: String? = null
                var upperBound: String? = null
            }
        }
    }
}
