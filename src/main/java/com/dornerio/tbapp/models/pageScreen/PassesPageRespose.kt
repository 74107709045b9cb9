/*
 * An empty response class; @Keep stops shrinking from removing or renaming it.
 */
package com.dornerio.tbapp.models.pageScreen

import androidx.annotation.Keep

@Keep
class PassesPageRespose
