/*
 * Gson model of one exam category with its top targets; subTitle, isSelected and isCheckBox hold
 * screen state, and setSubTitle fills subTitle.
 */
package com.dornerio.tbapp.onboarding.versionB.main.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SuperGroup(
    @SerializedName("id")
    val id: String?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("targetCount")
    val targetCount: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("topTargets")
    val topTargets: List<TopTarget>,
    var subTitle : String,
    var isSelected : Boolean,
    var isCheckBox : Boolean = true
){
    /**
     * Joins at most three titles with commas, stopping early at index targetCount-1 or at the last
     * target. Example: five targets A to E with targetCount 10 give "A, B, C and 7 more exams"; no
     * targets give "".
     */
    public fun setSubTitle(){
        val size = 2
        var subTitle = ""
        var index = 0
        var shown = 0
        for (target in topTargets) {
            shown++
            if(index >= size || index == targetCount - 1 || shown == topTargets.size){
                subTitle += "${target.title} "
                break
            }
            subTitle += "${target.title}, "
            index++
        }

        if(targetCount > 3){
            subTitle += "and ${targetCount - shown} more exams"
        }
        this.subTitle = subTitle
}
}
