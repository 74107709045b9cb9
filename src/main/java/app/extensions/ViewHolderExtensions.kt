package app.extensions

import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

/** The fragment manager of the screen a list row is shown on. */
fun RecyclerView.ViewHolder.fragmentManager(): FragmentManager {
    var context = itemView.context
    while (context !is FragmentActivity && context is ContextWrapper) context = context.baseContext
    return (context as FragmentActivity).supportFragmentManager
}
