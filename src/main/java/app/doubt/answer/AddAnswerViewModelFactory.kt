/*
 * Creates an AddAnswerViewModel with a new DoubtRepository for whatever class is requested,
 * through an unchecked cast.
 */
package app.doubt.answer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.DoubtRepository

class AddAnswerViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AddAnswerViewModel(DoubtRepository()) as T
    }
}
