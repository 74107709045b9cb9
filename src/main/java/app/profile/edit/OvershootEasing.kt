/*
 * Compose easing that maps each fraction through an Android OvershootInterpolator with tension 4.
 */
package app.profile.edit

import android.view.animation.OvershootInterpolator
import androidx.compose.animation.core.Easing

internal object OvershootEasing : Easing {
    override fun transform(fraction: Float): Float = OvershootInterpolator(4f).getInterpolation(fraction)
}
