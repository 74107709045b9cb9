/*
 * Base fragment that, once its view exists, applies the stored language to the context resources,
 * builds a session view model and observes its results, and asks that model to refresh the session
 * on every resume. A successful result stores the new session token unless the token has been
 * marked "-1". A failed result that asks for logout marks the token "-1", sets the relogin flag
 * and posts a logout request through BaseUiModule. Subclasses override the empty loading hooks:
 * setResponseData stores data and hides loading, while onShowLoading shows it only while nothing
 * is stored. postErrorEvent queues error reports for upload when remote config allows it.
 */
package com.dornerio.tbapp.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.chuckerteam.chucker.api.ChuckerCollector
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.ErrorStateEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.models.session.SessionResponse
import com.dornerio.tbapp.models.utils.SerializeDeserializeUtil
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.BaseSessionRepository
import com.dornerio.tbapp.resource_module.R
import java.util.Locale

open class BaseFragment() : Fragment() {

    /**
     * Set by initViewModel during onViewCreated; the safe calls mean fetchSession in onResume and
     * the observer setup do nothing while it is still null.
     */
    internal var baseSessionViewModel: BaseSessionViewModel? = null

    /**
     * Stays null until a subclass passes data in; checkResponseIsStoredOrNot uses null to decide
     * that a loader is still needed.
     */
    open var responseDataToStore: Any? = null

    open fun setResponseData(data: Any?) {
        responseDataToStore = data
        hideCommonLoading()
    }

    protected open fun showCommonLoading() {
        //No Implementation required
    }

    private fun checkResponseIsStoredOrNot() {
        if (responseDataToStore == null) {
            showCommonLoading()
        }
    }

    protected open fun hideCommonLoading() {
        //No Implementation required
    }

    private fun getSessionInfo() {
        // Bound to viewLifecycleOwner so the observer goes away with the view; anything that is
        // not a SessionResponse, such as the Throwable the view model posts on failure, is
        // ignored.
        baseSessionViewModel?.sessionLiveData?.observe(
            viewLifecycleOwner
        ) { response ->
            when (response) {
                is SessionResponse -> onSessionResponse(response)
            }
        }
    }

    private fun init() {
        // Order matters: getSessionInfo reads baseSessionViewModel, which initViewModel must
        // assign first.
        initLanguageChange()
        initViewModel()
        getSessionInfo()
    }

    private fun initLanguageChange() {
        // localeManager is lateinit in BaseUiModule, so it must be assigned before any fragment
        // view is created or this line throws; the locale is written into the resources'
        // configuration so later string lookups use that language.
        val myLocale = Locale(BaseUiModule.localeManager.getLanguageCode())
        val res: Resources = context?.resources!!
        val config: Configuration = res.configuration
        config.setLocale(myLocale)
        context?.resources!!.updateConfiguration(config, context?.resources!!.displayMetrics)
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same model instance survives configuration changes; the
        // factory hands it the repository singleton.
        baseSessionViewModel = ViewModelProviders.of(this, BaseSessionViewModelFactory(
            BaseSessionRepository.getInstance()
        ))[BaseSessionViewModel::class.java]
    }

    private fun onSessionExpired() {
        MySharedPreferences.getSessionToken()
        // "-1" marks the session as ended: setSessionToken and BaseSessionViewModel.fetchSession
        // both check for it, so no further token updates or session fetches happen while it is
        // stored.
        MySharedPreferences.setSessionToken("-1")
        MySharedPreferences.getSessionToken()
        startForgotActivity()
    }

    private fun onSessionResponse(response: SessionResponse) {
        // A failed response without shouldLogout changes nothing.
        if (response.success) {
            setSessionToken(response)
        } else if (!response.success && response.data.shouldLogout) {
            onSessionExpired()
        }
    }

    private fun setSessionToken(response: SessionResponse) {
        val activeSessionToken = response.data.activeSessionToken
        // Once expiry has written "-1", a later successful response cannot overwrite it here.
        if (MySharedPreferences.getSessionToken() != "-1") {
            MySharedPreferences.setSessionToken(activeSessionToken)
        }
    }

    private fun startForgotActivity() {
        MySharedPreferences.setRelogin(true)
        // Only sends the context to logoutChannel; whatever collects that channel carries out the
        // logout.
        BaseUiModule.logout(requireContext())
    }

    open var TAG = this::class.java.simpleName
    var isLandScape = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //Detect Landscape Mode
        isLandScape = this.resources.getBoolean(R.bool.isLandscape)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        baseSessionViewModel?.fetchSession()
    }

    open fun onShowLoading() {
        checkResponseIsStoredOrNot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here and on each configuration change, so the flag follows whichever resources are
        // current.
        isLandScape = this.resources.getBoolean(R.bool.isLandscape)
        init()
    }

    fun postErrorEvent(errorStateEventAttributes: ErrorStateEventAttributes, throwable: Throwable,) {
        // When remote config says no, nothing is queued, logged or sent to Chucker.
        val shouldPostErrorEvent = RemoteConfigManager.getInstance().shouldPostErrorEvents()
        if (shouldPostErrorEvent) {
            try {
                val data = SerializeDeserializeUtil.serializeToJson(errorStateEventAttributes)
                // WorkManager runs PostErrorEventWorker only once a network is connected; the
                // attributes travel as JSON under the "data" key, which the worker has to read
                // with the same key.
                val constraints: Constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val workData = Data.Builder()
                    .putString("data", data)
                    .build()

                val uploadWorkRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(PostErrorEventWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(workData)
                    .build()
                WorkManager.getInstance(requireContext())
                    .enqueue(uploadWorkRequest)
            } catch (e: Exception) {
                // If serializing or enqueueing throws, the event is logged straight through
                // Analytics instead of being queued.
                Analytics.logEvent(ErrorStateEvent(errorStateEventAttributes), requireContext())
                Log.e("Base Fragment : ", "work manager exception occured")
            }
            // The email is checked for null before contains is called on it; only emails
            // containing one fixed domain also get the error recorded in Chucker.
            if (MySharedPreferences.getEmail() != null) {
                if (MySharedPreferences.getEmail().contains("@company.example")) {
                    ChuckerCollector(requireContext(), true)
                        .onError(errorStateEventAttributes.fileLineNo, throwable)
                }
            }
        }
    }
}
