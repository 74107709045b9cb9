package common

/** Makes a `when` used as a statement exhaustive, so the compiler names any case left out. */
val <T> T.exhaustive: T
    get() = this
