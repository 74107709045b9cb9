/*
 * Process-wide holder of the locale manager and of channels carrying language changes, channel
 * selections and logout requests. Senders launch a coroutine on the IO dispatcher; these channels
 * use the default rendezvous capacity, so each send waits there until a receiver takes the value.
 */
package com.dornerio.tbapp.base

import android.app.Application
import android.content.Context
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

object BaseUiModule {

    val languageChangeChannel = Channel<Any>()
    val selectChannelDataChannel = Channel<Pair<Any?, Any>>()
    /**
     * Must be assigned before any BaseFragment view is created.
     */
    lateinit var localeManager : LocaleManager
    fun sendSelectChannelData(selectChannelData: Pair<Any?, Any>){
        CoroutineScope(Dispatchers.IO).launch {
            selectChannelDataChannel.send(selectChannelData)
        }
    }

    val logoutChannel = Channel<Any>()

    fun initialize(application: Application){
        // Preferences are initialized here, before anything reads them.
        MySharedPreferences.init(application)
        setApplication(application)
    }
    fun setApplication(application: Application){}
    fun logout(context: Context){
        CoroutineScope(Dispatchers.IO).launch {
            logoutChannel.send(context)
        }
    }
}
