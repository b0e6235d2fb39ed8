/*
 * Shows social links as square icons. Each row is bound to its SocialItem, the adapter-wide type
 * value and a new UrlLinkHandler. Every row receives the same type, so one adapter instance
 * renders all its items with that one setting.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import lorvilia.opencart.mobikul.actions.UrlLinkHandler
import lorvilia.opencart.mobikul.binding.SocialItemBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.SocialItem

class SocialAdapter(private val items: ArrayList<SocialItem>,
                    private val context: Context, private val type: Int) :
        RecyclerView.Adapter<SocialAdapter.SocialViewHolder>() {

    override fun onBindViewHolder(holder: SocialViewHolder, position: Int) {
        val socialItem = items[position]
        holder.binding.model = socialItem
        holder.binding.type = type
        holder.binding.clickListener = UrlLinkHandler(context)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SocialViewHolder =
            SocialViewHolder(SocialItemBinding.inflate(LayoutInflater.from(context)))

    override fun getItemCount(): Int = items.size

    inner class SocialViewHolder(val binding: SocialItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val socialImage: ImageView = binding.imgSocial

        init {
            // The icon side is screenWidth / 5, which is 216 pixels on a 1080-pixel screen, so
            // five icons fit across.
            socialImage.layoutParams = RelativeLayout.LayoutParams(
                    AppUtils.instance.screenWidth / 5,
                    AppUtils.instance.screenWidth / 5
            )
        }
    }
}
