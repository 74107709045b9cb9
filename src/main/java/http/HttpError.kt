package http

/** A failed request that still got an HTTP answer: [response] carries the raw OkHttp response. */
class HttpError(val response: Response?, message: String? = null) : Exception(message) {
    class Response(val rawResponse: okhttp3.Response?)
}
