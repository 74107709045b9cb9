/*
 * A Parcelable test descriptor, where Gson accepts either "id" or "_id" for the id. The Parcelize
 * plugin writes the constructor properties. The untyped fields marked RawValue go through Parcel's
 * generic value writing, which throws at runtime for types it cannot handle. Properties declared
 * in the body carry IgnoredOnParcel, so after unparcelling they read back at their defaults. That
 * covers targets, course id and name, parent category and the scholarship and sectional flags.
 */
package com.dornerio.tbapp.models.misc

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.SuperGroup
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.Target
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TargetGroup
import kotlinx.parcelize.RawValue

/** A test as the test screen receives it in its Intent ("show_test_data"). */
@Keep
@Parcelize
class Test(
    @JvmField var availFrom: String = "",
    @JvmField var availTill: String = "",
    @JvmField var calveVioDetails: @RawValue Any? = null,
    @JvmField var category: @RawValue Any? = null,
    @JvmField var endDate: String = "",
    @SerializedName(value = "id", alternate = ["_id"]) @JvmField var id: String = "",
    @JvmField var isAttempted: Boolean = false,
    @JvmField var isFree: Boolean = false,
    @JvmField var isLiveTest: Boolean = false,
    @JvmField var isSaved: Boolean = false,
    @JvmField var languages: @RawValue Any? = null,
    @JvmField var liveIs: @RawValue Any? = null,
    @JvmField var pattern: @RawValue Any? = null,
    @JvmField var selectedExam: String? = null,
    @JvmField var selectedExamName: String = "",
    @JvmField var servesOn: @RawValue Any? = null,
    @JvmField var specificExams: Array<TestSpecificExam>? = null,
    @JvmField var startDate: String = "",
    @JvmField var title: String = "",
    @JvmField var totalMarks: Int = 0,
    @JvmField var totalQuestions: @RawValue Any? = null,
    @JvmField var type: String = ""
) : Parcelable {
    /** What the test screen adds for its start and submit analytics. */
    @IgnoredOnParcel @JvmField var target: Array<Target>? = null
    /**
     * Not parcelled, like target; null on a received copy until set again.
     */
    @IgnoredOnParcel @JvmField var targetGroup: Array<TargetGroup>? = null
    @IgnoredOnParcel @JvmField var targetSuperGroup: Array<SuperGroup>? = null
    /**
     * Not parcelled, so it reads as an empty string after crossing an Intent.
     */
    @IgnoredOnParcel var parentProductCategory: String = ""
    @IgnoredOnParcel @JvmField var courseId: String? = null
    @IgnoredOnParcel @JvmField var courseName: String? = null
    /**
     * Both flags read false on an unparcelled copy until set again.
     */
    @IgnoredOnParcel @JvmField var isScholarship: Boolean = false
    @IgnoredOnParcel @JvmField var isSectionalTest: Boolean = false
}
