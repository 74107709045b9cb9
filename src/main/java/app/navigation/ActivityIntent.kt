package app.navigation

import android.content.Context

/** A screen to open: the context to open it from and the params (bundle) that name it. */
class ActivityIntent(val context: Context, val params: Any)
