package app.common

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

/** Reads the current theme's attributes: the colour or the resource (drawable, style) each names. */
object ThemeUtils {

    private fun resolve(context: Context, @AttrRes attr: Int): TypedValue =
        TypedValue().also { context.theme.resolveAttribute(attr, it, true) }

    /** The resource id [attr] points at in the theme (0 when the theme doesn't set it). */
    @JvmStatic
    fun getAttrResourceId(context: Context, @AttrRes attr: Int): Int = resolve(context, attr).resourceId

    @JvmStatic
    fun getThemeDrawableRes(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun getThemeDrawable(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun resolveAttribute(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun resolveAttrResId(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun resolveResourceId(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun getResourceIdFromAttr(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun getResourceId(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun getAttrResId(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    @JvmStatic
    fun getAttrValue(context: Context, @AttrRes attr: Int) = getAttrResourceId(context, attr)

    /** The colour [attr] gives in the theme, whether it holds a colour or names a colour resource. */
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int {
        val value = resolve(context, attr)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun getColorFromAttr(context: Context, @AttrRes attr: Int) = getThemeColor(context, attr)

    @JvmStatic
    fun resolveColor(context: Context, @AttrRes attr: Int) = getThemeColor(context, attr)

    @JvmStatic
    fun getAttrColor(context: Context, @AttrRes attr: Int) = getThemeColor(context, attr)

    /** The theme colour as lower-case "#rrggbb" (alpha dropped). */
    @JvmStatic
    fun resolveColorHex(context: Context, @AttrRes attr: Int): String =
        "#%06x".format(0xFFFFFF and getThemeColor(context, attr))

    /** The theme colour as "#RRGGBB". */
    @JvmStatic
    fun getColorRGBHexFromTheme(context: Context, @AttrRes attr: Int): String =
        String.format("#%06X", 0xFFFFFF and getThemeColor(context, attr))
}
