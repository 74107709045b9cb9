/*
 * Supplies the Resources that ZalveRoScheduleViewModel needs, since the default factory only calls
 * no-argument constructors.
 */
package app.zalvero

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ZalveRoScheduleViewModelFactory(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ZalveRoScheduleViewModel(resources) as T
    }
}
