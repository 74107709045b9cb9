/*
 * Wraps a transactions list typed as Any, empty by default.
 */
package com.dornerio.tbapp.models.payment.transaction

import androidx.annotation.Keep

@Keep
data class TransactionData(
    var data: Data = Data()
) {
    data class Data(
        var transactions: List<Any> = emptyList()
    )
}
