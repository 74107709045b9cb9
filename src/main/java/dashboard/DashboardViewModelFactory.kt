/*
 * A single shared factory. create() asks the activity's ViewModelProvider, so every screen of one
 * activity gets the same DashboardViewModel. A null activity throws.
 */
package dashboard

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.DashboardRepository

/** Gives home's screens the one DashboardViewModel of their activity. */
class DashboardViewModelFactory private constructor() {

    fun create(activity: FragmentActivity?, application: Application): DashboardViewModel =
        ViewModelProvider(requireNotNull(activity), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DashboardViewModel(DashboardRepository(application.resources), application) as T
        }).get(DashboardViewModel::class.java)

    companion object {
        // Lets Java code read the singleton as a static field.
        @JvmField
        val instance = DashboardViewModelFactory()
    }
}
