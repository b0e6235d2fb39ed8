/*
 * Lists the values of one product option in a RecyclerView. Each value is drawn as a round colour
 * swatch when its option_color string is longer than two characters, and as a bordered text label
 * otherwise. A sold-out marker shows when the quantity is zero. The adapter keeps one shared
 * selectedPosition. A click on an in-stock value stores its index and rebinds every row through
 * notifyDataSetChanged, so only that row is highlighted. It then passes the value, with the
 * session, store, currency and language strings, to ProductActionHandler.onOptionValueClick.
 */
package lorvilia.opencart.mobikul.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.ProductOption
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail
import lorvilia.opencart.mobikul.model.getproduct.ProductOptionValue
import lorvilia.opencart.mobikul.actions.ProductActionHandler

class OptionValueAdapter(private val productDtls: ProductDetail, private val optionValues: List<ProductOptionValue>, private val handler: ProductActionHandler, private val productId: Int, private val mSession: String?, private val currencyCode: String?, private val storeCode: String?, private val languageCode: String?, private val viewMode:Int?, data: ProductOption) : RecyclerView.Adapter<OptionValueAdapter.OptionValueHolder>() {
    /**
     * Index of the highlighted value. -1 matches no row, so nothing is highlighted until the first
     * accepted click.
     */
    private var selectedPosition = -1

    private fun onItemClick(item: OptionValueAdapter, position: Int, view: View) {
        // Only values whose quantity parses to a number above zero react to a click. A null,
        // empty, zero or negative quantity leaves both the selection and the handler untouched. A
        // non-numeric quantity makes toInt throw here.
        if (item.optionValues[position].quantity != null && item.optionValues[position].quantity.toString() != ""
                && item.optionValues[position].quantity.toString().toInt() > 0) {
            selectedPosition = position
            // Rebinding every row clears the highlight from the previously selected row, because
            // each bind redraws its look from selectedPosition.
            notifyDataSetChanged()

            // The !! operators require images, languageCode, mSession, storeCode and currencyCode
            // to be non-null, and any null throws before the handler runs. By this point
            // selectedPosition has already been updated.
            item.handler.onOptionValueClick(item.productDtls, item.productId, item.optionValues[position].images!!, item.languageCode!!, item.optionValues[position].productOptionValueId.toString().toInt(), item.mSession!!, item.storeCode!!, item.currencyCode!!, item.optionValues[position])
        }
    }

