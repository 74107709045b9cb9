package exceptions

import okhttp3.HttpUrl
import java.io.IOException

/** A request that failed on its way to or from the server (an IOException, so OkHttp passes it on). */
open class ApiException(val method: String, val url: HttpUrl, message: String) :
    IOException("$method $url: $message")
