/*
 * Notification posted on EventBus after a successful delete, keyed by kind.
 */
package lorbefen

import com.dornerio.tbapp.models.bundles.LorbeFenBundle

class LorbeFenEvent(val key : String, val bundle: LorbeFenBundle?) {
    companion object
}
