package util

import android.graphics.Bitmap

/** The bitmap's config, or ARGB_8888 where it has none (a hardware or unknown format). */
val Bitmap.safeConfig: Bitmap.Config
    get() = config ?: Bitmap.Config.ARGB_8888
