/*
 * Binds cart rows of ProductCartViewModel into the item_cart layout. For each row it adds one text
 * row and a 1 px divider to the options container for every option. It then hands a
 * CartClickHandler, built with the context, the ViewCart and this adapter, to the binding. The
 * quantity field and both buttons are tagged with the row position, and the minus and plus buttons
 * are enabled or greyed from the quantity strings. The context is cast to Cart when those buttons
 * are styled, so a row with a non-empty quantity needs the adapter to be created with a Cart
 * activity, or it throws ClassCastException.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.Cart
import lorvilia.opencart.mobikul.actions.CartClickHandler
import lorvilia.opencart.mobikul.binding.CartItemBinding
import lorvilia.opencart.mobikul.binding.CartOptionBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.ProductCartViewModel
import lorvilia.opencart.mobikul.model.viewcartmodel.ViewCart

class CartAdapter(private val context: Context, private val items: ArrayList<ProductCartViewModel>, private val viewCart: ViewCart) : RecyclerView.Adapter<CartAdapter.CartViewHolder>() {

    /**
     * Direct index into the backing list; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): ProductCartViewModel {
        return items[position]
    }

    /**
     * Returns the same list the adapter renders, not a copy, so changes made through it show after
     * the next notify call.
     */
    fun getItems(): ArrayList<ProductCartViewModel> {
        return items
    }

    fun getContext(): Context {
        return context
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        val productCartViewModel = items[position]
        // Option views are appended to optionsLayout on every bind, so the holder is kept out of
        // the recycle pool and its layout is not reused for another row.
        holder.setIsRecyclable(false)
        holder.binding.item = productCartViewModel
        val optionList = productCartViewModel.options
        if (optionList != null) {
            for (options in optionList) {
                val optionLayout = CartOptionBinding.inflate(LayoutInflater.from(getContext()))
                // Html.fromHtml turns markup and entities in the option name into text, and
                // toString drops any styling, so only plain characters reach the TextView.
                optionLayout.optionName.setText(Html.fromHtml(options.getName()).toString())
                optionLayout.optionValue.setText(Html.fromHtml(options.getValue()).toString())
                val view = View(getContext())
                // Divider spans the full width at a height of 1 px, with the colour
                // title_interface_color, and is added after each option row.
                view.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_interface_color))
                holder.binding.optionsLayout.addView(optionLayout.getRoot())
                holder.binding.optionsLayout.addView(view)
            }
        }
        holder.binding.handler = CartClickHandler(context, viewCart, this@CartAdapter)
        // Square product image a third of the screen wide; 1080 px gives 360 by 360.
        val layoutParams = LinearLayout.LayoutParams(AppUtils.getScreenWidth() / 3, AppUtils.getScreenWidth() / 3)
        holder.binding.productImage.layoutParams = layoutParams
        // Each tag holds the adapter position, the only link from a clicked view back to its row
        // in items.
        holder.qty.tag = position
        holder.binding.plusButton.tag = position
        holder.binding.minusButton.tag = position
        // Applies the binding now instead of on the next frame, so the views are current before
        // the button states below are set.
        holder.binding.executePendingBindings()
        // Grey out the minus button at quantity 1 and the plus button once the limit is reached
        val qty = productCartViewModel.quantity
        // The quantity is checked against null, the literal text "null" and empty; any other
        // non-numeric text makes parseInt throw NumberFormatException.
        if (qty != null && qty != "null" && qty != "") {
            // For example, quantity "1" disables the minus button and tints it hint_color, while
            // "3" enables it and tints it primary_color.
            if (Integer.parseInt(qty) == 1) {
                holder.binding.minusButton.setEnabled(false)
                holder.binding.minusButton.setActivated(false)
                holder.binding.minusButton.setClickable(false)
                holder.binding.minusButton.setPressed(false)
                holder.binding.minusButton.setImageTintList((context as Cart).getColorStateList(R.color.hint_color))
            } else {
                holder.binding.minusButton.setEnabled(true)
                holder.binding.minusButton.setActivated(true)
                holder.binding.minusButton.setClickable(true)
                holder.binding.minusButton.setPressed(true)
                holder.binding.minusButton.setImageTintList((context as Cart).getColorStateList(R.color.primary_color))
            }
            // foundQuantity is compared with the number shown in the qty TextView, not with the
            // model's quantity; with the text "5" and foundQuantity "5" the plus button is
            // disabled, and with "4" it stays enabled.
            val finalQty = productCartViewModel.foundQuantity
            if (finalQty != null && finalQty != "null" && finalQty != "") {
                if (Integer.parseInt(holder.binding.qty.getText().toString()) == Integer.parseInt(finalQty.toString())) {
                    holder.binding.plusButton.setEnabled(false)
                    holder.binding.plusButton.setActivated(false)
                    holder.binding.plusButton.setClickable(false)
                    holder.binding.plusButton.setPressed(false)
                    holder.binding.plusButton.setImageTintList((context as Cart).getColorStateList(R.color.hint_color))
                } else {
                    holder.binding.plusButton.setEnabled(true)
                    holder.binding.plusButton.setActivated(true)
                    holder.binding.plusButton.setClickable(true)
                    holder.binding.plusButton.setPressed(true)
                    holder.binding.plusButton.setImageTintList((context as Cart).getColorStateList(R.color.primary_color))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val binding = DataBindingUtil.inflate<CartItemBinding>(LayoutInflater.from(context), R.layout.item_cart, parent, false)
        return CartViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Nested class, not inner, so it holds no reference to the adapter; it keeps a shortcut to the
     * qty TextView that onBindViewHolder tags.
     */
    class CartViewHolder(val binding: CartItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
        val qty: TextView

        init {
            val layoutParams = LinearLayout.LayoutParams(AppUtils.getScreenWidth(), AppUtils.getScreenWidth() / 2 * 1)
            layoutParams.gravity = Gravity.CENTER
            qty = binding.qty

        }
    }
}
