/*
 * Kotlin shorthand so a Context can ask NetworkUtils whether it is connected.
 */
package com.dornerio.tbapp.network

import android.content.Context

fun Context.isConnected(): Boolean = NetworkUtils.isConnected(this)
