package com.dornerio.tbapp.models.tbSelect

import androidx.annotation.Keep
import com.dornerio.tbapp.resource_module.R

@Keep
class TBSelectUniqueFeaturesModel {
    companion object {
        /** What the personal coach card lists (string resources), in the order shown. */
        @JvmStatic
        fun getTBCoachFeatureList(): List<Int> = listOf(
            R.string.coach_feature_study_plan,
            R.string.coach_feature_progress_review,
            R.string.coach_feature_doubt_help
        )
    }
}
