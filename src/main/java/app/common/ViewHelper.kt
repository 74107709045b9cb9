/*
 * Collects UI helpers for toolbar setup, Glide image loading with placeholders, unit conversion,
 * theme attribute lookup, debounced clicks, search text as an Observable, and HTML page building
 * for WebView content. The HTML path keeps shared state: loadColors stores theme colors as hex
 * strings in private fields, and cssStyleBlock interpolates those fields. buildHtmlPage therefore
 * loads the colors before it builds the style block. The resulting page calls a JavaScript object
 * named Android, which the hosting WebView must provide.
 */
package app.common

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewUtils.fadeIn
import app.common.ViewUtils.fadeOut
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.ui.R.id as ViewIds

object ViewHelper {


     /**
      * Shows the toolbar's text group when present, sets the title and subtitle, and returns the
      * navigation image so the caller can attach its own click handling. The navigation, title and
      * subtitle views must exist in the toolbar, or the cast throws.
      */
     @JvmStatic
     fun configureToolbar(
        toolbar: Toolbar, title:String?, subTitle:String? ): ImageView {

        // Shared by the title and subtitle; each tap flips that view's selected state.
        val toggle = View.OnClickListener {toggleSelected(it)}
        val toolbarHomeImage = toolbar.findViewById<View>(ViewIds.toolbar_navigation_iv) as ImageView
        if(toolbar.findViewById<View>(ViewIds.toolbar_texts)!=null)
        {
            toolbar.findViewById<View>(ViewIds.toolbar_texts).setVisibility(View.VISIBLE)
        }
        toolbarHomeImage.setVisibility(View.VISIBLE)
        toolbarHomeImage.setImageResource(R.drawable.ic_menu_back)

        val toolbarTitle = toolbar.findViewById<View>(ViewIds.toolbar_title_tv) as TextView
        val toolbarSubtitle = toolbar.findViewById<View>(ViewIds.toolbar_sub_title) as TextView

        toolbarSubtitle.visibility =
            if (TextUtils.isEmpty(subTitle)) View.GONE else View.VISIBLE

        // Read before the new subtitle is written, so fadeIn runs only when the subtitle goes from
        // empty to non-empty. An empty new subtitle always goes through fadeOut.
        val wasSubTitleNotSet = android.text.TextUtils.isEmpty(toolbarSubtitle.text)
        toolbarTitle.text = title
        toolbarSubtitle.text = subTitle
        toolbarTitle.isSelected = true

        if (!TextUtils.isEmpty(subTitle)) {
            if (wasSubTitleNotSet) {
                fadeIn(toolbarSubtitle)
            }
        } else {
            fadeOut(toolbarSubtitle)
        }

        toolbarSubtitle.isSelected = true

        //Setup toolbar click listener
        toolbarTitle.setOnClickListener(toggle)
        toolbarSubtitle.setOnClickListener(toggle)
        return toolbarHomeImage

    }

    private fun toggleSelected(view: View) {
        view.isSelected = !(view.isSelected)
    }

