/*
 * Feeds ViewPager2 pages from a list of fragments kept in the order they were added;
 * createFragment hands back the stored instance at that position.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListStateAdapter(fragment: FragmentActivity) : FragmentStateAdapter(fragment) {
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Sends no change notification, so pages should be added before the pager reads the count.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }
}
