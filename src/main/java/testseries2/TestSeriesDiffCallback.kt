package testseries2

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.testSeriesSections.models.Section
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest

/**
 * Diffs the rows of a test series section: tests are the same item when their ids match, sections
 * when their ids match; any other row is matched by equality. Contents compare by equality.
 */
class TestSeriesDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is TestSeriesSectionTest && newItem is TestSeriesSectionTest -> oldItem.id == newItem.id
        oldItem is Section && newItem is Section -> oldItem.id == newItem.id
        else -> oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
