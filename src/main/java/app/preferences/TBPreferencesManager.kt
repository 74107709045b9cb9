package app.preferences

import app.forms.isDarkMode

/** Reads the stored preferences the Compose screens need. */
object TBPreferencesManager {
    /** Whether the user chose the dark theme. */
    fun getNightModeStatus(): Boolean = isDarkMode()
}
