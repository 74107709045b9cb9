package app.nordarel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.NordaRelRepo

class NordaRelViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast is unchecked because create always returns NordaRelViewModel, whatever
     * modelClass is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return NordaRelViewModel(NordaRelRepo(resources)) as T
    }

}
