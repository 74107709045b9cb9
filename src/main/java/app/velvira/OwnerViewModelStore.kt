/*
 * Wraps a provider, returning the ViewModelStore of the owner it yields.
 */
package app.velvira

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal fun Function0<*>.ownerViewModelStore(): () -> ViewModelStore = {
    (invoke() as ViewModelStoreOwner).viewModelStore
}
