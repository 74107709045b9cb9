/*
 * Builds the module list view model for any requested class, always returning a
 * PurchasedModuleListViewModel backed by a ModuleListRepo; the cast to T is unchecked.
 */
package com.dornerio.tbapp.android.modulelist

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ModuleListViewModelFactory(
     val application: Application,
     val resources: Resources
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass:Class<T>):T = PurchasedModuleListViewModel(application, ModuleListRepo(resources)) as T

}
