/*
 * Lets a ViewModelProvider build CouponPassViewModel with the TestPassRepository it needs, which
 * takes Resources.
 */
package app.pass

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.TestPassRepository

/** Builds the pass sheet's CouponPassViewModel over the passes on sale. */
class PassViewModelFactory(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not checked: any request gets a new CouponPassViewModel, cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CouponPassViewModel(TestPassRepository(resources)) as T
    }
}
