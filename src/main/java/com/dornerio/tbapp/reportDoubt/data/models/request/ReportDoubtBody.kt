package com.dornerio.tbapp.reportDoubt.data.models.request

import androidx.annotation.Keep

/** The body of a doubt report (POST api/v2/entity-report), sent as the reporting screen builds it. */
@Keep
class ReportDoubtBody
