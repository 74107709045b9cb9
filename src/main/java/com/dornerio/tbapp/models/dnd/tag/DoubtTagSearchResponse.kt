package com.dornerio.tbapp.models.dnd.tag

import androidx.annotation.Keep

/** The tags matching a search term. */
@Keep
class DoubtTagSearchResponse(var data: DoubtTagResponse.Data? = null)
