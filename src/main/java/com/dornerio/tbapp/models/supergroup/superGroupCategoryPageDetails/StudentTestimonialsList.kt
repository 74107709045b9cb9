package com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails

import androidx.annotation.Keep

@Keep
/** The category page's row of student testimonials. */
class StudentTestimonialsList(var studentTestimonials: List<Any> = emptyList())
