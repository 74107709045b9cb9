package jallarix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.CalveVioRepo

class JallaRixViewModelFactory(private val showAll: Boolean, private val targetId: String): ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns an JallaRixViewModel for any modelClass, each with a new CalveVioRepo.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return JallaRixViewModel(CalveVioRepo(), showAll, targetId) as T
    }
}
