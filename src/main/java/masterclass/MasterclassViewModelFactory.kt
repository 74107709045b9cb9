/*
 * Hands back a MasterclassViewModel over a repository built for the skill-course flag, whatever
 * modelClass asks for. The cast holds only when MasterclassViewModel is requested.
 */
package masterclass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.AllMasterclassSeriesRepo

class MasterclassViewModelFactory(private val isSkillCourse: Boolean) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MasterclassViewModel(AllMasterclassSeriesRepo(isSkillCourse)) as T
}
