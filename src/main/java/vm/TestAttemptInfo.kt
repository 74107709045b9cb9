package vm

/** Which attempt of which test a choice belongs to. */
class TestAttemptInfo(val testId: String = "", val attemptNo: Int = 1)
