package com.dornerio.tbapp.feedback.commonFeedback

/** Opens a feedback or rating sheet: what is rated ([commonFeedbackExtras]) and the stars already given. */
class CommonFeedbackBottomSheetExtras {
    var commonFeedbackExtras: CommonFeedbackExtras = CommonFeedbackExtras()
    var rating: Int = 0
}
