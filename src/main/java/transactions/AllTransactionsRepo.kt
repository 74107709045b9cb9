/*
 * Fetches transactions through the Retrofit-created TransactionService on ioDispatcher and appends
 * each returned page to one list the repository keeps for its whole lifetime. Every call returns
 * that same growing list, so the caller sees all transactions fetched so far, not just the latest
 * page.
 */
package transactions

import android.content.res.Resources
import com.dornerio.tbapp.models.payment.transaction.TransactionData
import com.dornerio.tbapp.network.BaseRepository
import app.network.api.TransactionService
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AllTransactionsRepo(resources: Resources) : BaseRepository() {
    private val service: TransactionService by lazy {
        retrofit.create<TransactionService>(TransactionService::class.java)
    }

    // Accumulates every page fetched so far
    private val transactions = mutableListOf<Any>()

    /**
     * Passes loadedCount and the projection to the service, then returns the accumulated list
     * rather than the new page.
     */
    suspend fun getTransactionDetail(loadedCount:Int,transactionsProjection: String) = withContext(ioDispatcher) {
        val response = async {
            service.getAllTransactions(transactionsProjection,loadedCount)
        }.await()

        appendTransactions(response)
    }

    private fun appendTransactions(transaction: TransactionData):List<Any> {
            transaction?.data?.transactions?.let { transactionList ->
                if (transactionList.isNotEmpty()) {
                    transaction.data!!.transactions!!.forEach { trx ->
                        transactions.add(trx)
                    }
                }
            }
        // A null or empty page leaves the list unchanged, yet it is still returned.
        return transactions
    }

}
