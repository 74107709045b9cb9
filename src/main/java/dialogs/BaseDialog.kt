package dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window

/** A dialog showing one layout; style 1 has no title bar. */
class BaseDialog(context: Context, style: Int, layoutId: Int) : Dialog(context) {
    init {
        if (style == 1) requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
    }

    /** Width as a share of the screen's width; a height share of 1 or more fills the screen, less wraps the content. */
    fun setWindowSize(widthShare: Float, heightShare: Float) {
        val metrics = context.resources.displayMetrics
        window?.setLayout(
            (metrics.widthPixels * widthShare).toInt(),
            if (heightShare >= 1f) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
