package com.dornerio.tbapp.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast
import com.dornerio.tbapp.R
import com.google.gson.JsonParser
import exceptions.NoConnectionException
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException

/** Connectivity checks and the user-facing text for a failed request. */
object NetworkUtils {

    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?) = isConnected(context)

    @JvmStatic
    fun isNetworkConnected(context: Context?) = isConnected(context)

    @JvmStatic
    fun isInternetAvailable(context: Context?) = isConnected(context)

    @JvmStatic
    fun isConnectedToInternet(context: Context?) = isConnected(context)

    /**
     * The message to show for a failed request: the server's own "message" for an HTTP error when
     * its body has one, the no-connection text when the device is offline or the host can't be
     * reached, else a general text.
     */
    @JvmStatic
    fun getErrorMessage(context: Context?, throwable: Throwable?): String {
        context ?: return throwable?.message.orEmpty()
        return when {
            throwable is HttpException -> serverMessage(throwable)
                ?: context.getString(R.string.core_error_http, throwable.code())
            throwable is NoConnectionException || throwable is UnknownHostException ||
                !isConnected(context) -> context.getString(R.string.core_error_no_connection)
            else -> context.getString(R.string.core_error_server)
        }
    }

    @JvmStatic
    fun errorMessage(context: Context?, throwable: Throwable?) = getErrorMessage(context, throwable)

    @JvmStatic
    fun getNetworkErrorMessage(context: Context?, throwable: Throwable?) = getErrorMessage(context, throwable)

    @JvmStatic
    fun getDefaultErrorMsg(context: Context?, throwable: Throwable?) = getErrorMessage(context, throwable)

    @JvmStatic
    fun getErrorData(context: Context?, throwable: Throwable?) = getErrorMessage(context, throwable)

    /** Tells the user why the request failed, in a short toast. */
    @JvmStatic
    fun handleError(context: Context, throwable: Throwable?) {
        Toast.makeText(context, getErrorMessage(context, throwable), Toast.LENGTH_SHORT).show()
    }

    /** The "message" field of an HTTP error's JSON body, or null when it has none. */
    private fun serverMessage(exception: HttpException): String? = try {
        val body = exception.response()?.errorBody()?.string()
        body?.let { JsonParser.parseString(it).asJsonObject.get("message")?.asString }
            ?.takeIf { it.isNotBlank() }
    } catch (e: IOException) {
        null
    } catch (e: RuntimeException) {
        null
    }
}
