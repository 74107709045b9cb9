/*
 * Builds AddCommentViewModel instances, each with a new DoubtRepository.
 */
package app.doubt.addcomment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.DoubtRepository

class AddCommentViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns an AddCommentViewModel whatever modelClass asks for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddCommentViewModel(
            DoubtRepository()
        ) as T
    }
}
