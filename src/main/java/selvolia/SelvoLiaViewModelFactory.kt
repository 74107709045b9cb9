package selvolia

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CountRepository

class SelvoLiaViewModelFactory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

     /**
      * Ignores modelClass and builds a new CountRepository on every call, so request only
      * SelvoLiaViewModel.
      */
     override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return  SelvoLiaViewModel(application, CountRepository()) as T
    }
}
