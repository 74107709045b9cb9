/*
 * Shows a tip bubble above an anchor view, with its texts and colours read from the remote config
 * manager and a triangle pointing at the anchor's centre. A call to show binds the content,
 * configures the single reused PopupWindow, sets arrow and content margins, measures the laid-out
 * height and then posts the actual display 800 ms later on the handler. Any touch on the popup
 * dismisses it through dismissPopup, which also stamps lastDismissTime; the cross icon closes the
 * same window directly. buildEventName reads wasShown and that timestamp to label event names, so
 * it has to run after the show and dismiss it describes.
 */
package app.dashboard

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.prefs.MySharedPreferences

class DashboardTipsPopup(private val context: Context) {

    /**
     * Set on every dismissPopup call; buildEventName compares it with the current time to choose
     * between an 'op' and a 'cl' name.
     */
    private var lastDismissTime: Long = 0L
    /**
     * True after a successful showAtLocation; buildEventName clears it once it has built a
     * non-'close' name, so only the first such name after a show can get 'op'.
     */
    private var wasShown = false
    /**
     * One window for the lifetime of this object; setupPopup reapplies its content and settings on
     * every show.
     */
    private val popupWindow = PopupWindow(context)

    private val remoteConfig = RemoteConfigManager.getInstance()
    private val screenWidth = Common.getScreenWidth(context)
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, which
     * must therefore have one, normally the main thread; the delayed show runs there.
     */
    private val handler = Handler()

    // Popup Layout
    private val layout: ConstraintLayout =
        LayoutInflater
            .from(context)
            .inflate(R.layout.dashboard_tips_popup, null) as ConstraintLayout
    /**
     * The root is inflated with a null parent, so its own layout_ attributes are ignored; margins
     * are set on this child and on the triangle, whose params belong to the root.
     */
    private val contentLayout: ConstraintLayout = layout.findViewById(R.id.content_cl)

    private val crossIcon: ImageView = layout.findViewById(com.dornerio.tbapp.login.R.id.cross_iv)
    private val bottomTriangle: ImageView = layout.findViewById(R.id.bottom_triangle_iv)
    // Text
    private val titleText: TextView = layout.findViewById(com.dornerio.tbapp.login.R.id.title_tv)
    private val subtitleText: TextView = layout.findViewById(R.id.subtitle_tv)

    //----------------------------------------------------------------------------------------------
    // region Core Methods
    //----------------------------------------------------------------------------------------------

