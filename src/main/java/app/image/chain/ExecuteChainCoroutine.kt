package app.image.chain

import coil.intercept.Interceptor
import coil.request.ImageRequest
import coil.request.ImageResult

/**
 * Runs this chain for [request] and returns its result.
 */
suspend fun Interceptor.Chain.executeChainCoroutine(request: ImageRequest): ImageResult = proceed(request)
