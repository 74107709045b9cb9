package com.dornerio.tbapp.models.passes

import androidx.annotation.Keep

@Keep
class PassProductResponse
