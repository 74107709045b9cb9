/*
 * Row holder for a single-choice list item with a title, a subtitle and a radio button. create
 * inflates simple_radio_item. bind shows the item's state and makes the whole row clickable,
 * reporting the item's id and title to the callback supplied by the adapter.
 */
package galvevan.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.SimpleRadioCallback
import com.dornerio.tbapp.models.galveVan.components.SimpleRadio
import fenvovan.SimpleRadioBinding

class SimpleRadioViewHolder(val binding: SimpleRadioBinding,
                            private val onClickCallBack: (SimpleRadioCallback) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: SimpleRadio) {
        bindContent(data)
        setRowClickListener(data)
    }

    private fun setRowClickListener(simpleRadio: SimpleRadio) {
        binding.container.setOnClickListener {
            // Clicking the radio through the row keeps its checked look in step with the tap
            // before the selection is reported; this holder does not clear the radios of other
            // rows.
            binding.radio.performClick()
            emitSelection(simpleRadio)
        }
    }

    private fun bindContent(simpleRadio: SimpleRadio) {
        binding.title.text = simpleRadio.title
        binding.subTitle.text = if (simpleRadio.subTitle.isNotEmpty()) simpleRadio.subTitle else ""
        // The checked state comes only from the model, so rebinding a recycled row resets it to
        // that item's isSelected.
        binding.radio.isChecked = simpleRadio.isSelected
    }

    private fun emitSelection(simpleRadio: SimpleRadio) {
        onClickCallBack.invoke(
                SimpleRadioCallback(
                        id = simpleRadio.id,
                        title = simpleRadio.title
                )
        )
    }

    companion object {
        val layoutId = R.layout.simple_radio_item
        fun create(inflater: LayoutInflater,
                   viewGroup: ViewGroup,
                   onClickCallBack : (SimpleRadioCallback)->Unit
        ): SimpleRadioViewHolder {
            val binding = DataBindingUtil.inflate<SimpleRadioBinding>(inflater, layoutId, viewGroup, false)
            return SimpleRadioViewHolder(binding, onClickCallBack)
        }
    }
}
