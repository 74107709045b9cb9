package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class MutedUser(val id: String?, val operation: Boolean = true)
