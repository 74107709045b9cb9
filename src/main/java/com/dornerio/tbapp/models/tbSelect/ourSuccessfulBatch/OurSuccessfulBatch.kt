package com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch

import androidx.annotation.Keep

/** Earlier batches of a course, with what their students achieved. */
@Keep
class OurSuccessfulBatch(var batches: List<OurSuccessfulBatchResponse> = emptyList())
