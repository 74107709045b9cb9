package app.saved.viewholders

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import repository.SavedLessonsRepository
import app.zalsatix.ZalsaTixSharedViewModel
import com.dornerio.tbapp.repo.repositories.FeedbackRepository

class SavedViewModelFactory(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {

    private val feedbackRepository= FeedbackRepository()
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds ZalsaTixSharedViewModel, whatever modelClass asks for. Use this
        // factory only for that type.
        return ZalsaTixSharedViewModel(SavedLessonsRepository(resources)) as T
    }

}
