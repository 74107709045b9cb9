/*
 * Gives ViewModelProvider a DoubtViewModel on a new DoubtRepository for any requested class,
 * through an unchecked cast.
 */
package doubtcategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.DoubtRepository

class DoubtViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DoubtViewModel(DoubtRepository()) as T
}
