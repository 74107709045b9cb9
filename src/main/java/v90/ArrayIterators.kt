package v90

/**
 * Returns an [Iterator] over the given array.
 */
public fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
