/*
 * Wraps a string resource id for a section heading's text.
 */
package app.testseries.sections

import androidx.annotation.StringRes

data class SectionTitle(@StringRes val titleResId: Int) {

}