    fun cancelPending() {
        // Drops every pending callback on this handler, so a show still waiting out its 800 ms
        // delay never fires.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The order matters: texts and margins are applied before measurePopupHeight, so the measured
     * height reflects the bound content.
     */
    fun show(anchorView: View) {
        bindContent()
        setupPopup()
        scheduleShow(anchorView)
    }

    /**
     * Installed as the touch interceptor; returning false leaves the touch unconsumed, so the
     * popup still receives it after dismiss has been called.
     */
    fun dismissPopup(): Boolean {
        popupWindow.dismiss()
        lastDismissTime = System.currentTimeMillis()
        return false
    }

    // endregion

    //----------------------------------------------------------------------------------------------
    // region binding Methods
    //----------------------------------------------------------------------------------------------

    private fun bindContent() {
        // Texts
        titleText.text = remoteConfig.popupTitle
        subtitleText.text = remoteConfig.popupSubtitle

        // Colors
        contentLayout.background.setColorFilter(Color.parseColor(remoteConfig.popupColor), PorterDuff.Mode.SRC)
        // SRC_IN recolours the triangle and cross icon while keeping their own alpha.
        // Color.parseColor throws IllegalArgumentException for a string that is not a valid
        // colour, and nothing here catches it.
        bottomTriangle.setColorFilter(Color.parseColor(remoteConfig.popupColor), PorterDuff.Mode.SRC_IN)
        titleText.setTextColor(Color.parseColor(remoteConfig.textColor))
        subtitleText.setTextColor(Color.parseColor(remoteConfig.textColor))
        crossIcon.setColorFilter(Color.parseColor(remoteConfig.textColor), PorterDuff.Mode.SRC_IN)
        // Set again on each show, replacing the previous listener rather than adding another.
        crossIcon.setOnClickListener { onCloseClicked(it) }
    }

    private fun setupPopup() {
        popupWindow.contentView = layout
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.animationStyle = R.style.ScaleInOutTransition
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        // Every touch event delivered to the popup, including one on the cross icon, passes
        // through dismissPopup first.
        popupWindow.setTouchInterceptor { _, _ -> dismissPopup() }
    }

    // endregion

    //----------------------------------------------------------------------------------------------
    // region scheduling & show Methods
    //----------------------------------------------------------------------------------------------

    private fun scheduleShow(anchor: View) {
        // If the anchor cannot be located on screen, nothing is scheduled and the popup stays
        // hidden.
        val anchorRect = getAnchorRect(anchor) ?: return
        var popupY = anchorRect.top
        // Anchor's screen left plus half its width, less 10 dp: left 100, width 200 and 10 dp
        // converting to 30 px give 170.
        val arrowX = computeArrowX(anchorRect.left, anchor)
        // Margins are set before measuring because the horizontal margins narrow the content,
        // which can wrap the texts and change the measured height.
        setArrowMargin(arrowX)
        setContentMargin(arrowX)
        val popupHeight = measurePopupHeight(anchor)
        // Example: anchor top 1200 px, measured height 330 px and 10 dp as 30 px give 1200 - (330
        // - 30) = 900, so the popup's bottom overlaps the anchor's top by 10 dp.
        popupY -= popupHeight
        // popupY is captured now, so if the anchor moves during the delay the popup still appears
        // at the old position.
        handler.postDelayed({ showOnAnchor(anchor, popupY) }, 800)
    }

    private fun showOnAnchor(anchor: View, popupY: Int) {
        if (anchor.context == null) return
        // Any exception from showAtLocation is swallowed, and then the first-time preference and
        // wasShown are left unchanged.
        try {
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, popupY)
            MySharedPreferences.setFirstTimePopup(false)
            setWasShown(true)
        } catch (e: Exception) {
        }
    }

    // endregion

    //----------------------------------------------------------------------------------------------
    // region Compute Methods
    //----------------------------------------------------------------------------------------------

    private fun computeArrowX(anchorX: Int, anchor: View): Int =
        (
            anchorX +
                anchor.width / 2 -
                Common.dpToPx(context, 10.0f)
        )

    /**
     * The first test reduces to arrowX > center and the second to arrowX >= center - 2 *
     * marginStart. With screenWidth 1080, contentWidth 900 and marginStart 30, marginEnd is 180,
     * so arrowX 600 gives 150 (right), 500 gives 90 (centred) and 170 gives 30 (left).
     */
    private fun computeContentMargin(arrowX: Int, contentWidth: Int): Int {
        val center = screenWidth / 2
        val marginStart = Common.dpToPx(context, 10.0f)
        val marginEnd = screenWidth - contentWidth
        return when {
            (arrowX + marginStart) > center + marginStart -> marginEnd - marginStart
            (arrowX + marginStart) >= center - marginStart -> marginEnd / 2
            else -> marginStart
        }
    }

    /**
     * Width is capped at the screen and height left unbounded, so measuredHeight is the full
     * height the content asks for; 10 dp is then taken off.
     */
    private fun measurePopupHeight(anchor: View): Int {
        // Measure the popup within the screen width to get its height.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        layout.measure(widthSpec, heightSpec)
        val popupHeight = layout.measuredHeight

        return (popupHeight - Common.dpToPx(context, 10.0f))
    }

