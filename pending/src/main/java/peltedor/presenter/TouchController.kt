/*
 * Routes gestures from a TouchHandler into a set of callback lambdas. The handler is built with
 * five wrapper objects around actionHandler, so each gesture passes through a wrapper, then an
 * ActionHandler method, then one of the lambdas. The base ActionHandler pauses on long press,
 * resumes on touch up and turns swipes into swipe callbacks. TapActionHandler adds screen-half
 * taps for next and previous, and SeekActionHandler adds double-tap seeking. Callers set
 * screenSize, actionHandler and the callbacks their handler reaches, then assign peltedorGroupItem
 * to build touchListener.
 */
package peltedor.presenter

import com.fentavio.peltedor.data.PeltedorGroupItem
import peltedor.presenter.TouchHandler
import kotlin.properties.Delegates
import pendingintent.PendingIntentFlags

class TouchController {
    /**
     * Only the width is read, as the split point for taps. With width 1080 the split is at 540, so
     * a tap at x 300 is in the left half. With the default width of 0, a tap counts as left-half
     * only at a negative x.
     */
    var screenSize = Pair(0, 0)

    // The touch handler is rebuilt around the action handler when the group item changes
    internal var peltedorGroupItem: PeltedorGroupItem? by Delegates.observable(null) { _, _, _ ->
        touchListener = TouchHandler(
            OnClickRef(actionHandler),
            OnDoubleClickRef(actionHandler),
            OnSwipeRef(actionHandler),
            OnLongPressRef(actionHandler),
            OnTouchUpRef(actionHandler)
        )
    }

    /**
     * This is assigned only when peltedorGroupItem is set. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var touchListener: TouchHandler

    /**
     * This must be set before peltedorGroupItem is assigned, because the observer reads it to build
     * the handler.
     */
    lateinit var actionHandler: ActionHandler

    /**
     * Each callback is lateinit, so a gesture that reaches an unset one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onSwipeHorizontal: () -> Unit
    lateinit var onSwipeDownComplete: () -> Unit
    lateinit var onSwipeDownCancel: () -> Unit
    lateinit var onSwipeDownMove: (moveY: Float) -> Unit
    lateinit var onSwipeUp: (clickCoordinates: Pair<Float, Float>) -> Unit

    lateinit var onNextClick: (isUserTouch: Boolean) -> Unit
    lateinit var onPreviousClick: () -> Unit

    lateinit var onSeekBackward: () -> Unit
    lateinit var onSeekForward: () -> Unit

    lateinit var onToggleControls: () -> Unit

    lateinit var onPause: () -> Unit
    lateinit var onResume: () -> Unit

    lateinit var onUserTouchEnded: () -> Unit

    /**
     * Inner so its methods can reach the controller's callbacks and screenSize. Click and double
     * click do nothing here; subclasses give them meaning.
     */
    open inner class ActionHandler {
        open fun onClick(clickCoordinates: Pair<Float, Float>) {
        }

        open fun onDoubleClick(clickCoordinates: Pair<Float, Float>) {
        }

        open fun onLongPress() {
            onPause.invoke()
        }

        /**
         * The touch-ended callback fires before the resume.
         */
        open fun onTouchUp() {
            onUserTouchEnded.invoke()
            onResume.invoke()
        }

        fun onSwipe(
            action: TouchHandler.Action,
            initialTouchCoordinates: Pair<Float, Float>,
            currentTouchCoordinates: Pair<Float, Float>,
            moveY: Float
        ) {
            // Action ordinals: 2 and 3 are horizontal swipes, 4 is a swipe up, 5 a swipe down
            when (action.ordinal) {
                2, 3 -> onSwipeHorizontal.invoke()
                4 -> onSwipeUp.invoke(initialTouchCoordinates)
                5 -> {
                    // A NaN moveY decides the swipe: more than 350 of downward travel completes
                    // it, and less cancels it. From y 200, a current y of 600 (travel 400)
                    // completes and 500 (travel 300) cancels. Otherwise the move callback gets the
                    // travel recomputed from the coordinates, not moveY.
                    if (moveY.isNaN()) {
                        if (currentTouchCoordinates.second - initialTouchCoordinates.second > 350) {
                            onSwipeDownComplete.invoke()
                        } else {
                            onSwipeDownCancel.invoke()
                        }
                    } else {
                        onSwipeDownMove.invoke(currentTouchCoordinates.second - initialTouchCoordinates.second)
                    }
                }
            }
        }
    }

