package um

import android.app.Activity

/** Opens the screens a test-series page leads to, from its [activity]. */
class ActivityNavigator(val activity: Activity)
