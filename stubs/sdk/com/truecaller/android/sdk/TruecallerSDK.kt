package com.truecaller.android.sdk

/**
 * Stands in for the Truecaller SDK's TruecallerSDK (one-tap sign-in with the phone's Truecaller
 * profile), which no registry serves. Never initialised here, so there is no session to clear.
 */
object TruecallerSDK {
    @JvmStatic
    fun clear() {}
}
