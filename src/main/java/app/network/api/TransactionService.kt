/*
 * Declares Retrofit suspend calls for a student's transaction history and for one payment's order
 * summary.
 */
package app.network.api

import com.dornerio.tbapp.models.payment.orderSummary.OrderSummaryData
import com.dornerio.tbapp.models.payment.transaction.TransactionData
import retrofit2.http.GET
import retrofit2.http.Query

interface TransactionService {

    /**
     * Called with no arguments, this sends an empty projection, skip=0 and limit=15.
     */
    @GET("/api/v2/students/me/transactions")
    suspend fun getAllTransactions(
        @Query("__projection") projection: String = "",
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 15,
    ): TransactionData

    /**
     * The transaction id goes out under the query key txn_id.
     */
    @GET("/api/v2/payment/log")
    suspend fun getPaymentOrderSummary(
        @Query("txn_id") txnId: String,
    ): OrderSummaryData

}
