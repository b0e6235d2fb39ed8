/*
 * Shows recently viewed products by binding each RecentlyViewedEntity and a fresh
 * ProductClickListener to a data-bound row. The holder is nested rather than inner, so it holds no
 * reference to the adapter. It sizes each row's item layout once, when the holder is created.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import lorvilia.opencart.mobikul.actions.ProductClickListener
import lorvilia.opencart.mobikul.binding.RecentlyViewedItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity

class RecentlyViewedAdapter(private val mContext: Context, private val list: List<RecentlyViewedEntity>) :
    RecyclerView.Adapter<RecentlyViewedAdapter.RecentlyViewedViewHolder>() {

    override fun onBindViewHolder(holder: RecentlyViewedViewHolder, position: Int) {
        holder.binding.model = list[position]
        holder.binding.clickListener = ProductClickListener(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentlyViewedViewHolder {
        return RecentlyViewedViewHolder(
            RecentlyViewedItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = list.size

    class RecentlyViewedViewHolder(val binding: RecentlyViewedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Makes a square of screenWidth / 4, for example 270 by 270 pixels on a 1080-pixel
            // screen, so four tiles span the width.
            binding.itemLayout.layoutParams = ConstraintLayout.LayoutParams(AppUtils.instance.screenWidth / 4, AppUtils.instance.screenWidth / 4)
        }
    }
}
