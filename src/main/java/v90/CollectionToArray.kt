package v90

private val EMPTY: Array<Any?> = arrayOf()

// Largest array size the growth below will request.
private const val MAX_SIZE = Int.MAX_VALUE - 2

/**
 * Returns an array containing all elements of [collection], in iteration order.
 * An empty collection yields a shared empty array.
 */
public fun toArray(collection: Collection<*>): Array<Any?> {
  val size: Int = collection.size
  if (size == 0) {
    return EMPTY
  }
  val it = collection.iterator()
  // The reported size may not match the iterator, so the iterator decides.
  if (!it.hasNext()) {
    return EMPTY
  }
  var r = arrayOfNulls<Any>(size)
  var i = 0
  while (true) {
    r[i] = it.next()
    if (++i >= r.size) {
      if (!it.hasNext()) {
        return r
      }
      // Grow by about half: i = 10 gives (31 ushr 1) = 15; ushr keeps an overflowed product
      // non-negative.
      val cap = (i * 3 + 1) ushr 1
      // No growth, including after overflow, falls back to MAX_SIZE, or fails once already there.
      if (cap <= i) {
        if (i >= MAX_SIZE) {
          throw OutOfMemoryError()
        }
        r = r.copyOf(MAX_SIZE)
      } else {
        r = r.copyOf(cap)
      }
    } else if (!it.hasNext()) {
      // Fewer elements than reported: trim to the count actually seen.
      return r.copyOf(i)
    }
  }
}

/**
 * Returns an array containing all elements of [collection], in iteration order.
 *
 * If the elements fit in [array], they are stored there and the slot after the last
 * element is set to `null`; otherwise a new array of the same component type is used.
 */
public fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
  var a = array

  // Estimate size of array; be prepared to see more or fewer elements
  var r: Array<Any?> = a

  val size: Int = collection.size

  // Mark the end even when empty, so a caller reading the first slot finds null.
  if (size == 0) {
    if (a.isNotEmpty()) {
      a[0] = null
    }
    return a
  }

  val it = collection.iterator()
  if (!it.hasNext()) {
    if (a.isNotEmpty()) {
      a[0] = null
    }
    return a
  } else {
    // Reuse the caller's array only when the reported size fits.
    r = if (size <= a.size) {
      a
    } else {
      (java.lang.reflect.Array.newInstance(a::class.java.componentType, size)) as Array<Any?>
    }
    var i = 0
    while (true) {
      r[i] = it.next()
      if (++i >= r.size) {
        if (!it.hasNext()) {
          a = r
          return r
        }
        val cap = (i * 3 + 1) ushr 1
        if (cap <= i) {
          if (i >= MAX_SIZE) {
            throw OutOfMemoryError()
          }
          r = r.copyOf(MAX_SIZE)
        } else {
          r = r.copyOf(cap)
        }
      } else if (!it.hasNext()) {
        // Only the caller's array gets a null marker; a new array is trimmed instead.
        if (r === a) {
          a[i] = null // null-terminate
          return r
        }
        return r.copyOf(i)
      }
    }
  }
}
