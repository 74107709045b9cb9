package com.dornerio.tbapp.userprofile.quicklinks.models

import androidx.annotation.Keep

/** One thing the student did (a test taken, a class watched), with the link that continues it. */
@Keep
class Event {
    var created_at: String? = null
    var entity: Entity? = null

    @Keep
    class Entity {
        var display_text: String = ""
        var icon: Icon? = null
        var cta: Cta? = null
    }

    /** The icon's address for the light and the dark theme. */
    @Keep
    class Icon {
        var light: String? = null
        var dark: String? = null
    }

    @Keep
    class Cta {
        var text: String? = null
        var deeplink: String? = null
    }
}
