/*
 * Builds fixed lists from app resources for select screens: the coach card's feature strings and
 * one features row. Both are companion functions marked @JvmStatic, so Java calls them on the
 * class without going through Companion. Each call returns a new list.
 */
package com.dornerio.tbapp.models.tbSelect

import androidx.annotation.Keep
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeaturesData
import com.dornerio.tbapp.resource_module.R

@Keep
class TBSelectUniqueFeaturesModel {
    /**
     * The features row comes back as a one-element List<Any> wrapping a
     * TBSelectUniqueFeaturesData. That object holds three cards, which all share one description
     * string.
     */
    companion object {
        /** What the personal coach card lists (string resources), in the order shown. */
        @JvmStatic
        fun getTBCoachFeatureList(): List<Int> = listOf(
            R.string.coach_feature_study_plan,
            R.string.coach_feature_progress_review,
            R.string.coach_feature_doubt_help
        )

        /** The select features row as one item: live classes, doubts and downloads cards. */
        @JvmStatic
        fun getUniqueFeaturesSectionInSingleObject(): List<Any> = listOf(
            TBSelectUniqueFeaturesData(
                data = listOf(
                    TBSelectUniqueFeatures(R.string.select_masterclass, R.string.select_features_heading_description, R.drawable.ic_select_live_course),
                    TBSelectUniqueFeatures(R.string.select_doubts_text, R.string.select_features_heading_description, R.drawable.ic_dodger_blue_doubt_svg),
                    TBSelectUniqueFeatures(R.string.select_download_text, R.string.select_features_heading_description, R.drawable.ic_notfication_download_svg)
                )
            )
        )
    }
}
