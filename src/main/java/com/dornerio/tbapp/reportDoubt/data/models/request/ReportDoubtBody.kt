package com.dornerio.tbapp.reportDoubt.data.models.request

import androidx.annotation.Keep

/** The body of a doubt report (POST api/v2/entity-report): the reported doubt or answer. */
@Keep
class ReportDoubtBody(
    var entityId: String? = null,
    var entityType: String? = null
)
