package com.dornerio.tbapp.models.dnd.tag

import androidx.annotation.Keep

/** One group of tags of [type] (SUGGESTION, OTHER, SEARCH, RELATED) as the tag screen lists it. */
@Keep
class DoubtTags(var type: String? = null, var tags: ArrayList<DoubtTag>? = null)
