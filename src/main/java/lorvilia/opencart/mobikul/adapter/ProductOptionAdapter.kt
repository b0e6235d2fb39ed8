/*
 * Shows a product's options in a RecyclerView as bordered text labels sized from the screen width,
 * with a sold-out overlay when the quantity is zero. Clicking an option whose quantity is a
 * non-zero number first reports it to ProductActionHandler.onProductOptionClick, along with the
 * language, session, currency and the adapter's selectionType. It then records the index in
 * selectedPosition and rebinds every row, so only that row is drawn bold with the selected border.
 * Rows are inflated through data binding, and each ProductOptionHolder sets up its nested list and
 * root margins once, when created.
 */
package lorvilia.opencart.mobikul.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.ProductOption
import lorvilia.opencart.mobikul.binding.ProductOptionsBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.helper.setLinearLayout
import lorvilia.opencart.mobikul.model.getproduct.ProductDetail
import lorvilia.opencart.mobikul.actions.ProductActionHandler

class ProductOptionAdapter(
    private var productDtls: ProductDetail,
    private var mContext: Context,
    private var options: ArrayList<ProductOption>,
    private val mHandler: ProductActionHandler,
    private var selectionType: Int,
    private var mSession: String?,
    productId: String?,
    private var currencyCode: String?,
    private var languageCode: String?,
    private var viewMode: Int?
) :
    RecyclerView.Adapter<ProductOptionAdapter.ProductOptionHolder>()
{
    /**
     * -1 means no option is highlighted until the first accepted click.
     */
    private var selectedPosition = -1

    private fun onItemClick(item: ProductOptionAdapter, position: Int, view: View) {
        // The test here is != 0, unlike the > 0 check in OptionValueAdapter, so a negative
        // quantity still counts as clickable. Null, empty or zero quantities are ignored.
        if (item.options[position].quantity != null && item.options[position].quantity.toString() != ""
            && item.options[position].quantity.toString().toInt() != 0
        ) {
            // The !! operators require languageCode, mSession, currencyCode and the option's image
            // and name to be non-null. A null throws before the selection changes.
            item.mHandler.onProductOptionClick(
                item.productDtls,
                item.languageCode!!,
                item.mSession!!,
                item.currencyCode!!,
                item.options[position].image!!,
                item.options[position].name!!,
                item.options[position], item.selectionType
            )

            item.selectedPosition = position
            // Rebinding all rows clears the highlight from the previously selected row.
            item.notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ProductOptionHolder, @SuppressLint("RecyclerView") position: Int) {


        // Exceptions here, such as a non-numeric quantity, are swallowed. Binding still continues
        // with the listener and sizing below, whereas OptionValueAdapter stops its bind.
        try
        {
            if (options[position].quantity != null &&
                options[position].quantity != ""&&
                options[position].quantity.toString().toInt() == 0)
            {
                holder.soldOutContainer?.visibility = View.VISIBLE
            }
            else
                holder.soldOutContainer?.visibility = View.GONE

            holder.labelView?.text = options[position].name

            // Both branches set the typeface, size, background and colour, so a recycled holder
            // never keeps the look of its previous position.
            if (selectedPosition === position)
            {
                holder.container?.setBackground(holder.container?.context?.resources
                    ?.getDrawable(R.drawable.border_selected_option))

                holder.labelView?.textSize = 13f

                holder.labelView?.setTypeface(holder.labelView?.typeface, Typeface.BOLD)
                holder.labelView?.setTextColor(holder.labelView?.context?.getColorStateList(R.color.dark_primary_color))

            }
            else
            {
                holder.labelView?.setTypeface(holder.labelView?.typeface, Typeface.NORMAL)
                holder.labelView?.textSize = 12f
                holder.container?.setBackgroundDrawable(holder.container?.context
                    ?.getDrawable(R.drawable.border_unselected_option))
                holder.labelView?.setTextColor(holder.labelView?.context?.getColorStateList(R.color.dark_primary_color))
            }
        }
        catch (exception: Exception)
        {

        }

        // A new listener is set on every bind, replacing the holder's previous one, and it uses
        // the bind-time position.
        holder.itemView.setOnClickListener {
            onItemClick(this, position, it)
        }

        // Options with imagesOption and a colour string longer than two characters get screenWidth
        // / 5 by screenWidth / 9.1 in both modes, for example 216 by 118 px on a 1080 px screen.
        // Other options get 1080 / 5.7 = 189 by 1080 / 9.8 = 110 px when viewMode is 1, and 1080 /
        // 6.7 = 161 by 1080 / 9.2 = 117 px otherwise.
        if (viewMode == 1) {
            if (options[position].imagesOption != null && options[position].optionColor != null && options[position].optionColor!!.length > 2) {
                holder.container?.let {
                    val w: Int = (AppUtils.screenWidth / 5)
                    val h: Int = (AppUtils.screenWidth / 9.1).toInt()
                    it.layoutParams = LinearLayout.LayoutParams(w, h)
                }
            } else {

                holder.container?.let {
                    val w: Int = (AppUtils.screenWidth / 5.7).toInt()
                    val h: Int = (AppUtils.screenWidth / 9.8).toInt()
                    it.layoutParams = LinearLayout.LayoutParams(w, h)
                }
            }
        } else {
            if (options[position].imagesOption != null && options[position].optionColor != null && options[position].optionColor!!.length > 2) {
                holder.container?.let {
                    val w: Int = (AppUtils.screenWidth / 5)
                    val h: Int = (AppUtils.screenWidth / 9.1).toInt()
                    it.layoutParams = LinearLayout.LayoutParams(w, h)
                }
            } else {
                holder.container?.let {

                    val w: Int = (AppUtils.screenWidth.toDouble() / 6.7).toInt()
                    val h: Int = (AppUtils.screenWidth.toDouble() / 9.2).toInt()
                    it.layoutParams = LinearLayout.LayoutParams(w, h)
                }
            }

        }

        holder.container?.setTag(position)
        holder.nestedList?.setTag(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOptionHolder {

        // The row is inflated with the adapter's stored context, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<ProductOptionsBinding>(
            LayoutInflater.from(mContext),
            R.layout.product_options,
            parent,
            false
        )

        return ProductOptionHolder(binding, viewMode, options)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    class ProductOptionHolder(itemView: ProductOptionsBinding, viewMode: Int?, options: ArrayList<ProductOption>) :
        RecyclerView.ViewHolder(itemView.root)
    {
         var soldOutContainer = itemView.soldOutImage
         var labelView = itemView.optionLabel
         var container = itemView.optionContainer
         var rootLayout = itemView.optionRoot
         var nestedList = itemView.optionList

        /**
         * This block runs once per holder, not per bind, so the nested list setup and root margins
         * stay fixed when the holder is rebound to another position.
         */
        init {
             val optionCard = itemView.optionCard
             nestedList?.setLinearLayout(itemView.getRoot().context, LinearLayoutManager.VERTICAL)
             val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
             )
             rootLayout?.setLayoutParams(params)

             // Margins are 7 px when viewMode is 1 and 5 px otherwise, including when viewMode is
             // null. They are written into the same params object that rootLayout was already
             // given.
             var margin = 5
             viewMode?.let {
                 if (viewMode==1) margin = 7;
             }

            params.setMargins(margin, margin, margin, margin)
        }

    }
}
