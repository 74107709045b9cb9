/*
 * Runs two independent timers for a test screen and publishes their state through LiveData. The
 * countdown is an Rx stream started by startCountDown, either directly or through restart. On the
 * main thread it writes the mm:ss text, the percent progress and the remaining count on each tick,
 * and sets finishedLive when it ends. Its subscription is kept in disposable, which stopTimer,
 * restart and onCleared dispose. The question timer is a coroutine that counts upward once a
 * second into questionTimeLive and remT; cancelQuestionTimer and onCleared cancel it.
 */
package com.dornerio.tbapp.test

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class CountDownTimerViewModel: ViewModel() {

    val timerText = MutableLiveData<String>()
    val remainingLive = MutableLiveData<Long>()
    val progressLive = MutableLiveData<Int>()
    val finishedLive = MutableLiveData<Boolean>()
    val questionTimeLive = MutableLiveData<String>()
    /**
     * Set in onSubscribe to the subscription of the most recently started countdown.
     */
    private var disposable : Disposable? = null
    var remainInMillis: Long = 0
        private set
    var timeInterval: Long = 0
        private set
    /**
     * Last elapsed value posted by the question timer, readable from outside while it runs.
     */
    var remT: Long = 0
    private var job: Job? = null

    fun initTimer(
        remainInMillis: Long,
        timeInterval: Long,
        timeUnit: TimeUnit
    ) {
        this.remainInMillis = remainInMillis
        this.timeInterval = timeInterval
    }

    /**
     * Disposing first keeps the old stream from writing to the same LiveData; zero or negative
     * arguments therefore just stop the countdown, and both stored fields end at 0 either way.
     */
    fun restart(
        remainInMillis: Long,
        timeInterval: Long,
        timeUnit: TimeUnit
    ) {
        disposable?.dispose()
        if(remainInMillis > 0 && timeInterval > 0) {
            startCountDown(remainInMillis, timeInterval, timeUnit)
        }
        this.remainInMillis = 0
        this.timeInterval = 0
    }

    fun startQuestionTimer(startTime: Long, count:Int) {
        // Each call launches a new coroutine and job keeps only the latest one.
        job = CoroutineScope(Dispatchers.Default).launch {
            var tTime = startTime

            for(x in 0 until count) {
                // Worked example: with startTime 75, minutes is 1 and seconds is 15, giving
                // "01:15", then "01:16" a second later; padding only ever adds one leading zero.
                var minutes = tTime / 60
                var seconds = tTime % 60
                var timeText = ""
                if (minutes < 10)
                    timeText += "0"
                timeText += "$minutes:"
                if (seconds < 10)
                    timeText += "0"
                timeText += "$seconds"

                // postValue because this loop runs on Dispatchers.Default, not the main thread.
                questionTimeLive.postValue(timeText)
                remT = tTime
                tTime++
                delay(1000)
            }
        }
    }

    fun cancelQuestionTimer() {
        job?.cancel()
    }

    fun startCountDown(
        remainInMillis: Long,
        timeInterval: Long,
        timeUnit: TimeUnit
    ) {
        Log.d("CountDownTimer", "Started")
        // zip pairs each range index with one interval tick, so it emits remainInMillis minus the
        // index once per timeUnit and completes after remainInMillis.toInt() ticks. For 90 that
        // gives 90, 89 down to 1, with the first value after one unit.
        Observable.zip(
            Observable.range(
                0,
                remainInMillis.toInt()
            ),
            Observable.interval(1, timeUnit)
        ) { t1: Int, t2: Long -> remainInMillis -t1 }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {
                   e.printStackTrace()
                }

                override fun onComplete() {
                    // Reached after the last tick; onError only prints the trace, so finishedLive
                    // is not set on failure.
                    finishedLive.value = true
                    Log.d("CountDownTimer", "Completed")
                }

                override fun onNext(t: Long) {
                    // This is the parameter, not the field; a zero interval reports finished on
                    // every tick instead of updating the text.
                    if (timeInterval == 0L) {
                        finishedLive.value =  true
                    } else {
                        // Subtracting 1 makes the display end at zero: t=90 shows "01:29" and t=1
                        // shows "00:00".
                        var minutes = ((t - 1) / 60)
                        var seconds = ((t - 1) % 60)

                        var timeText = ""

                        if (minutes < 10)
                            timeText += "0"
                        timeText += "$minutes:"

                        if (seconds < 10)
                            timeText += "0"
                        timeText += "$seconds"

                        timerText.value = timeText
                        // Measures the elapsed share with integer division: with timeInterval 90,
                        // t=90 gives (90-89)*100/90 = 1 and t=1 gives 100.
                        progressLive.value = ((timeInterval - (t - 1)).toInt() * 100 / timeInterval.toInt())
                        remainingLive.value = t
                        Log.d("CountDownTimer", "Running: RemT -> $t")
                    }
                }
            })
    }

    fun stopTimer() {
        disposable?.dispose()
        Log.d("CountDownTimer", "Cleared")
    }

    override fun onCleared() {
        disposable?.dispose()
        job?.cancel()
        super.onCleared()
    }
}
