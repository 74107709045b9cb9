package sa0

import android.widget.ImageView
import app.download.ModuleRows
import app.download.VideoDownloadClickListener
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** The download button of a lesson's video row: the icon of its download state, faded in when [animate]. */
class DownloadStateAnimator {

    fun setDownloadState(
        view: ImageView,
        item: ModuleItemViewType,
        state: Int,
        listener: VideoDownloadClickListener,
        animate: Boolean
    ) {
        ModuleRows.bindDownloadIcon(view, item, state, listener)
        if (animate) {
            view.alpha = 0f
            view.animate().alpha(1f).start()
        }
    }
}
