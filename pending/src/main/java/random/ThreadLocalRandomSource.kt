package random

import java.util.concurrent.ThreadLocalRandom

/**
 * A random source that delegates to [java.util.concurrent.ThreadLocalRandom].
 */
class ThreadLocalRandomSource : z90.a_2() {

    /**
     * Each call uses the calling thread's generator; nextInt throws IllegalArgumentException
     * unless from < until.
     */
    override fun g(from: Int, until: Int) = ThreadLocalRandom.current().nextInt(from, until)

    override fun h(): java.util.Random = ThreadLocalRandom.current()
}
