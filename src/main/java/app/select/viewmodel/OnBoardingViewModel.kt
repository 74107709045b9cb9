/*
 * Holds the onboarding items, read once from the repository when the view model is created, plus a
 * flag the screen watches to learn that onboarding was dismissed.
 */
package app.select.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.repo.repositories.OnBoardingRepository

class OnBoardingViewModel(onBoardingRepo: OnBoardingRepository) : ViewModel() {

    val items = MutableLiveData<List<Any>>()
    val dismissed = MutableLiveData<Boolean>()

    init {
        items.value = onBoardingRepo.getOnBoardingItems()
    }

    fun dismiss() {
        dismissed.value = true
    }
}
