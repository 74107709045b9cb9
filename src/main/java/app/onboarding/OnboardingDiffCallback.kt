package app.onboarding

import androidx.recyclerview.widget.DiffUtil

// Never reports a match, so every list update rebinds all items.
class OnboardingDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * Since this is always false, DiffUtil never calls areContentsTheSame.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any) :Boolean{
        return false
    }
}
