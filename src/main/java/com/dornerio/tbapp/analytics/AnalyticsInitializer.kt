/*
 * Sets up Branch, then the app's Analytics layer, and then Firebase Remote Config, but Remote
 * Config only when a sender id is configured. It keeps the application and the config instance so
 * later reads such as isIntercomEnabled can use them.
 */
package com.dornerio.tbapp.analytics

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.SenderIdProvider
import io.branch.referral.Branch

object AnalyticsInitializer {


    val tag: String = this::class.java.simpleName

    var initialized = false
    var ready = false

    lateinit var application: Application
    lateinit var remoteConfig: FirebaseRemoteConfig

    fun initialize(application: Application) {
        initBranch(application)
        Analytics.initialize(application)
        this.application = application
        val senderId = SenderIdProvider.getSenderId(application)
        // When the sender id is empty, remoteConfig stays uninitialized. isIntercomEnabled checks
        // isInitialized first, so it then returns false instead of throwing.
        if (senderId.isNotEmpty()) {
            // only initialize if senderId is not empty
            remoteConfig = FirebaseRemoteConfig.getInstance()
        }
    }

    /** Intercom's chat launcher shows only where the remote config turns it on. */
    fun isIntercomEnabled(): Boolean = ::remoteConfig.isInitialized && remoteConfig.getBoolean("intercom_enabled")

    fun initBranch(application: Application) {
        Branch.getAutoInstance(application)
        Branch.expectDelayedSessionInitialization(false)
    }

}
