/*
 * A Parcelable id and name pair, both empty by default, held in Test.specificExams.
 */
package com.dornerio.tbapp.models.misc

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class TestSpecificExam(
    @JvmField
    var id: String = "",
    @JvmField
    var name: String = ""
) : Parcelable
