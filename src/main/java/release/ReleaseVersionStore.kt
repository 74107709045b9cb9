package release

/** Keeps the API release version that the server last reported in its "api-release-version" header. */
object ReleaseVersionStore {

    @Volatile
    var releaseVersion: String? = null
        private set

    fun save(version: String) {
        releaseVersion = version
    }
}
