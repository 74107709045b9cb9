/*
 * Builds a SectionViewModel with the bundle given here and a newly created SectionRepo, returning
 * it cast to the requested ViewModel type.
 */
package testseries2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.SectionRepo
import com.dornerio.tbapp.models.bundles.SectionBundle

class SectionViewModelFactory(
    private val sectionBundle: SectionBundle,
    context: Context,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SectionViewModel(sectionBundle, SectionRepo()) as T
    }
}
