package com.dornerio.tbapp.models.tbSelect.reqCall.req

import androidx.annotation.Keep

/** A call-back request about a kind of product ("select", "skill", ...). */
@Keep
class RequestACallBody(var targetType: String = "")
