/*
 * Supplies a lambda that returns the hosting activity's default ViewModel factory when invoked.
 */
package app.velvira

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun Fragment.activityViewModelFactoryProvider(): () -> ViewModelProvider.Factory = {
    requireActivity().defaultViewModelProviderFactory
}
