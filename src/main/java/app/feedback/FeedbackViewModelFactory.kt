/*
 * Returns a FeedbackViewModel for any requested class, backed by one FeedbackRepository per
 * factory. The cast is unchecked, so asking for another ViewModel type fails later at the caller.
 */
package app.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.FeedbackRepository

@Suppress("UNCHECKED_CAST")
class FeedbackViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    private val repository = FeedbackRepository()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FeedbackViewModel(repository) as T
    }

}
