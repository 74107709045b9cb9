package com.dornerio.tbapp.models.tbSelect.reqCall.req

import androidx.annotation.Keep

@Keep
class RequestACallBody
