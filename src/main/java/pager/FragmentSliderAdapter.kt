/*
 * Serves a fixed list of prebuilt fragments to a ViewPager2 with one page per list entry,
 * returning the same instance for a position each time it is asked.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Class used for viewPager adapter.
 *
 */
class FragmentSliderAdapter(fragmentManager: FragmentManager, lifeCycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifeCycle) {

    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * The given list is copied here, so later changes to the caller's list do not change the
     * pages.
     */
    constructor(fragmentManager: FragmentManager, lifeCycle: Lifecycle, fragments: List<Fragment>) : this(fragmentManager, lifeCycle) {
        this.fragments.addAll(fragments)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getFragment(position: Int): Fragment {
        return fragments[position]
    }
}
