/*
 * Keeps one process-wide text-to-speech engine and uses it to write text to audio files.
 * initialize creates the engine once and reports its readiness to the attached loader. synthesize
 * registers a callback under the file name as the utterance id, and the engine's progress listener
 * resolves that callback through finish. stop drops every waiting callback; shutdown also frees
 * the engine, so a later initialize builds a new one.
 */
package com.dornerio.tbapp.ca_module.customViews

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import zaldazo.Loader
import java.io.File
import java.util.Locale

/**
 * The text-to-speech engine that turns news cards into audio files. The attached loader hears when
 * the engine starts and stops.
 */
object TextToSpeechHandler {

    private var tts: TextToSpeech? = null
    private var ready = false
    private var loader: Loader? = null
    /**
     * Holds the callbacks waiting for a synthesis to end, keyed by utterance id. Every read and
     * write of the map happens under its lock.
     */
    private val pending = HashMap<String, (Boolean) -> Unit>()

    fun attach(context: Context, loader: Loader) {
        this.loader = loader
    }

    fun initialize(context: Context, loader: Loader, showLoading: Boolean) {
        attach(context, loader)
        // A second call only swaps the loader. Loading is shown only when the engine is first
        // created, and the init result goes to whichever loader is attached at that moment.
        if (tts != null) return
        if (showLoading) loader.startLoading()
        tts = TextToSpeech(context.applicationContext) { status ->
            ready = status == TextToSpeech.SUCCESS
            this.loader?.endLoading(ready)
        }.apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {}
                override fun onDone(utteranceId: String) = finish(utteranceId, true)
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String) = finish(utteranceId, false)
            })
        }
    }

    private fun finish(utteranceId: String, ok: Boolean) {
        // The callback is removed under the lock but run outside it. An id that was already
        // removed, for example by stop, invokes nothing.
        synchronized(pending) { pending.remove(utteranceId) }?.invoke(ok)
    }

    /** Writes [text] spoken in [lang] ("hn" is Hindi, else English) to [file]; [done] tells whether it worked. */
    @JvmStatic
    fun synthesize(text: String, lang: String?, file: File, done: (Boolean) -> Unit) {
        val engine = tts
        // A request fails at once when there is no engine or the engine has not reported a
        // successful init.
        if (engine == null || !ready) {
            done(false)
            return
        }
        engine.language = if (lang == "hn") Locale("hi", "IN") else Locale("en", "IN")
        // The file name is the utterance id, so a second request for the same file before the
        // first ends replaces the first callback.
        val id = file.name
        synchronized(pending) { pending[id] = done }
        if (engine.synthesizeToFile(text, Bundle(), file, id) != TextToSpeech.SUCCESS) finish(id, false)
    }

    @JvmStatic
    fun stop() {
        tts?.stop()
        synchronized(pending) { pending.clear() }
    }

    fun shutdown() {
        stop()
        tts?.shutdown()
        tts = null
        // Clearing ready makes synthesize fail until a new initialize succeeds. The loader is told
        // that loading ended without success.
        ready = false
        loader?.endLoading(false)
    }
}
