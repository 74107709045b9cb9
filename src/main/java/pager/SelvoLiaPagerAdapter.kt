/*
 * Holds page fragments in a mutable list that serves both the count and createFragment, so a
 * page's position is its index in the list.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The pages of a ViewPager2 tab screen, in the order they are added. */
class SelvoLiaPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    fragments: List<Fragment> = emptyList(),
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    val fragments: MutableList<Fragment> = fragments.toMutableList()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItemCount() = fragments.size

    /**
     * Returns the stored instance itself rather than building a new one.
     */
    override fun createFragment(position: Int) = fragments[position]
}
