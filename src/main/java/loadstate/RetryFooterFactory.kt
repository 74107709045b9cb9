/*
 * Builds each paged-list footer row in code: a frame holding a spinner and a retry button, both
 * centred on top of each other. Each bind shows at most one of them. Paging's LoadStateAdapter
 * calls onCreateViewHolder once per holder and onBindViewHolder whenever the load state changes. A
 * button click calls the retry lambda given to the constructor.
 */
package loadstate

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.resource_module.R

/**
 * The footer (or header) of a paged list: a spinner while a page loads, a retry button when it
 * failed; [retry] re-runs the failed load.
 */
class RetryFooterFactory(private val retry: () -> Unit) : LoadStateAdapter<RetryFooterFactory.Holder>() {

    /**
     * The holder keeps both views, so binding sets visibility without looking them up.
     */
    class Holder(val frame: FrameLayout, val progress: ProgressBar, val retryButton: Button) : RecyclerView.ViewHolder(frame)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): Holder {
        val frame = FrameLayout(parent.context)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val progress = ProgressBar(parent.context)
        val button = Button(parent.context)
        button.setText(R.string.retry)
        button.setOnClickListener { retry() }
        frame.addView(progress, params)
        frame.addView(button, params)
        return Holder(frame, progress, button)
    }

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        // A NotLoading state hides both views and leaves the row empty. Loading shows only the
        // spinner, and Error shows only the button.
        holder.progress.visibility = if (loadState is LoadState.Loading) android.view.View.VISIBLE else android.view.View.GONE
        holder.retryButton.visibility = if (loadState is LoadState.Error) android.view.View.VISIBLE else android.view.View.GONE
    }
}
