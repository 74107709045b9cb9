package exceptions

import okhttp3.HttpUrl
import java.io.IOException

/** A request refused before it was sent because the device has no network. */
class NoConnectionException(val method: String, val url: HttpUrl) :
    IOException("No internet connection: $method $url")
