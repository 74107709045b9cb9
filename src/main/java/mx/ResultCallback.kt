package mx

/** Answers an asynchronous step (a payment, a selection) with its outcome and what came back. */
fun interface ResultCallback<S, D> {
    fun onResult(result: S, data: D)
}
