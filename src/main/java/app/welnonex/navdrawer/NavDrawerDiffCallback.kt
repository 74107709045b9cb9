/*
 * Tells ListAdapter which drawer entries are the same item and whether their shown data changed,
 * so only the affected rows are rebound.
 */
package app.welnonex.navdrawer

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem

class NavDrawerDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {

        // Only two section items with equal titles count as the same entry; any other pair,
        // including two question items, is treated as a different item.
        return when {
            oldItem is TestSolutionNavDrawerSectionItem && newItem is TestSolutionNavDrawerSectionItem -> {
                oldItem.sectionTitle == newItem.sectionTitle
            }
            else -> false
        }
    }

    override fun areContentsTheSame(old: Any, new: Any): Boolean {

        return when {
            old is TestSolutionNavDrawerSectionItem && new is TestSolutionNavDrawerSectionItem -> {
                old.sectionTitle == new.sectionTitle &&
                        old.isOpened == new.isOpened &&
                        old.savedCount == new.savedCount
            }
            else -> false
        }
    }
}
