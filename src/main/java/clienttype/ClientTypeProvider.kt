package clienttype

/** The client type this build reports to the server in the X-Tb-App-Type header. */
object ClientTypeProvider {

    private const val ANDROID_APP = "android"

    fun appType(): String = ANDROID_APP
}
