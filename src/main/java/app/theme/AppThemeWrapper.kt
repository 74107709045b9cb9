/*
 * Wraps Compose content in a MaterialTheme whose palette is picked from a stored theme preference,
 * using colors from the ThemeColors getters.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import com.dornerio.tbapp.prefs.MySharedPreferences

/**
 * Several slots share a getter, for example secondary and secondaryVariant both take
 * getPrimaryColor().
 */
private val defaultColors = lightColors(
    primary = getDisabledColor(),
    primaryVariant = getSecondaryColor(),
    secondary = getPrimaryColor(),
    secondaryVariant = getPrimaryColor(),
    error = getSurfaceColor(),
    onPrimary = getWhiteColor(),
    onSecondary = getWhiteColor(),
    onError = getWhiteColor(),
    background = getOnPrimaryColor(),
    surface = getWhiteColor(),
    onBackground = getHintTextColor(),
    onSurface = getDisabledColor(),
)

/**
 * Differs from the light palette only in primary, background, surface, onBackground and onSurface.
 */
private val darkThemeColors = darkColors(
    primary = getOnErrorColor(),
    primaryVariant = getSecondaryColor(),
    secondary = getPrimaryColor(),
    secondaryVariant = getPrimaryColor(),
    error = getSurfaceColor(),
    onPrimary = getWhiteColor(),
    onSecondary = getWhiteColor(),
    onError = getWhiteColor(),
    background = getHintColor(),
    surface = getOnErrorColor(),
    onBackground = getOnSecondaryColor(),
    onSurface = getWhiteColor(),
)

@Composable
fun ThemedContent(content: @Composable () -> Unit) {
    // A stored theme value of 1 selects the dark palette, and any other value falls back to the
    // light one.
    MaterialTheme(
        colors = if (MySharedPreferences.getTheme() == 1) darkThemeColors else defaultColors,
        typography = appTypography
    ) {
        Surface {
            content()
        }
    }
}
