package tooltip

import android.view.View
import com.skydoves.balloon.Balloon

/** Shows the balloon below this view, once the view is laid out. */
fun View.showBalloon(balloon: Balloon) {
    post { balloon.showAlignBottom(this) }
}
