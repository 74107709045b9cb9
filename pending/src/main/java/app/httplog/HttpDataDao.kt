/*
 * Declares suspend insertion and deletion plus LiveData reads of stored HttpData items, both as a
 * summary list and singly by id.
 */
package app.httplog

import androidx.lifecycle.LiveData
import entity.HttpData
import entity.HttpDataSummary

internal interface HttpDataDao {
    suspend fun insertItem(item: HttpData): Long

    fun getSummariesLiveData(): LiveData<List<HttpDataSummary>>

    suspend fun deleteAllItems()

    suspend fun deleteOldItems(olderThan: Long)

    fun getItemLiveData(id: Long): LiveData<HttpData?>
}
