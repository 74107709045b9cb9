/*
 * Starts a confetti burst centred on the layer's visible view. It sets the particle colours,
 * directions, speeds, fade, shapes and sizes, then registers the system with its particle view and
 * keeps it on the layer.
 */
package app.peltedor.ui

import android.graphics.Rect
import com.fentavio.peltedor.R
import com.fentavio.peltedor.storylypresenter.storylylayer.ConfettiLayerView

internal class KonfettiRunnable(
    private val layer: ConfettiLayerView,
) : Runnable {

    override fun run() {
        val outLocation = Rect()

        layer.view.getGlobalVisibleRect(outLocation)
        // Gives the centre of the visible rect; for example, left 100 and width 200 give cx 200,
        // and integer division drops the odd half pixel.
        val cx = outLocation.left + outLocation.width() / 2
        val cy = outLocation.top + outLocation.height() / 2

        val particleSystem = b6.c_2(layer.particleView)

        particleSystem.c = layer.resources.getIntArray(R.array.defaultKonfettiColors).toList().toIntArray()

        // Emission direction range, in radians
        particleSystem.b.a = Math.toRadians(0.0)
        // 0 to 359 degrees covers nearly the full circle, about 0 to 6.27 radians.
        particleSystem.b.b = Math.toRadians(359.0)

        // Speed range, clamped to be non-negative
        val velocity = particleSystem.b
        val minSpeed = 4f
        velocity.c = if (minSpeed < 0) 0f else minSpeed
        val maxSpeed = 7f
        velocity.d = if (maxSpeed < 0) 0f else maxSpeed

        // Fade out, time to live in milliseconds
        val config = particleSystem.e
        config.a = true
        config.b = 2000L

        particleSystem.d = arrayOf(e6.b_2.b_3.a, e6.b_2.a_2.b).filterIsInstance<e6.b_2>().toTypedArray()
        val sizes = arrayOf(e6.c_2(10, 5f), e6.c_2(12, 6f)).filterIsInstance<e6.c_2>().toTypedArray()

        val location = particleSystem.a
        location.a = cx
        location.b = cy

        val emitter = c6.a_2()
        emitter.b = 120
        emitter.c = false
        // All the fields set above are handed over together here, so each setting must be in place
        // before this call.
        particleSystem.f = c6.c_2(
            location,
            particleSystem.b,
            sizes,
            particleSystem.d,
            particleSystem.c,
            particleSystem.e,
            emitter,
        )

        // Register the system with its view and notify the listener
        val particleView = particleSystem.g
        particleView.a.add(particleSystem)
        // Skipped when no listener is set; the count passed includes the system just added.
        particleView.c?.b(particleView, particleSystem, particleView.a.size)
        particleView.invalidate()

        // Stored on the layer so the system can still be reached after this runnable returns.
        layer.particleBuilder = particleSystem
    }
}
