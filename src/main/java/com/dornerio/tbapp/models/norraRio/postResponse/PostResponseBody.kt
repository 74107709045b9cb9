/*
 * An empty response class; @Keep stops shrinking from removing or renaming it.
 */
package com.dornerio.tbapp.models.norraRio.postResponse

import androidx.annotation.Keep

@Keep
class PostResponseBody
