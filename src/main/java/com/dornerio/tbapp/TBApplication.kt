package com.dornerio.tbapp

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.attempt.AppContextHolder
import app.deeplink.ModuleChannelRouter
import app.deeplink.DeepLinkChannelCollector
import app.deeplink.DoubtChannelCollector
import app.deeplink.LoginChannelCollector
import app.deeplink.MasterclassChannelCollector
import app.deeplink.OnboardingChannelCollector
import app.deeplink.PaymentChannelCollector
import app.deeplink.ReferralChannelCollector
import app.deeplink.StudyChannelCollector
import app.deeplink.TestChannelCollector
import app.deeplink.UtilsChannelCollector
import app.deeplink.pushSavedModuleChannelTaskData
import app.deeplink.pushSelectModuleDataToConsumer
import app.login.LoginModule
import app.masterclass.MasterclassModule
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.payment.PaymentModule
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.base.LocaleManager
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.selectLanguage.models.Language
import com.google.firebase.FirebaseApp
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import video.player.ApplicationHolder

/**
 * The app's Application: the code reaches it through [getInstance]; it holds the app language
 * that every request carries and applies the chosen locale.
 */
class TBApplication : Application() {

    /** Set when the user turns the rating prompt off; checked before a prompt is shown. */
    var promptDisabled = false

    fun isPromptDisabled(): Boolean = promptDisabled

    override fun onCreate() {
        super.onCreate()
        instance = this
        BaseUiModule.initialize(this)
        BaseUiModule.localeManager = LocaleManager.getInstance()
        // A returning user's saved language: every request carries its code again, however the app is opened.
        if (Common.isLanguageSelected()) {
            appLanguage = Language(MySharedPreferences.getLanguage(), MySharedPreferences.getPrefLanguage())
        }
        PaymentModule.application = this
        MasterclassModule.initialize(this)
        ApplicationHolder.init(this)
        // From here on it knows the resumed activity that context-less repositories ask for.
        AppContextHolder.application
        // The default Firebase app, from the google_app_id / gcm_defaultSenderId values: remote config reads it.
        FirebaseApp.initializeApp(this)
        AnalyticsInitializer.initialize(this)
        LoginModule.init(this)
        // Sign-in sends the context and student on LoginModule's channel: home or onboarding next.
        CoroutineScope(Dispatchers.Main).launch { LoginChannelCollector()() }
        // Screens that finish onboarding send their context on OnboardingModule's channel.
        CoroutineScope(Dispatchers.Main).launch { OnboardingChannelCollector()() }
        // Screens that route to a home page send their context on these buses.
        CoroutineScope(Dispatchers.Main).launch { ReferralChannelCollector()() }
        CoroutineScope(Dispatchers.Main).launch { DoubtChannelCollector()() }
        // Links to a test or a doubt arrive on DeeplinkModule's channel.
        CoroutineScope(Dispatchers.Main).launch { DeepLinkChannelCollector()() }
        // Masterclass lessons, saved items and study-tab cards send their screen on these channels.
        CoroutineScope(Dispatchers.Main).launch { MasterclassChannelCollector()() }
        CoroutineScope(Dispatchers.Main).launch { pushSavedModuleChannelTaskData() }
        CoroutineScope(Dispatchers.Main).launch { StudyChannelCollector().collect() }
        // Test, quiz and test-promotion screens send their next screen on TestModuleChannel.
        CoroutineScope(Dispatchers.Main).launch { TestChannelCollector().collect() }
        // Payment screens send receipts, course pages and pass sheets on PaymentModule's channel.
        CoroutineScope(Dispatchers.Main).launch { PaymentChannelCollector()() }
        // A downloaded PDF is sent on UtilsModuleChannel to open in the viewer.
        CoroutineScope(Dispatchers.Main).launch { UtilsChannelCollector().collect() }
        // Course screens send the module screen to open on the select module channel.
        CoroutineScope(Dispatchers.Main).launch { pushSelectModuleDataToConsumer() }
        // Module screens (ActivityNavigator), doubt screens (DoubtRouter), banner links and current affairs.
        ModuleChannelRouter.launchModuleRouting()
        ModuleChannelRouter.launchDoubtRouting()
        ModuleChannelRouter.launchUiDeeplinks()
        ModuleChannelRouter.launchCaModules()
        // A screen sent on ContextEventBus opens home at its referral page.
        ModuleChannelRouter.launchReferralChannel()
    }

    companion object {
        private lateinit var instance: TBApplication

        @JvmStatic
        fun getInstance(): TBApplication = instance

        /** The language whose code network/ApiHeaderInterceptor adds to every request. */
        @JvmStatic
        var appLanguage: Language? = null

        private var localeSet = false

        @JvmStatic
        fun isLocaleSet(): Boolean = localeSet

        /** The preferred-language name ("English", "Hindi") that fits the device's language. */
        @JvmStatic
        fun getDefaultLanguage(): String =
            if (Locale.getDefault().language == "hi") "Hindi" else "English"

        @JvmStatic
        fun getDefaultCountry(): String = Locale.getDefault().country

        /** Applies the app language (Hindi's code is "hn" in the app, "hi" on the device). */
        @JvmStatic
        fun setLocale(context: Context, country: String) {
            val locale = Locale(if (appLanguage?.code == "hn") "hi" else "en", country)
            Locale.setDefault(locale)
            val config = Configuration(context.resources.configuration)
            config.setLocale(locale)
            @Suppress("DEPRECATION")
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
            localeSet = true
        }
    }
}
