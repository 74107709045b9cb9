package com.dornerio.tbapp.models.passes.models

import androidx.annotation.Keep

@Keep
class PassFAQs(var faqs: List<Faq> = emptyList()) {
    /** One question with its answer. */
    @Keep
    data class Faq(var question: String = "", var answer: String = "")
}
