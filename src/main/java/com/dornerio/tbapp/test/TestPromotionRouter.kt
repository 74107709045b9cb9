package com.dornerio.tbapp.test

import android.content.Context

/** Opens the promotion screen after a live test: the (context, bundle) pair goes to the test channel, as with TestRouter. */
object TestPromotionRouter {
    fun open(target: android.util.Pair<Context, out Any>) = TestRouter.navigate(target)
}
