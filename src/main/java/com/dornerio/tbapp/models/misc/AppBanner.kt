/*
 * Holds one app banner's image, title, deeplink, product fields and timer strings. Strings default
 * to empty, while show_from, show_till and enable_timer may be null.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class AppBanner {
    var deeplink: String = ""
    var enable_timer: Boolean? = null
    var id: String = ""
    var image_url: String = ""
    var key: String = ""
    var product_id: String = ""
    var product_name: String = ""
    var show_from: String? = null
    var show_till: String? = null
    var timer_endtime: String = ""
    var timer_starttime: String = ""
    var timer_text: String = ""
    var title: String = ""
}
