/*
 * Wraps Data, whose sections list is untyped and empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
data class UnpurchasedFilteredSubject(
    var data: Data = Data()
) {
    data class Data(
        var sections: List<Any> = emptyList()
    )

    // TODO method await()
}
