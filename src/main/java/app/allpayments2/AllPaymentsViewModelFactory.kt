/*
 * Builds the checkout view model for an AllPaymentsActivity and gives it a new repository and a
 * payment session bound to that activity.
 */
package app.allpayments2

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import com.dornerio.tbapp.repo.repositories.AllPaymentsRepository
import `in`.juspay.services.HyperServices

class AllPaymentsViewModelFactory(private val activity: AllPaymentsActivity) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns AllPaymentsViewModel whatever class is requested, cast unchecked; the session is
        // attached to the activity's content view.
        return AllPaymentsViewModel(AllPaymentsRepository(), HyperServices(activity, activity.findViewById<ViewGroup>(android.R.id.content))) as T
    }
}
