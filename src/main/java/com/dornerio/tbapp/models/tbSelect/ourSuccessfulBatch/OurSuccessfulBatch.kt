package com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch

import androidx.annotation.Keep

/** Earlier batches of a course, with what their students achieved. */
@Keep
class OurSuccessfulBatch(var data: Data = Data()) {
    @Keep
    class Data(var batches: List<OurSuccessfulBatchResponse> = emptyList())
}