    override fun onBindViewHolder(holder: OptionValueHolder, @SuppressLint("RecyclerView") position: Int) {
        try {

            // A colour string longer than two characters marks the value as a swatch. The same
            // test is repeated for highlighting and sizing below, so all three decisions agree for
            // a given value.
            if (optionValues[position] != null && optionValues[position].option_color != null && optionValues[position].option_color?.length!! > 2) {
                holder.labelContainer.visibility = View.GONE
                holder.colorCard.visibility = View.VISIBLE
                holder.colorCard.setRadius(30.0f)
                // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                // That exception lands in the catch below and ends the bind early.
                holder.colorCard?.setCardBackgroundColor(Color.parseColor(optionValues[position].option_color))
                if (optionValues[position].quantity != null && optionValues[position].quantity != ""
                        && optionValues[position].quantity.toString().toInt() == 0) {
                    holder.emptyOptionIcon.visibility = View.VISIBLE
                }else{
                    holder.emptyOptionIcon.visibility = View.GONE
                }

            } else {
                // Text rows start from the unselected border, and the selection block below may
                // replace it.
                holder.parentLayout?.setBackground(holder.parentLayout.context.getDrawable(R.drawable.border_unselected_option))
                holder.labelContainer.visibility = View.VISIBLE
                holder.colorCard?.visibility = View.GONE
                holder.label?.text = optionValues[position].name
                if (optionValues[position].quantity != null && optionValues[position].quantity != ""
                        && optionValues[position].quantity.toString().toInt() == 0) {
                    holder.emptyOptionText.visibility = View.VISIBLE
                } else {
                    holder.emptyOptionText.visibility = View.GONE
                }
            }

            // Holders are reused across positions, so every branch below sets each property it
            // touches. A selected swatch gets a circular outline, and a selected label gets a bold
            // 13 sp font and the selected border.
            if (position === selectedPosition) {
                if (optionValues[position] != null && optionValues[position].option_color != null && optionValues[position].option_color?.length!! > 2) {
                    holder.parentLayout.setBackground(holder.parentLayout.context.resources
                            .getDrawable(R.drawable.circle_select_option))
                } else {
                    holder.label.textSize = 13f
                    holder.label.setTypeface(holder.label.typeface, Typeface.BOLD)
                    holder.parentLayout.setBackground(holder.parentLayout.context.resources
                            .getDrawable(R.drawable.border_selected_option))
                    holder.label?.setTextColor(holder.label?.context?.getColorStateList(R.color.dark_primary_color))
                }

            } else {
                if (optionValues[position] != null && optionValues[position].option_color != null && optionValues[position].option_color?.length!! > 2) {

                    // Clearing the background removes any circle left from an earlier bind of this
                    // recycled holder.
                    holder.parentLayout?.setBackgroundDrawable(null)
                } else {
                    holder.label.setTypeface(holder.label.typeface, Typeface.NORMAL)
                    holder.label.textSize = 12f
                    holder.parentLayout?.setBackground(holder.parentLayout.context
                            .getDrawable(R.drawable.border_unselected_option))
                    holder.label?.setTextColor(holder.label?.context?.getColorStateList(R.color.dark_primary_color))
                }
            }
            holder.parentLayout.setTag(position)
            holder.label.setTag(position)
            holder.emptyOptionIcon.setTag(position)
            holder.colorCard.setTag(position)
            holder.itemView.setTag(position)

            // Both view modes produce the same sizes. Swatches wrap their content with 2 px
            // margins. Labels get a box derived from the screen width: a 1080 px screen gives 1080
            // / 6.2 = 174 px wide and 1080 / 8.1 = 133 px high, with 3 px margins.
            if (viewMode != null && viewMode==1)
            {
                if (optionValues[position]!=null && optionValues[position].option_color!=null && optionValues[position].option_color?.length!! > 2) {
                    holder.parentLayout?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(2, 2, 2, 2)
                    }

                } else {
                    val w: Int = (AppUtils.screenWidth.toDouble() / 6.2).toInt()
                    val h: Int = (AppUtils.screenWidth.toDouble() / 8.1).toInt()
                    holder.parentLayout.layoutParams = LinearLayout.LayoutParams(w, h).apply {
                        setMargins(3, 3, 3, 3)
                    }
                }
            }else{

                if (optionValues[position]!=null && optionValues[position].option_color!=null && optionValues[position].option_color?.length!! > 2) {

                    holder.parentLayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(2, 2, 2, 2)

                    }
                } else {
                    val w: Int = (AppUtils.screenWidth / 6.2).toInt()
                    val h: Int = (AppUtils.screenWidth / 8.1).toInt()
                    holder.parentLayout.layoutParams = LinearLayout.LayoutParams(w, h).apply {
                        setMargins(3, 3, 3, 3)
                    }
                }
            }
        } catch (exception: Exception) {
            // An exception above ends the bind before the click listener is set. The row then
            // keeps whatever listener an earlier bind gave its holder, or none if the holder is
            // fresh.
            return
        }

        try {
            // The lambda captures the bind-time position, which is why the lint warning is
            // suppressed on the parameter.
            holder.parentLayout.setOnClickListener { view ->
                onItemClick(this@OptionValueAdapter, position, view)
            }
        } catch (exception: Exception) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionValueHolder {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_options_of_option, parent, false)

        return OptionValueHolder(v, viewMode, optionValues)
    }

    override fun getItemCount(): Int {
        return optionValues.size
    }

    /**
     * Each lookup is forced with !!, so the row layout must contain all six ids or holder creation
     * throws.
     */
    class OptionValueHolder(itemView: View, type: Int?, optionValues: List<ProductOptionValue>) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.label)!!
         val labelContainer: RelativeLayout = itemView.findViewById(R.id.lnr_lable)!!
         val colorCard: CardView = itemView.findViewById(R.id.card_color)!!
         val emptyOptionIcon: ImageView = itemView.findViewById(R.id.img_empty_option)!!
         val emptyOptionText: ImageView = itemView.findViewById(R.id.img_empty_option_txt)!!
         val parentLayout: LinearLayout = itemView. findViewById(R.id. ll_parent)!!
    }
}
