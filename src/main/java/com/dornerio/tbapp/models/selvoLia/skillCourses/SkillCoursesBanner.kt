/*
 * Flags and texts for a skill course's banner and cards: whether the banner, buy and call-back
 * cards show, and whether a popup appears.
 */
package com.dornerio.tbapp.models.selvoLia.skillCourses

import androidx.annotation.Keep

/**
 * courseReview and sectionTitle are the only nullable fields, and reqPercentage stays text.
 */
@Keep
data class SkillCoursesBanner(
    var isBannerToShow: Boolean = false,
    var sampleCertificate: String = "",
    var courseReview: String? = null,
    var showBuyNowCard: Boolean = false,
    var showRequestCallCard: Boolean = false,
    var sectionTitle: String? = null,
    var bannerUrl: String = "",
    var isTestBanner: Boolean = false,
    var tId: String = "",
    var isClickable: Boolean = false,
    var shouldShowPopUp: Boolean = false,
    var reqPercentage: String = ""
)
