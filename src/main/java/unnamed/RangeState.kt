/*
 * UiState case holding optional int and float pairs, settable only inside.
 */
package unnamed

class RangeState protected constructor() : UiState() {
    var intRange: Pair<Int, Int>? = null
        private set
    var floatRange: Pair<Float, Float>? = null
        private set
}
