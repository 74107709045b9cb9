package app.examscreen

/** Receives a student's add/remove taps on an exam (target) in a list. */
interface TargetActionListener {

    fun onTargetRemoved(targetId: String, position: Int)

    fun addTarget(targetId: String)
}
