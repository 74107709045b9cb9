/*
 * Creates CytaNoViewModel for ViewModelProvider with the stored context and a new
 * CytaNoRepository, whatever class is requested.
 */
package app.galteno

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CytaNoRepository

class CytaNoViewModelFactory(private val context: Context): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CytaNoViewModel(context, CytaNoRepository()) as T
    }

}
