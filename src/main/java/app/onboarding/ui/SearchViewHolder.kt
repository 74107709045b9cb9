/*
 * Binds a single search row whose text is a fixed string resource. Tapping the text adds a new
 * ZalsaTixSharedViewModel fragment into R.id.container of the hosting activity and puts that
 * transaction on the back stack under the name of OnboardingScreen.SEARCH.
 */
package app.onboarding.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.exam.models.SearchItem
import app.onboarding.OnboardingScreen
import app.search.ZalsaTixSharedViewModel
import app.ui.bindings.ImageTextBaseBinding
import com.dornerio.tbapp.onboarding.R

class SearchViewHolder(
    context: Context,
    private val binding: ImageTextBaseBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): SearchViewHolder{
            val binding =
                DataBindingUtil.inflate<ImageTextBaseBinding>(
                    inflater, com.dornerio.tbapp.ui.R.layout.onboarding_search_item,
                    viewGroup, false
                )
            return SearchViewHolder(context, binding)
        }
    }

    fun bindSearchItem(searchItem: SearchItem) {
        // The text comes only from resources, whatever the passed item holds.
        binding.textView
            .text = itemView.context
            .getString(com.dornerio.tbapp.resource_module.R.string.search_onboarding_query_text)

        // Each tap creates and adds a new instance, so repeated taps stack several entries. The
        // cast throws ClassCastException unless the row's context is an AppCompatActivity.
        binding.textView.setOnClickListener {
            ZalsaTixSharedViewModel().apply {
                (itemView.context as AppCompatActivity).supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, this)
                    .addToBackStack(OnboardingScreen.SEARCH.toString())
                    .commit()
            }
        }
    }
}
