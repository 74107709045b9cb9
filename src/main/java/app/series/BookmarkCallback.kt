/*
 * Applies a bookmark result to a test row. onResult casts the result to a Boolean and passes it to
 * setBookmarked, which can also be called directly. setBookmarked copies the flag onto both test
 * models, swaps the bookmark icon in the holder's binding and posts a BookmarkTest event with the
 * section test's id and the holder's position on the default EventBus.
 */
package app.series

import app.callback.ResultCallback
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.BookmarkTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import de.greenrobot.event.EventBus

class BookmarkCallback(
    private val test: Test, private val testSeriesSectionTest: TestSeriesSectionTest,
    private val holder: TestSeriesSectionViewHolder,
    callerId: String
) :
    ResultCallback(callerId, test) {

    override fun onResult(resultObject: Any) {
        // If the result is not a Boolean, this cast throws ClassCastException.
        val bookmark = resultObject as Boolean
        setBookmarked(bookmark)
    }

    /**
     * Only the saved branch shows a message. The saved branch swaps the icon before posting the
     * event, and the unsaved branch posts first and swaps the icon afterwards.
     */
    fun setBookmarked(saved: Boolean) {
        if (saved) {
            test.isSaved = true
            testSeriesSectionTest.isSaved = true
            holder.binding.bookmarkView.setImageResource(R.drawable.ic_basic_bookmarked)
            Common.showMessage(
                holder.context,
                holder.context.getString(R.string.test_saved)
            )
            EventBus.getDefault().post(
                BookmarkTest(
                    testSeriesSectionTest.id,
                    holder.position,
                    true
                )
            )
        } else {
            test.isSaved = false
            testSeriesSectionTest.isSaved = false
            EventBus.getDefault().post(
                BookmarkTest(
                    testSeriesSectionTest.id,
                    holder.position,
                    false
                )
            )
            holder.binding.bookmarkView.setImageResource(R.drawable.ic_basic_bookmark)
        }
    }
}
