package com.dornerio.tbapp.base_question;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused and resumed: it ticks every interval with the time left and
 * calls finishWith("time_over") when it runs out. Callers may also end it with their own reason.
 * Once released it never starts again.
 */
public abstract class TestCountDownTimer {
    private final long interval;
    private long remaining;
    private CountDownTimer timer;
    private boolean released;

    public TestCountDownTimer(long millisInFuture, long interval) {
        this.remaining = millisInFuture;
        this.interval = interval;
    }

    public abstract void onTimerTick(long millisUntilFinished);

    public abstract void finishWith(String message);

    public TestCountDownTimer startTimer() {
        if (released || timer != null) return this;
        timer = new CountDownTimer(remaining, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remaining = 0;
                timer = null;
                finishWith("time_over");
            }
        }.start();
        return this;
    }

    public void pauseTimer() {
        cancelTimer();
    }

    public void resumeTimer() {
        startTimer();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void releaseTimer() {
        cancelTimer();
        released = true;
    }
}
