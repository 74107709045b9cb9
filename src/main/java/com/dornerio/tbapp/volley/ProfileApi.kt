package com.dornerio.tbapp.volley

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import apicallback.ApiCallback
import app.network.api.PassApi
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.UserDataRepo
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * The student's profile and pass as the home page refreshes them: each answer is saved and posted
 * on the event bus, so the screens listening for it redraw.
 */
class ProfileApi : BaseRepository() {

    /** Fetches the student anew, keeping the session's token on the saved copy. Failures are only logged. */
    fun refresh(activity: FragmentActivity?) {
        activity ?: return
        activity.lifecycleScope.launch {
            try {
                val student = UserDataRepo().getStudentDetails()
                if (student.success) {
                    student.data.tbToken = MySharedPreferences.getServerToken()
                    student.data.tokenExpiry = MySharedPreferences.getTokenRemainingSeconds()
                    MySharedPreferences.saveStudent(student.data)
                    EventBus.getDefault().post(student)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** The student's pass standing: posted on the event bus, then handed to [callback] on the main thread. */
    fun fetchPassInfo(activity: FragmentActivity?, callback: ApiCallback<EventGsonTBPass>) {
        val disposable = retrofit.create(PassApi::class.java).getTbPassEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                EventBus.getDefault().post(it)
                callback.onSuccess(it)
            }, { callback.onError(-1, it.message) })
        activity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposable.dispose()
        })
    }
}
