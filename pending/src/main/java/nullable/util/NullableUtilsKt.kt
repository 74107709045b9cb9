/*
 * Returns the receiver if it is already nullable; otherwise wraps it in NullableWrapper.
 */
package nullable.util

import types.Nullable
import wrappers.NullableWrapper

fun <T> Nullable<T>.nullable(): Nullable<T> {
    if (nullability.isNullable()) return this
    else return NullableWrapper(this)
}
