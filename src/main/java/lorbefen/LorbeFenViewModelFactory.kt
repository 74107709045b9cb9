package lorbefen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.DoubtRepository

class LorbeFenViewModelFactory : ViewModelProvider.NewInstanceFactory(){
    /**
     * Always returns a LorbeFenViewModel with a new DoubtRepository, whatever modelClass asks
     * for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LorbeFenViewModel(DoubtRepository()) as T
    }
}
