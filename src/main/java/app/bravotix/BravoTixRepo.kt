/*
 * Turns the shared category list into a comma-joined string of selected ids and posts it through
 * the Retrofit endpoint on the I/O dispatcher. selectedCategoryIds keeps only Category items that
 * have isSelected set, joinIds concatenates their ids, and postSuperGroups runs both steps before
 * the network call.
 */
package app.bravotix

import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.bravoTixBottomSheet.PostSuperGroupsResponse
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BravoTixRepo : BaseRepository() {
    private val api = getRetrofit().create(BravoTixApi::class.java)
    /**
     * The loop test increments index, so index-1 is the current item and every item except the
     * last is followed by a comma: ["a","b","c"] gives "a,b,c". A null or empty list gives an
     * empty string.
     */
    private fun joinIds(list: MutableList<String>?): String {

        return if (list?.size ?: 0 > 0) {
            val strValue = StringBuilder()
            list?.size.let {
                val size = list?.size
                var index = 0
                while (index++ < size!!) {
                    val value=list?.get(index-1)
                    strValue.append(value)
                    if (index - 1 != list?.size?.minus(
                                1
                            )
                    ) strValue.append(",")
                }
            }
            return strValue.toString()
        } else ""
    }

    /**
     * Items that are not Category are skipped, and a null list gives an empty result.
     */
    private fun selectedCategoryIds(categories: MutableList<Any>?): MutableList<String> {
        val result = mutableListOf<String>()
        categories?.map {
            if (it is Category) {
                if (it.isSelected) result.add(it._id)
            }

        }
        return result

    }


    suspend fun postSuperGroups(sgTarget: MutableList<Any>?): PostSuperGroupsResponse {
        val sgs = selectedCategoryIds(sgTarget)
        val sgTargetJoined = joinIds(sgs)

        // async followed at once by await runs the call as a single step inside withContext, so
        // any exception from postFilter reaches the caller.
        return withContext(ioDispatcher) {
            async {
                api.postFilter(sgTargetJoined)
            }.await()
        }


    }

}
