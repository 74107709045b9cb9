/*
 * Supplies the Resources that ElraTraListViewModel needs, which NewInstanceFactory's default
 * no-argument construction cannot pass.
 */
package exam.videos

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ElraTraViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every request yields an ElraTraListViewModel.
        return ElraTraListViewModel(resources) as T
    }

}