    /**
     * Shows the navigation image and a logo image; logo is a drawable resource id. Returns the
     * navigation image for the caller.
     */
    @JvmStatic
    fun setupToolbarImage(
            toolbar: Toolbar,
            logo: Int
    ): ImageView {

        val toolbarHomeImage = toolbar.findViewById<View>(ViewIds.toolbar_navigation_iv) as ImageView


        toolbarHomeImage.visibility = View.VISIBLE
        toolbarHomeImage.setImageResource(R.drawable.ic_menu_back)

        val textImage = toolbar.findViewById<View>(ViewIds.title_image) as ImageView

        textImage.visibility = View.VISIBLE
        textImage.setImageResource(logo)


        return toolbarHomeImage

    }
    /**
     * Walks the ContextWrapper chain through baseContext until it finds an AppCompatActivity.
     * Reaching a context that is not a wrapper ends the search with null.
     */
    fun Context.findActivity(): AppCompatActivity? = when (this) {
        is AppCompatActivity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
    /**
     * These are filled by loadColors and read by cssStyleBlock. Until loadColors first runs they
     * are null, which string templates print as "null".
     */
    private var secondaryBackgroundColor: String? = null
    private var primaryTextColor: String? = null
    private var dividerColor: String? = null
    private var linkColor: String? = null
    /**
     * Resolves each theme color attribute to a hex string; only the four colors the stylesheet
     * uses are stored.
     */
    fun loadColors(context: Context) {

        ThemeUtils.resolveColorHex(context, R.attr.color_appPrimaryBackground)
        secondaryBackgroundColor = ThemeUtils.resolveColorHex(context, R.attr.color_appSecondaryBackground)
        primaryTextColor = ThemeUtils.resolveColorHex(context, R.attr.color_textPrimary)
        ThemeUtils.resolveColorHex(context, R.attr.color_textSecondary)
        ThemeUtils.resolveColorHex(context, R.attr.color_textTertiary)
        dividerColor = ThemeUtils.resolveColorHex(context, R.attr.color_divider)
        // Masking with 0xFFFFFF drops the alpha channel, so the format always yields six hex
        // digits; for example, 0x80123456 becomes "#123456".
        linkColor = "#%06x".format(0xFFFFFF and ContextCompat.getColor(context, R.color.dodger_blue))

    }

    /**
     * When placeholder is null, buildPlaceholderRequest supplies a gray color drawable instead.
     */
    fun loadImage(context: Context, imageView: ImageView, imageUrl: String, placeholder: Int?) {

        Glide.with(context)
                .load(imageUrl)
                .apply(buildPlaceholderRequest(context, placeholder))
                .into(imageView)
        Log.d("glide", imageUrl)

    }

    fun loadImageWithListener(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
                .load(url)
                .listener(AttachmentAdapter())
                .into(imageView)
    }

    /**
     * Normalizes the URL with ensureHttps, then loads it the same way as loadImage.
     */
    fun loadImageWithHttps(context: Context, imageView: ImageView, imageUrl: String, placeholder: Int?) {

        loadImage(context, imageView, ensureHttps(imageUrl), placeholder)
    }

    /**
     * Rounds to a whole pixel but returns a Float; for example, 14 sp at scaledDensity 2.625 gives
     * 36.75, which rounds to 37.0.
     */
    fun spToPx(context: Context, sp: Float): Float {
        val metrics = context.resources.displayMetrics
        return Math.round(sp * metrics.scaledDensity).toFloat()
    }

    /**
     * Uses the system display metrics rather than a context, through dpToPxSystem.
     */
    fun dpToPx(dp: Int): Int = dpToPxSystem(dp)

    /**
     * Does not round; for example, 3 dp at density 2.625 gives 7.875f.
     */
    fun dpToPx(context: Context, dp: Int): Float {
        val metrics = context.resources.displayMetrics
        return dp * metrics.density
    }
    /**
     * Truncates toward zero; for example, 3 dp at density 2.625 gives 7.
     */
    fun dpToPxSystem(dpVal: Int): Int {
        return (dpVal * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Scales by the physical horizontal dpi divided by DENSITY_DEFAULT (160), not by the density
     * bucket; for example, 10 at xdpi 320 gives 20.
     */
    fun dpiToPx(context: Context, dpi: Float): Int {
        val metrics = context.resources.displayMetrics
        return Math.round(dpi * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    /**
     * With resolveRefs set to true, the attribute is followed through references. If it cannot be
     * resolved, the TypedValue keeps data 0, and 0 is returned.
     */
    fun resolveThemeColor(context: Context, colorAttr: Int): Int {
        val resolvedAttr = TypedValue()
        context.theme.resolveAttribute(colorAttr, resolvedAttr, true)
        return resolvedAttr.data
    }

    /**
     * Ids 0 through 6 each map to a pair of drawables. A stored theme of 0 picks the drawable
     * named for light, and any other theme value picks the dark one. Unknown ids return 0.
     */
    fun getThemedIconRes(id: Int): Int {
        return when (id) {
            0 -> if (MySharedPreferences.getTheme() == 0) {
                R.drawable.ic_tb_select_mc_for_light
            } else {
                R.drawable.ic_tb_select_mc_for_dark
            }
            1 -> if (MySharedPreferences.getTheme() == 0) {
                R.drawable.ic_tb_skill_mc_for_light
            } else {
                R.drawable.ic_tb_skill_mc_for_dark
            }
            2 ->{
                if(MySharedPreferences.getTheme() == 0){
                    R.drawable.ic_tb_select_title
                }else{
                    R.drawable.ic_tb_select_title_for_dark
                }
            }
            3 ->{
                if (MySharedPreferences.getTheme() == 0) {
                    R.drawable.ic_skill_logo_for_light
                } else {
                    R.drawable.ic_skill_logo_for_dark
                }
            }
            4 ->{
                if (MySharedPreferences.getTheme() == 0) {
                    R.drawable.ic_skill_logo_medium_for_light
                } else {
                    R.drawable.ic_skill_logo_medium_for_dark
                }
            }

            5 ->{
                if (MySharedPreferences.getTheme() == 0) {
                    R.drawable.ic_skill_academy_small_light
                } else {
                    R.drawable.ic_skill_academy_small_dark
                }
            }
            6 -> {
                if (MySharedPreferences.getTheme() == 0) {
                    R.drawable.ic_skill_logo_light
                } else {
                    R.drawable.ic_skill_logo_dark
                }
            }
            else -> 0
        }
    }

    /**
     * Reads index 0 of a one-attribute TypedArray, with 0 as the default when the attribute holds
     * no resource. The array is recycled before returning, so nothing may read it afterwards.
     */
    fun getAttrResourceId(context: Context, @AttrRes attrId: Int): Int {
        val resolvedAttrArray: TypedArray = context.theme.obtainStyledAttributes(intArrayOf(attrId))

        val resId = resolvedAttrArray.getResourceId(0, 0 )
        resolvedAttrArray.recycle()
        return resId

    }


    /**
     * The three dashboard item types are serialized with their class passed to Gson explicitly;
     * every other object goes through the one-argument overload.
     */
    fun toJson(`object`: Any): String {
        when (`object`) {
            is VideoLessonItemViewType -> return Gson().toJson(`object`, VideoLessonItemViewType::class.java)
            is LiveClassItemViewType -> return Gson().toJson(`object`, LiveClassItemViewType::class.java)
            is DoubtClassItemViewType -> return Gson().toJson(`object`, DoubtClassItemViewType::class.java)
        }
        return Gson().toJson(`object`)
    }

    /**
     * This is a member extension, so callers need ViewHelper in scope as a receiver. It installs a
     * ScrollDirectionListener with its 600 ms throttle.
     */
    fun RecyclerView.addScrollDirectionListener(
        scrollDown: () -> Unit,
        scrollUp: () -> Unit
    ) {
        addOnScrollListener(ScrollDirectionListener(scrollDown, scrollUp))
    }


    /**
     * body is the opening body tag; the closing tag is appended here. A null context skips
     * loadColors and reuses whatever colors were loaded before.
     */
    fun buildHtmlPage(
            context: Context?,
            data: String,
            body: String = "<body style=\"min-height: 100%\" >"
    ): String {

        // Must run before cssStyleBlock, which reads the color fields this call sets.
        context?.let {
            loadColors(it)

        }
        val css = cssStyleBlock()

        val header = "<head>$css${collapseScript()}${imageClickScript()}</head>"

        // The MathJax script is added only when data contains "math-tex". For example, data
        // "<p>x</p>" yields the head, the default body tag, then "<p>x</p>" and the closing tags,
        // with nothing between them.
        return "<html>$header$body${if (data.containsMathTex()) mathJaxScript() else ""}$data</body></html>"
    }

    fun ensureHttps(url: String): String {

        return if (url.startsWith("http")) url else if (url.startsWith("//")) "https:$url" else "https://$url"
    }

    /**
     * Checks the last digit and the last two digits, so 11, 12 and 13 take "th". For example, 1
     * gives "1st", 11 gives "11th", 22 gives "22nd" and 113 gives "113th". Negative values give
     * negative remainders, so they always get "th".
     */
    fun Int.ordinalSuffix(): String {


        val j: Int = this % 10
        val k: Int = this % 100
        return if (j == 1 && k != 11) {
            "${this}st"
        } else if (j == 2 && k != 12) {
            "${this}nd"
        } else if (j == 3 && k != 13) {
            "${this}rd"
        } else "${this}th"
    }


     /**
      * Uses the given resource id as the placeholder. A null id falls back to a ColorDrawable of
      * the placeholder gray color.
      */
     fun buildPlaceholderRequest(context: Context, placeholderResId: Int?): RequestOptions {
        val requestOptions = RequestOptions()
        if (placeholderResId != null) {
            requestOptions.placeholder(placeholderResId)
        } else {
            requestOptions.placeholder(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.placeholder_gray
                    )
                )
            )
        }

        return requestOptions
    }

    /**
     * setThrottledClick, the view-taking setDebouncedClickListener and setOnSafeClick all end in a
     * DebouncedClickListener with a 600 ms gap.
     */
    fun View.setThrottledClick(action: () -> Unit) = setDebouncedClickListener(600L, action)

    fun View.setDebouncedClickListener(delay: Long = 600L, action: () -> Unit) {
        // Replaces any listener already set on the view.
        setOnClickListener(DebouncedClickListener(delay, action))
    }

    fun setDebouncedClickListener(view: View, action: () -> Unit) = view.setDebouncedClickListener(600L, action)

    /** A click listener that ignores a tap coming within 600 ms of the last one. */
    fun View.setOnSafeClickListener(action: (View) -> Unit) = setDebouncedClickListener { action(this) }

    fun View.setOnSafeClick(action: (View) -> Unit) = setOnSafeClickListener(action)
     /**
      * Installs a SearchQueryListener, which replaces any query listener already on the
      * SearchView. The PublishSubject is hot: subscribers see only text changes made after they
      * subscribe, submits are never emitted, and nothing here completes it.
      */
     fun queryChanges(searchView: android.widget.SearchView): io.reactivex.Observable<String> {
        val observable: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create<String>()

        searchView.setOnQueryTextListener(SearchQueryListener(observable))
        return observable
    }

    /**
     * Returns 0 when no AppCompatActivity is found, because a new DisplayMetrics starts with zero
     * sizes.
     */
    fun getScreenHeight(context: Context): Int {
        val activity =   context.findActivity()
        val metrics = DisplayMetrics()

        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        return  metrics.heightPixels
    }

    /**
     * Uses the same lookup as getScreenHeight but returns the width, or 0 when there is no
     * activity.
     */
    fun getScreenWidth(context: Context): Int {
        val activity =   context.findActivity()
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

    return metrics.widthPixels
    }
    /**
     * Calls onImageClicked on the Android object that the WebView exposes to JavaScript.
     */
    fun imageClickScript(): String {

        return """<script>
function onQuestionImageClicked() {
Android.onImageClicked();}
</script>
"""
    }

    /**
     * Toggles the element with id compData between 100px and auto height and swaps the label in
     * compCta. An empty inline height counts as collapsed, which matches the 100px height that the
     * compClass rule sets.
     */
    fun collapseScript(): String {
        return """<script>
function ctaClicked() {
  if (document.getElementById("compData").style.height === "100px" ||
document.getElementById("compData").style.height === "") {
    document.getElementById("compData").style.height = "auto";
    document.getElementById("compCta").innerHTML = "Collapse<span style='color:#4788f4;margin-left:5px'>&#8593;</span>"
  } else {
    document.getElementById("compData").style.height = "100px";
    document.getElementById("compCta").innerHTML = "Read more<span style='color:#4788f4;margin-left:5px'>&#8595;</span>"
  }
}
</script>"""
    }

    /**
     * A null receiver returns false.
     */
    fun String?.containsMathTex(): Boolean {
        return this?.contains("math-tex") == true


    }
    /**
     * Configures MathJax for TeX input and SVG output with automatic line breaks, then loads
     * MathJax from the app's bundled assets.
     */
    fun mathJaxScript(): String {
        return "<script type='text/x-mathjax-config'>MathJax.Hub.Config({ showMathMenu:false, jax:['input/TeX','output/SVG'], extensions:['tex2jax.js'], TeX:{ extensions:['AMSmath.js','AMSsymbols.js', 'noErrors.js','noUndefined.js'] }, 'HTML-CSS': { linebreaks: { automatic: true } },SVG: { linebreaks: { automatic: true } }}); </script><script type='text/javascript' src='file:///android_asset/mathjax/MathJax.js'></script>"
    }

    /**
     * Truncates; for example, 10 px at density 3 gives 3.
     */
    fun Int.pxToDp(): Int {
        return (this / Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * Interpolates the colors set by loadColors into the link, body, MathJax SVG and option-list
     * rules. The compClass rule clips content to 100px, which collapseScript can expand.
     */
    fun cssStyleBlock(): String {

        return """<style type="text/css">a:link {
  color: $linkColor;
  background-color: transparent;
  text-decoration: none;
} body {padding-left:16px; padding-right:16px; padding-top:16px;padding-bottom:16px;color:$primaryTextColor; margin:0px; background: $secondaryBackgroundColor; font-size: 14px} .MathJax_SVG svg > g, .MathJax_SVG_Display svg > g {fill: $primaryTextColor !important; stroke: $primaryTextColor !important} .option li{box-sizing:border-box; font-size: 20px 16px; width:100%; display:table; border: 1px solid transparent; border-bottom-color: $dividerColor; list-style:none; padding:18px; margin-top:5px; margin-bottom:5px; border-radius:2px; background:$secondaryBackgroundColor; } div.compClass {
height: 100px;
    overflow: hidden;
  text-overflow: ellipsis; 
  white-space: normal; 
}</style>"""
    }

    /**
     * Html.fromHtml with a flags argument needs API 24 (N); older versions use the one-argument
     * form.
     */
    fun fromHtml(data: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(data)
        }
    }
}
