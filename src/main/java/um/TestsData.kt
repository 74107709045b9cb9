package um

/** One page of attempted tests and whether more follow. */
class TestsData(val tests: List<Any> = emptyList(), val hasMore: Boolean = false)
