package com.dornerio.testapp.mobileverification

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.dornerio.tbapp.models.events.EventTriggerMobileVerification
import com.dornerio.tbapp.prefs.MySharedPreferences
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope

/** Gate for actions that need a verified mobile number. */
object MobileVerificationUtil {

    interface MobileVerificationCallback {
        fun onResult(valid: Boolean)
    }

    /** The answer to [verifyMobile]. */
    interface VerificationCallback : MobileVerificationCallback

    /**
     * The same check for a list row or a PDF: a verified number (or one the server does not
     * require) answers true; otherwise the verification flow is asked for and this answers false.
     */
    fun verifyMobile(
        context: android.content.Context, lifecycle: Lifecycle, fragmentManager: androidx.fragment.app.FragmentManager,
        isFromPdf: Boolean, showLoader: Boolean, callback: VerificationCallback
    ) {
        if (MySharedPreferences.isMobileVerified() || MySharedPreferences.isMobileVerificationRequired() != true) {
            callback.onResult(true)
            return
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            EventBus.getDefault().post(EventTriggerMobileVerification(context.javaClass.simpleName))
        }
        callback.onResult(false)
    }

    /**
     * A verified number (or, without [forceVerification], one the server does not require) answers
     * true at once. Otherwise the verification flow is asked for on the EventBus and this request
     * answers false; the action is tried again once the number is verified.
     */
    fun showMobileVerificationDialog(
        activity: Activity,
        lifecycle: Lifecycle,
        scope: CoroutineScope,
        forceVerification: Boolean,
        callback: MobileVerificationCallback
    ) {
        if (MySharedPreferences.isMobileVerified() ||
            (!forceVerification && MySharedPreferences.isMobileVerificationRequired() != true)
        ) {
            callback.onResult(true)
            return
        }
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            EventBus.getDefault().post(EventTriggerMobileVerification(activity.javaClass.simpleName))
        }
        callback.onResult(false)
    }

    /** Asks for the verification flow (on the EventBus) when the server requires a verified number the student lacks. */
    fun showIfRequired(activity: Activity, lifecycle: Lifecycle, screen: String) {
        if (MySharedPreferences.isMobileVerified() || MySharedPreferences.isMobileVerificationRequired() != true) return
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            EventBus.getDefault().post(EventTriggerMobileVerification(screen))
        }
    }
}
