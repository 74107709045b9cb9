package tooltip

import android.view.View
import com.skydoves.balloon.Balloon

/** Shows a tooltip under its anchor once the anchor is laid out. */
object TooltipHelper {
    fun showTooltip(anchor: View, balloon: Balloon) {
        anchor.post { if (anchor.isAttachedToWindow) balloon.showAlignBottom(anchor) }
    }
}
