package util

import java.util.UUID

/** Makes an id from a seed text (the search stamps each search with one): the same seed gives the same id. */
object IdGenerator {
    fun generate(seed: String): String = UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
}
