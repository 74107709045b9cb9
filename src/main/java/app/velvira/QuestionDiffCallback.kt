package app.velvira

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.DiffUtil

/** Rows of a selling page are the same row when they are equal. */
class QuestionDiffCallback(private val context: Context) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
