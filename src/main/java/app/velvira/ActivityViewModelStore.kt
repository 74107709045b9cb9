/*
 * Supplies a lambda that returns the hosting activity's ViewModelStore when invoked.
 */
package app.velvira

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal fun Fragment.activityViewModelStore(): () -> ViewModelStore = {
    requireActivity().viewModelStore
}
