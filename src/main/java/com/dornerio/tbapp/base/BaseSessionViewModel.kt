/*
 * Fetches the session from the repository on an IO thread and posts either the result or the error
 * to sessionLiveData on the main thread, so observers receive a response object or a Throwable. A
 * flag in the companion object, shared by every instance, lets only one fetch run at a time across
 * all fragments.
 */
package com.dornerio.tbapp.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.BaseSessionRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BaseSessionViewModel(private val baseSessionRepo: BaseSessionRepository) : ViewModel() {
    val sessionLiveData = MutableLiveData<Any>()
    private val disposables = CompositeDisposable()

    fun fetchSession() {
        // Skipped while any fetch is running or the stored token is "-1".
        if (!isRequestInProgress && MySharedPreferences.getSessionToken() != "-1") {
            isRequestInProgress = true
            disposables.add(baseSessionRepo.getSession()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose { isRequestInProgress = false }
                    .subscribe(
                            {
                                sessionLiveData.value = it
                                isRequestInProgress = false
                            },
                            {
                                sessionLiveData.value = it
                                isRequestInProgress = false
                            }
                    ))
        }
    }

    companion object {
        private var isRequestInProgress = false
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
