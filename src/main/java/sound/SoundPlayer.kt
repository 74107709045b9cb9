/*
 * Holds one SoundPool and a map from raw resource id to pool sound id. Calls must go in this
 * order: start, then load, then play, and release last.
 */
package sound

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/** Plays short raw sounds (right / wrong answer) through a [SoundPool] of [maxStreams] streams. */
class SoundPlayer(private val context: Context?, private val maxStreams: Int) {

    private var pool: SoundPool? = null
    private val soundIds = HashMap<Int, Int>()

    fun start() {
        val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()
        pool = SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(attributes).build()
    }

    fun load(resId: Int) {
        val ctx = context ?: return
        // Before start, or after release, the pool is null and the load is dropped.
        pool?.let { soundIds[resId] = it.load(ctx, resId, 1) }
    }

    fun play(resId: Int) {
        // A resource that was never loaded plays nothing.
        val id = soundIds[resId] ?: return
        pool?.play(id, 1f, 1f, 1, 0, 1f)
    }

    fun release() {
        pool?.release()
        pool = null
        soundIds.clear()
    }
}
