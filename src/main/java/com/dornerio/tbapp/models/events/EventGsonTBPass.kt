package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.Student

@Keep
class EventGsonTBPass {
    @JvmField var data: Data? = null

    /** The student's pass standing; its current pass is the one kept as the global pass. */
    @Keep
    class Data {
        private var currentPass: Student.TBPassMeta? = null

        fun getCurrentPass(): Student.TBPassMeta? = currentPass
    }
}
