package com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails

import androidx.annotation.Keep

@Keep
/** The category page's row of its top educators. */
class EducatorsInfoList(var educatorsInfo: List<Any> = emptyList())
