/*
 * Supplies background brushes: a left-to-right gradient from the theme's primary to secondary
 * color, and a top-to-bottom gradient chosen by the stored theme setting.
 */
package app.forms

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.theme.ThemeColors
import com.dornerio.tbapp.prefs.MySharedPreferences

@Composable
fun toolbarBackground() = Brush.horizontalGradient(
    listOf(
        ThemeColors.getPrimaryColor(),
        ThemeColors.getSecondaryColor()
    )
)

/**
 * Dark mode holds only when the stored theme value is 1.
 */
fun isDarkMode() = MySharedPreferences.getTheme() == 1

@Composable
fun pickBackground() = if (isDarkMode()) Brush.verticalGradient(
    listOf(
        Color(0x618C6E64),
        Color(0x80222426)
    )
) else Brush.verticalGradient(
    listOf(
        Color(0xFFE1E4F2),
        Color(0xFFBBBFCF)
    )
)
