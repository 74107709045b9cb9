package app.theme

import androidx.compose.ui.graphics.Color

/** The palette of ThemeColors.kt under the name the compose forms read it by. */
object ThemeColors {
    fun getPrimaryColor(): Color = app.theme.getPrimaryColor()
    fun getSecondaryColor(): Color = app.theme.getSecondaryColor()
    val whiteColor: Color get() = getWhiteColor()
    val hintTextColor: Color get() = getHintTextColor()
}
