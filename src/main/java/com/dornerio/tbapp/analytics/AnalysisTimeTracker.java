/*
 * Measures how long the user stays in the analysis and the solutions sections and reports that
 * time in three-minute steps. The constructor starts a CountDownTimer that ticks every two seconds
 * over a 30-minute run. Each tick converts the elapsed time to seconds and credits the section
 * named by currentSection with all elapsed time not already credited to the other section. When
 * that section's total crosses a multiple of 180 seconds, sendTimeSpentEvent reports the whole
 * minutes, rounded down to a multiple of three, through Analytics.
 */
package com.dornerio.tbapp.analytics;

import android.os.CountDownTimer;

import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent;

import java.util.concurrent.TimeUnit;

public class AnalysisTimeTracker {

    private final long sessionLimitMillis = TimeUnit.MINUTES.toMillis(30);

    private final long intervalMillis = TimeUnit.MINUTES.toMillis(3);

    private CountDownTimer timer;
    private String currentSection = "";
    /**
     * onFinish adds one at the end of each 30-minute run, and onTick multiplies the run length by
     * it to count elapsed time across runs.
     */
    private int cycleCount = 1;
    private int analysisSeconds = 0;
    private int solutionSeconds = 0;

    public AnalysisTimeTracker(boolean isResume) {
        timer =
                new CountDownTimer(sessionLimitMillis, 2000) {
                    // true when the time moved from before the next interval boundary to on or past it
                    private boolean hasCrossedInterval(int oldTime, int newTime) {
                        // Example with 180000 ms intervals: oldTime 170 gives index 0 and boundary
                        // 180, so a newTime of 182 crosses it and 178 does not.
                        int intervalIndex = (int) (oldTime * 1000 / intervalMillis);
                        int nextBoundary = (int) (intervalMillis * (intervalIndex + 1) / 1000L);
                        return oldTime < nextBoundary && newTime >= nextBoundary;
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Despite its name, this holds seconds elapsed. In the first run,
                        // 1,700,000 ms left gives (1,800,000 - 1,700,000) / 1000 = 100.
                        int secondsLeft =
                                (int)(
                                        ((sessionLimitMillis * cycleCount) - millisUntilFinished)
                                                / 1000);

                        int oldTime = 0;
                        int newTime = 0;

                        if (currentSection.equals("Solution & Analysis - Analysis")) {
                            oldTime = analysisSeconds;
                            // Everything elapsed that is not already solution time goes to
                            // analysis, so after this tick the two totals add up to the elapsed
                            // seconds.
                            analysisSeconds = secondsLeft - solutionSeconds;
                            newTime = analysisSeconds;
                        } else if (currentSection.equals("Solution & Analysis - Solutions")) {
                            oldTime = solutionSeconds;
                            solutionSeconds = secondsLeft - analysisSeconds;
                            newTime = solutionSeconds;
                        }

                        // With any other section, both times stay 0 and hasCrossedInterval(0, 0)
                        // is false, so no event is sent.
                        if (hasCrossedInterval(oldTime, newTime)) {
                            sendTimeSpentEvent(newTime);
                        }
                    }

                    @Override
                    public void onFinish() {
                        cycleCount += 1;
                    }
                };

        timer.start();
    }

    public void sendTimeSpentEvent(int seconds) {
        // Integer division floors to a multiple of three. Example: 400 seconds is 6 minutes and is
        // reported as 6, while 359 seconds is 5 minutes and is reported as 3.
        int minutes = (int) TimeUnit.SECONDS.toMinutes(seconds) / 3 * 3;

        Analytics.trackEvent(
                new ShareInviteEvent(
                        currentSection, "", "Time spent", "" + minutes),
                AnalyticsInitializer.application);
    }
}
