package app.state

import a0.q
import a0.r0_2

/**
 * Starts as null, so readers must tell null apart from an empty set.
 */
val sharedSets: r0_2<Set<ChapterCardMapper>?> = q.d { null }
