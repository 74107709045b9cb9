package config

import android.content.Context

/** The Firebase sender id of this build (string gcm_defaultSenderId), "" when it has none. */
object SenderIdProvider {
    @JvmStatic
    fun getSenderId(context: Context): String {
        val id = context.resources.getIdentifier("gcm_defaultSenderId", "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
