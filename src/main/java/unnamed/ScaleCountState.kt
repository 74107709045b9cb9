/*
 * UiState case holding an optional scale and count, read-only outside.
 */
package unnamed

class ScaleCountState protected constructor() : UiState() {
    var scale: Float? = null
        private set
    var count: Int? = null
        private set
}
