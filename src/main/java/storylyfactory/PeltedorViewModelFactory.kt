/*
 * Returns a PeltedorViewModel for any requested class, built on the application context cast to
 * Application.
 */
package storylyfactory

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import peltedor.PeltedorViewModel

/** Builds the stories row's view model on the application. */
class PeltedorViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so requesting any other ViewModel type fails only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PeltedorViewModel(context.applicationContext as Application) as T
}
