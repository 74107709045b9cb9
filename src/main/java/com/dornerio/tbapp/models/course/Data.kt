/*
 * Holds a course's product, its purchase flag, its labels, offers, referral info and teachers.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep
import com.dornerio.tbapp.models.offers.Offer
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData

@Keep
class Data {
    /**
     * Starts as a fresh Product, and instructors starts empty; the other fields start null or
     * false.
     */
    var product: Product = Product()
    var isPurchased: Boolean = false
    var labels: Map<String, LabelData>? = null
    var offers: Offer? = null
    var referInformationItem: ReferInformationItem? = null
    /** The course's teachers by id. */
    var instructors: Map<String, Instructor?> = emptyMap()
}
