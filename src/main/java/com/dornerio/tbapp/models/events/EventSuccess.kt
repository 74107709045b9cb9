/*
 * An event carrying one TYPE value that names which payment, test or page case happened; @JvmField
 * exposes it to Java directly.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventSuccess(@JvmField val type: TYPE) {
    enum class TYPE {
        PAYMENT_COMPLETED, PAYMENT_COMPLETED_COURSE_PASS, PAYMENT_COMPLETED_FREE, CANNOT_SUBMIT_TEST,
        EXAM_SCREEN_PAGE, EXPLORE_SELECT_PAGE, TEST_RESUME_SUCCESS, TEST_RESUME_ERROR
    }
}
