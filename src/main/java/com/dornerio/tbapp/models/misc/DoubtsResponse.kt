/*
 * Wraps optional data holding a nullable doubt list and a count, zero by default.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.models.doubts.DoubtResponse

@Keep
class DoubtsResponse(val data: Data? = null) {

    @Keep
    class Data(val doubts: List<DoubtResponse.Doubt>? = null, val count: Int = 0)
}
