package q50

/** Receives a test's timer events; the attempt keeps one while its timer runs. */
interface TimerListener
