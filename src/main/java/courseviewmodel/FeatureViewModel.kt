/*
 * Copies a Feature's name, description and icon path into read-only properties once, when
 * constructed.
 */
package courseviewmodel

import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.course.Feature

class FeatureViewModel internal constructor(private val item: Feature) : ViewModel() {
    val name: String?
    val description: String?
    val iconPath: Int

    init {
        name = item.name
        description = item.description
        iconPath = item.iconPath
    }
}
