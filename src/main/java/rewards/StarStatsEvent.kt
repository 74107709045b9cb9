package rewards

/** Posted when the student's star statistics change. */
class StarStatsEvent
