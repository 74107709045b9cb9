package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class BannedUser(val id: String?, val operation: Boolean = true)
