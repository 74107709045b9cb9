package events;

/** A solution read, with the average time others took on the question. */
public class AverageTimeEvent extends SolutionEvent {
    private long averageTime;

    public void setAverageTime(long v) { averageTime = v; }

    public long getAverageTime() { return averageTime; }
}
