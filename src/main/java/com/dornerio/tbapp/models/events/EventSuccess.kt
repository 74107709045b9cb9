package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventSuccess(val type: TYPE) {
    enum class TYPE {
        PAYMENT_COMPLETED, PAYMENT_COMPLETED_COURSE_PASS, PAYMENT_COMPLETED_FREE, CANNOT_SUBMIT_TEST,
        EXAM_SCREEN_PAGE, EXPLORE_SELECT_PAGE
    }
}
