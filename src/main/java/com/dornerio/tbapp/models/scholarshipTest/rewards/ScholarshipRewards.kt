package com.dornerio.tbapp.models.scholarshipTest.rewards

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** What a scholarship test won: the coupon, the course (or pass) it applies to, and the reward summary. */
@Keep
class ScholarshipRewards {
    var data: Data? = null

    @Keep
    class Data {
        var coupon: Coupon? = null
        var product: Product? = null
        var summary: Summary? = null
    }

    @Keep
    class Coupon {
        /** "percent", or a flat rupee amount otherwise. */
        var discountType: String? = null
        var discountValue: Int? = null
        var expiresOn: String? = null
    }

    @Keep
    class Product {
        @SerializedName(value = "id", alternate = ["_id"]) var id: String? = null
        var titles: String? = null
        var isSkillCourse: Boolean? = null
        var liveClassCount: Int? = null
        var notesCount: Int? = null
        var questionsCount: Int? = null
    }

    @Keep
    class Summary {
        var scholReward: String? = null
    }
}
