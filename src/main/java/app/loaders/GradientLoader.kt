/*
 * Draws a shimmer placeholder. An infinite transition moves a float from 0 to 1000 every 1200ms,
 * and that value places the ends of a horizontal gradient painted behind the clipped content. The
 * band therefore slides from left to right, then jumps back and restarts.
 */
package app.loaders

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A loading placeholder: [content]'s skeleton under a light band that sweeps across it. */
@Composable
fun GradientLoader(modifier: Modifier = Modifier, cornerRadius: Dp = 8.dp, content: @Composable () -> Unit) {
    val sweep = rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart)
    )
    // The band spans 300px and ends at the animated x. At a sweep of 600 it runs from x=300 to
    // x=600, fainter in its middle (alpha 0.2) than at its ends (0.6).
    val band = Brush.linearGradient(
        colors = listOf(Color.LightGray.copy(alpha = 0.6f), Color.LightGray.copy(alpha = 0.2f), Color.LightGray.copy(alpha = 0.6f)),
        start = Offset(sweep.value - 300f, 0f),
        end = Offset(sweep.value, 0f)
    )
    Box(modifier = modifier.clip(RoundedCornerShape(cornerRadius)).background(band)) { content() }
}
