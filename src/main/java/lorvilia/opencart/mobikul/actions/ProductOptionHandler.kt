package lorvilia.opencart.mobikul.actions

import android.content.Context
import android.view.View
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.OrderProductBinding
import lorvilia.opencart.mobikul.models.OrderItem

class ProductOptionHandler(private val context: Context, private val layoutBinding: OrderProductBinding) {

    /**
     * Each row's handler keeps its own flag, starting from whether that row's options are hidden:
     * a tap shows the row's options when they are hidden and hides them when they show.
     */
    private var optionsVisible = layoutBinding.optionsLayout.visibility != View.VISIBLE
    fun toggleOptions(view: View, model: OrderItem){
        if(optionsVisible){
            layoutBinding.modelText.setText(context.resources.getString(R.string
                .model)+": "+model.modelName)
            layoutBinding.unitPriceText.setText(context.resources.getString(R.string
                .unit_price)+": "+model.price)
            // Only the first option is shown, as in "Option: Red" if that string reads "Option".
            // options must be non-null, and an empty list hides the line.
            val value = context.resources.getString(R.string.select_option)+": "+if (model.options!!.size == 0) "" else model.options!![0].value
            if (model.options!!.size == 0)
                layoutBinding.optionText.visibility = View.GONE
            else
                layoutBinding.optionText.text = value
            layoutBinding.optionsLayout.visibility = View.VISIBLE
            optionsVisible = false;
        }else{
            layoutBinding.optionsLayout.visibility = View.GONE
            optionsVisible = true;
        }

    }

}
