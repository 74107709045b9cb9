/*
 * Lets a ViewModelProvider build PassesViewModel with a PassesRepository made from the given
 * Resources, which a no-argument factory cannot supply.
 */
package app.passes

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.PassesRepository

class PassesViewModelFactory(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked. It holds only when modelClass is PassesViewModel or a supertype
        // of it.
        @Suppress("UNCHECKED_CAST")
        return PassesViewModel(PassesRepository(resources)) as T
    }
}
