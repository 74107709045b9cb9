package com.dornerio.tbapp.android.selvoLia.dashboard

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.ActivityRepository

/** Builds the course dashboard's view model on the dashboard repository; modelClass is not checked. */
class SelvoLiaDashboardViewModelFactory(private val resources: Resources) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SelvoLiaDashboardViewModel(resources, ActivityRepository(resources)) as T
}
