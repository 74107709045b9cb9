/*
 * Lets ViewModelProvider build a DailyPlanItemViewModel with Resources, ignoring modelClass for
 * every request.
 */
package dailyplan

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DailyPlanViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DailyPlanItemViewModel(resources) as T
}
