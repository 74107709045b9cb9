package app.image.chain

import k4.c_2
import o4.h_2
import o4.i_2

/**
 * Runs this chain for [request] and returns its result.
 */
suspend fun c_2.executeChainCoroutine(request: h_2): i_2 = j(request)
