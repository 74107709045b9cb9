package app.pririria

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.ResourceRepository

class PririRiaViewModelFactory(
    private val resources: Resources
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds PririRiaViewModel, so the unchecked cast holds
     * only when that type is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PririRiaViewModel(ResourceRepository(resources)) as T
    }
}
