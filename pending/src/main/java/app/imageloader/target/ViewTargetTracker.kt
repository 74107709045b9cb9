/*
 * Tracks one view's current image request. startRequest records the job and returns an id, keeping
 * the previous id only while a restart is pending on the main thread. setDelegate disposes the old
 * delegate and stores the new one. It also cancels lastJob, unless a restart is pending, in which
 * case it only clears that flag. Detaching from the window disposes the delegate, and a later
 * attach restarts it. Only the first attach after setDelegate is skipped, and only if no detach
 * came in between.
 */
package app.imageloader.target

import android.graphics.Bitmap
import android.view.View
import app.imageloader.request.ImageResult
import app.imageloader.util.Utils
import coil.memory.ViewTargetRequestDelegate
import kotlinx.coroutines.Job
import java.util.UUID

class ViewTargetTracker : View.OnAttachStateChangeListener
{

    private val bitmapCache = androidx.collection.SimpleArrayMap<Any, Bitmap>()
    private var delegate: ViewTargetRequestDelegate? = null
    @Volatile private var requestId: UUID? = null
    @Volatile private var job: Job? = null
    @Volatile private var lastJob: Job? = null
    private var restartPending = false
    private var skipFirstAttach = true

    fun startRequest(job: Job): UUID {
        val requestId = newRequestId()
        this.requestId = requestId
        this.job = job
        return requestId
    }

    // Returns the bitmap that was stored under the tag before this call, or null if none was. A
    // null bitmap removes the tag's entry instead of storing anything.
    fun replaceBitmap(tag: Any, bitmap: Bitmap?): Bitmap?{
        return if (bitmap != null){
            bitmapCache.put(tag, bitmap)
        }else{
            bitmapCache.remove(tag)
        }
    }

    fun setDelegate(delegate: ViewTargetRequestDelegate?){

        if (restartPending){
            restartPending = false
        }else{
            this.lastJob?.cancel()
            this.lastJob = null
        }
        this.delegate?.dispose()
        this.delegate = delegate
        skipFirstAttach = true
    }

    override fun onViewAttachedToWindow(v: View) {
        if (skipFirstAttach) {
            skipFirstAttach = false
        } else if (delegate != null) {
            restartPending = true
            delegate!!.restart()
        }
    }

    // Clearing the flag here means the next attach restarts the delegate, even if no attach has
    // happened since setDelegate.
    override fun onViewDetachedFromWindow(v: View) {
        skipFirstAttach = false
        delegate?.dispose()
    }

    fun onLoadFinished(result: ImageResult.Info){

    }

    // A restarted request keeps its id when it is restarted on the main thread.
    private fun newRequestId(): UUID {
        val requestId = requestId
        return when{
            requestId != null&& restartPending&& Utils.isMainThread() ->{
                requestId
            }
            else-> UUID.randomUUID()
        }
    }

}
