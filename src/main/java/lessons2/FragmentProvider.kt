/*
 * Wraps one fixed Fragment as a no-argument function that always returns it.
 */
package lessons2

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) :
    Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
