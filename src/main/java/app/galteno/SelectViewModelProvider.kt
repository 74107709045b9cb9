/*
 * Builds the activity-scoped CytaNoViewModel through a CytaNoViewModelFactory, so repeated calls
 * for one activity return the same instance.
 */
package app.galteno

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

object SelectViewModelProvider {

    fun obtainActivityViewModel(activity: FragmentActivity): CytaNoViewModel {
        val factory = CytaNoViewModelFactory(activity)
        return ViewModelProviders.of(activity, factory).get(CytaNoViewModel::class.java)
    }
}
