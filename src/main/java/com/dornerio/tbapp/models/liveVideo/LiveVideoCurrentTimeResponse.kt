/*
 * Declares no fields, so Gson reads nothing into it.
 */
package com.dornerio.tbapp.models.liveVideo

import androidx.annotation.Keep

@Keep
class LiveVideoCurrentTimeResponse
