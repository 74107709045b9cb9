/*
 * Process-wide setup and message hub. init stores the application id, sets up Fresco image loading
 * over an OkHttp client with 20-second timeouts, then initializes the Facebook SDK. Reading
 * applicationId before init throws. sendCaChannelData passes pairs into a channel from a new
 * coroutine, so the caller never waits for a receiver.
 */
package zaldazo

import android.app.Application
import com.facebook.FacebookSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ZaldaZo {

    private val TAG = ZaldaZo::class.java.simpleName
    /**
     * A default Channel has no buffer, so each send suspends until a consumer of getCaChannelFlow
     * receives it.
     */
    private val caChannelFlow = Channel<Pair<Any, Any>>()

    lateinit var applicationId: String

    fun init(
        application: Application,
        applicationId: String
    ) {
        this.applicationId = applicationId

        initHttpClient(application)
        FacebookSdk.sdkInitialize(application)
    }


    fun getTag(): String {
        return TAG
    }

    fun getCaChannelFlow(): Channel<Pair<Any, Any>> = caChannelFlow

    fun sendCaChannelData(caChannelData: Pair<Any, Any>) {
        // Each call launches its own unscoped coroutine, so sends made close together may arrive
        // in any order.
        CoroutineScope(Dispatchers.Default).launch {
            caChannelFlow.send(caChannelData)
        }
    }

    private fun initHttpClient(application: Application) {
        val client = OkHttpClient()
            .newBuilder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()

        val networkConfig: com.facebook.imagepipeline.core.ImagePipelineConfig = com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
            .newBuilder(application, client)
            .setMemoryChunkType(1)
            .build()

        com.facebook.drawee.backends.pipeline.Fresco.initialize(application, networkConfig)
    }
}
