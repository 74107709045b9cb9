package tooltip

import android.view.View
import com.skydoves.balloon.Balloon

/** Shows a tooltip balloon below an anchor view, shifted by the given offsets (px). */
object BalloonPositioner {
    fun showAt(anchor: View, balloon: Balloon, xOff: Int, yOff: Int) {
        anchor.post { balloon.showAlignBottom(anchor, xOff, yOff) }
    }
}
