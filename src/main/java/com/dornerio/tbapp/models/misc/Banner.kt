package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

/** Home's text banner: its title and the exams (course ids) it is meant for. */
@Keep
class Banner {
    @JvmField var title: Title? = null

    @Keep
    class Title {
        @JvmField var text: String? = null
        @JvmField var courseIds: Array<String>? = null
    }
}