    inner class TapActionHandler : ActionHandler() {

        /**
         * In left-to-right layouts the left half calls next with true and the right half calls
         * previous. Right-to-left layouts swap them.
         */
        override fun onClick(clickCoordinates: Pair<Float, Float>) =
            when {
                clickCoordinates.first < screenSize.first / 2 -> {
                    if (PendingIntentFlags.isRtl()) {
                        onPreviousClick.invoke()
                    } else {
                        onNextClick.invoke(true)
                    }
                }
                else -> {
                    if (PendingIntentFlags.isRtl()) {
                        onNextClick.invoke(true)
                    } else {
                        onPreviousClick.invoke()
                    }
                }
            }

        /**
         * Both overrides run the base behavior first and then toggle controls.
         */
        override fun onLongPress() {
            super.onLongPress()
            onToggleControls.invoke()
        }

        override fun onTouchUp() {
            super.onTouchUp()
            onToggleControls.invoke()
        }

        /**
         * A double tap follows the same side rules as a single tap.
         */
        override fun onDoubleClick(clickCoordinates: Pair<Float, Float>) = onClick(clickCoordinates)

    }

    /**
     * A single tap toggles controls. For double taps in left-to-right layouts, the left half seeks
     * forward and the right half seeks backward. Right-to-left layouts swap them.
     */
    inner class SeekActionHandler : ActionHandler() {
        override fun onClick(clickCoordinates: Pair<Float, Float>) =
            onToggleControls.invoke()

        override fun onDoubleClick(clickCoordinates: Pair<Float, Float>) =
            when {
                clickCoordinates.first < screenSize.first / 2 -> {
                    if (PendingIntentFlags.isRtl()) {
                        onSeekBackward.invoke()
                    } else {
                        onSeekForward.invoke()
                    }
                }
                else -> {
                    if (PendingIntentFlags.isRtl()) {
                        onSeekForward.invoke()
                    } else {
                        onSeekBackward.invoke()
                    }
                }
            }

    }
}

/**
 * These wrappers keep the handler they were built with. A new actionHandler takes effect only once
 * peltedorGroupItem is set again.
 */
private class OnClickRef(
    private val handler: TouchController.ActionHandler
): (Pair<Float, Float>) -> Unit {

    override fun invoke(p1: Pair<Float, Float>) {
        handler.onClick(p1)
    }

}

private class OnDoubleClickRef(
    private val handler: TouchController.ActionHandler
): (Pair<Float, Float>) -> Unit {

    override fun invoke(p1: Pair<Float, Float>) {
        handler.onDoubleClick(p1)
    }

}

private class OnSwipeRef(
    private val handler: TouchController.ActionHandler
): (TouchHandler.Action, Pair<Float, Float>, Pair<Float, Float>, Float) -> Unit {

    override fun invoke(
        p1: TouchHandler.Action,
        p2: Pair<Float, Float>,
        p3: Pair<Float, Float>,
        p4: Float
    ) {
        // Arguments pass through in order: action, initial point, current point, moveY.
        handler.onSwipe(p1, p2, p3, p4)
    }

}

private class OnLongPressRef(
    private val handler: TouchController.ActionHandler
): () -> Unit {

    override fun invoke() {
        handler.onLongPress()
    }

}

private class OnTouchUpRef(
    private val handler: TouchController.ActionHandler
): () -> Unit {

    override fun invoke() {
        handler.onTouchUp()
    }

}
