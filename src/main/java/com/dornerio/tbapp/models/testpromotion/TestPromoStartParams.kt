package com.dornerio.tbapp.models.testpromotion

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class TestPromoStartParams(
    var isReattempt: Boolean = false,
    var testId: String = "",
    var isCallToStartAttempt: Boolean = false,
    var serializableExamData: String = "",
    var seoName: String = "",
    @SerializedName(value = "id", alternate = ["_id"]) var id: Int = 0,
    var contestId: Int = 0,
    var fromNotification: Boolean = false,
    var scheduledAt: Date = Date(),
    var testCategory: String = "",
    var courseId: String = "",
    var courseName: String = "",
    var course_id: String = "",
    var testName: String = "",
    var scholarship: Boolean = false,
    var scholarshipId: String = ""
) : Parcelable
