package app.welnolor

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WelnoLorViewModelFactory (private val resources: Resources) : ViewModelProvider.NewInstanceFactory(){
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds WelnoLorViewModel; use only for that class.
        return WelnoLorViewModel(resources) as T
    }
}
