package utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Adds [fragment] to [containerId] of [activity] under [tag]. */
fun addFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment, tag: String) {
    activity.supportFragmentManager.beginTransaction()
        .add(containerId, fragment, tag)
        .commit()
}
