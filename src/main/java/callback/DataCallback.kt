package callback

/** The payment view model's name for [callbacks.DataCallback]. */
typealias DataCallback<T> = callbacks.DataCallback<T>