    /**
     * Returns the anchor's bounds in screen coordinates, or null for a null anchor or when
     * getLocationOnScreen throws a NullPointerException.
     */
    private fun getAnchorRect(anchor: View?): Rect? {
        if (anchor == null) return null

        val location = IntArray(2)

        try {
            anchor.getLocationOnScreen(location)
        } catch (e: NullPointerException) {
            return null
        }
        val rect = Rect()
        val left = location[0]
        val top = location[1]

        rect.left = left
        rect.top = top
        rect.right = rect.left + anchor.width
        rect.bottom = rect.top + anchor.height

        return rect
    }

    private fun setArrowMargin(arrowX: Int) {
        val params = bottomTriangle.layoutParams as ConstraintLayout.LayoutParams
        // Only the start margin is set, moving the triangle to the arrow x derived from the
        // anchor.
        params.setMargins(arrowX, 0, 0, 0)
        bottomTriangle.layoutParams = params
    }

    private fun setContentMargin(arrowX: Int) {
        val params = contentLayout.layoutParams as ConstraintLayout.LayoutParams
        val endMargin = Common.dpToPx(context, 15.0f)
        // This is the declared layout-param width, not a measured one; for MATCH_PARENT or
        // WRAP_CONTENT it is a negative constant, which makes marginEnd larger than screenWidth.
        val childWidth = contentLayout.layoutParams.width
        val startMargin = computeContentMargin(arrowX, childWidth)
        params.setMargins(startMargin, 0, endMargin, 0)
        contentLayout.layoutParams = params
    }
    // endregion

    //----------------------------------------------------------------------------------------------
    // region Events
    //----------------------------------------------------------------------------------------------

    private fun onCloseClicked(view: View) {
        // Closes without going through dismissPopup, so this path does not update lastDismissTime
        // itself.
        popupWindow.dismiss()
    }
    // endregion

    //----------------------------------------------------------------------------------------------
    // region Event Name getter
    //----------------------------------------------------------------------------------------------

    /**
     * p-op-clickedType-popUpType[-popUpExtra] or p-cl-clickedType-popUpType[-popUpExtra],
     * or just clickedType when the extra is "close".
     */
    fun buildEventName(clickedType: String): String {
        // For the 'close' extra the name is clickedType alone and wasShown keeps its value.
        if (getPopUpExtra() == "close") return clickedType

        var eventName = "p-"

        val currentTime = System.currentTimeMillis()
        // 'op' needs a prior show and a dismiss under 300 ms ago: dismissed at 1000 ms and called
        // at 1200 ms gives 200 < 300, so 'p-op-'; called at 1400 ms it becomes 'p-cl-'.
        eventName = if (wasShown && currentTime - lastDismissTime < 300L) {
            "${eventName}op-"
        } else {
            "${eventName}cl-"
        }

        val clicked = clickedType
        eventName += clicked
        eventName += "-${getPopUpType()}"
        // Example: clickedType 'tap', type 'promo' and extra 'x' build 'p-cl-tap-promo-x' outside
        // the window; an empty extra adds no suffix.
        if (!TextUtils.isEmpty(getPopUpExtra())) eventName += "-${getPopUpExtra()}"
        // Cleared so later names get 'cl' until setWasShown(true) runs after another show.
        wasShown = false
        return eventName
    }

    // endregion

    //----------------------------------------------------------------------------------------------
    // region GETTER & SETTER
    //----------------------------------------------------------------------------------------------

    fun getPopUpExtra(): String = remoteConfig.popupExtra

    /**
     * Keeps the last non-null type read from remote config, so a later null read still returns the
     * previous value; before any non-null read it is 'none'.
     */
    private var popupType: String = "none"
    fun getPopUpType(): String {
        if (remoteConfig.popupType != null) popupType = remoteConfig.popupType
        return popupType
    }

    /**
     * Public, so code outside this class can set the flag as well; showOnAnchor sets it after a
     * successful display.
     */
    fun setWasShown(b: Boolean) {
        wasShown = b
    }
    // endregion
}
