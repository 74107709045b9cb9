package appearance

import app.forms.isDarkMode

/** The theme the user picked, as the composables read it. */
object ThemeSettings {
    val isDarkTheme: Boolean get() = isDarkMode()
}
