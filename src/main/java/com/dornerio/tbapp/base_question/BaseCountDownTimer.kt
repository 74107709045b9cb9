package com.dornerio.tbapp.base_question

import android.os.CountDownTimer

/**
 * A countdown whose finish carries the time left as "mm:ss" text (always "00:00" at the end),
 * for screens that show it.
 */
abstract class BaseCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    abstract fun onFinish(text: String)

    override fun onFinish() = onFinish("00:00")
}
