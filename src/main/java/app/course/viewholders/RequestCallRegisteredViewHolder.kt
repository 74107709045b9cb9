/*
 * Shows the already-registered message in the request-a-call flow. bindMobileNo picks the text.
 * With a number, it appends the number after the description string. With an empty string, it uses
 * a separate bottom-layout string. The context given to create is kept only for these string
 * lookups.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.select.R
import databinding.RequestCallAlreadyRegisteredBinding

class RequestCallRegisteredViewHolder(
    private val binding: RequestCallAlreadyRegisteredBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        @LayoutRes
        fun getLayoutId(): Int = R.layout.request_a_call_already_registered

        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            context: Context
        ): RequestCallRegisteredViewHolder {
            val binding = DataBindingUtil.inflate<RequestCallAlreadyRegisteredBinding>(
                layoutInflater,
                getLayoutId(),
                parent,
                false
            )
            return RequestCallRegisteredViewHolder(binding, context)
        }
    }

    fun bindMobileNo(mobileNo: String) {
        // Only an exact empty string takes the else branch. A non-empty number must have at least
        // two characters, or substring(2) throws.
        if (mobileNo!=""){
            // substring(2) drops the first two characters; for "919876543210" the text ends with "
            // 9876543210".
            binding.description.text = context.getString(com.dornerio.tbapp.resource_module.R.string.request_a_call_already_registered_description)+" "+mobileNo.substring(2)
        }
        else {
            binding.description.text = context.getString(com.dornerio.tbapp.resource_module.R.string.request_a_call_already_registered_bottom_layout)
        }
    }
}
