/*
 * Supplies a lambda that returns this same fragment instance.
 */
package app.velvira

import androidx.fragment.app.Fragment

internal fun Fragment.fragmentProvider(): () -> Fragment = { this }
