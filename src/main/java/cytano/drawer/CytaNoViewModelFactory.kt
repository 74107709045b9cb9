/*
 * Lets ViewModelProvider build a CytaNoDrawerViewModel with a Context, returning it for any
 * requested class, hence the unchecked cast.
 */
package cytano.drawer

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CytaNoViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CytaNoDrawerViewModel(context) as T
    }
}
