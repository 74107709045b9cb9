package app.cytano.questions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CytaNoQuestionViewModelFactory(private val argument: Int) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds CytaNoQuestionViewModel, whatever modelClass asks for, hence the
        // unchecked cast.
        return CytaNoQuestionViewModel(argument) as T
    }
}
