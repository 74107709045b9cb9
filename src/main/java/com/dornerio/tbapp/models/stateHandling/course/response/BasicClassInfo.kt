package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BasicClassInfo(
    var cost: Int? = null,
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = "",
    var classType: ClassType? = null,
    var hostingVerified: Boolean = false,
    var titles: String? = null,
    var availTill: String? = null,
    var isPremium: Boolean? = null,
    /** Whether the course takes enrollment without paying (null: the server didn't say). */
    var canEnroll: Boolean? = null
) {
    /** Set by the app: the last enrollment date has passed. */
    var enrollmentOver: Boolean = false
    /** How the course is bought: "globalPass" when a pass opens it, otherwise on its own. */
    var canPurchaseThrough: String? = null
    /** The course's page address. */
    var url: String? = null

    constructor(
        cost: Int?, isPremium: Boolean?, id: String, titles: String?, url: String?, availTill: String?,
        canPurchaseThrough: String?, hostingVerified: Boolean, enrollmentOver: Boolean, classType: ClassType?,
        canEnroll: Boolean?
    ) : this(cost, id, classType, hostingVerified, titles, availTill, isPremium, canEnroll) {
        this.url = url
        this.canPurchaseThrough = canPurchaseThrough
        this.enrollmentOver = enrollmentOver
    }
}
