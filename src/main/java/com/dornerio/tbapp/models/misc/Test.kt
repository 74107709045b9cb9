package com.dornerio.tbapp.models.misc

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** A test as the test screen receives it in its Intent ("show_test_data"). */
@Keep
@Parcelize
class Test(
    var availFrom: String = "",
    var availTill: String = "",
    var calveVioDetails: @RawValue Any? = null,
    var category: @RawValue Any? = null,
    var endDate: String = "",
    var id: String = "",
    var isAttempted: Boolean = false,
    var isFree: Boolean = false,
    var isLiveTest: Boolean = false,
    var isSaved: Boolean = false,
    var languages: @RawValue Any? = null,
    var liveIs: @RawValue Any? = null,
    var pattern: @RawValue Any? = null,
    var selectedExam: String? = null,
    var selectedExamName: String = "",
    var servesOn: @RawValue Any? = null,
    var specificExams: @RawValue Array<TestSpecificExam>? = null,
    var startDate: String = "",
    var title: String = "",
    var totalMarks: Int = 0,
    var totalQuestions: @RawValue Any? = null,
    var type: String = ""
) : Parcelable
