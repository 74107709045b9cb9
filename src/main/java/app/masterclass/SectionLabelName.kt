/*
 * Mutable holder for a live section's label string resources and click listener; heading and
 * view-all fall back to default strings.
 */
package app.masterclass

import android.view.View
import androidx.annotation.StringRes
import com.dornerio.tbapp.resource_module.R

data class SectionLabelName(
    @StringRes
    var liveText: Int,
    @StringRes
    var heading: Int = R.string.free_live,
    @StringRes
    var viewAll: Int = R.string.view_all,
    var isSkillCourse: Boolean = false,
    var listener: View.OnClickListener
)
