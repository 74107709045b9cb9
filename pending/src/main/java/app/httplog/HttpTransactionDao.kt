/*
 * Declares the storage contract for HttpTransaction records: suspend insert, bulk read and
 * deletions, a non-suspend update returning Int, and LiveData streams of either all summaries,
 * summaries matched by url and code, or one transaction by id.
 */
package app.httplog

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import entity.HttpTransactionSummary

internal interface HttpTransactionDao {
    suspend fun insertTransaction(transaction: HttpTransaction): Long

    fun updateTransaction(transaction: HttpTransaction): Int

    fun getAllTransactionSummaries(): LiveData<List<HttpTransactionSummary>>

    fun getTransactionSummaries(url: String, code: String) : LiveData<List<HttpTransactionSummary>>

    suspend fun getAllTransactions() :  List<HttpTransaction>

    suspend fun deleteAllTransactions()

    suspend fun deleteOldTransactions(olderThan: Long)

    fun getTransactionLiveData(transactionId: Long): LiveData<HttpTransaction?>
}
