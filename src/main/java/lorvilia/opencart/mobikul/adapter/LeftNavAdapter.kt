package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import g.c.a.e_2
import g.c.a.l.i.b
import g.c.a.p.d_2
import g.c.a.p.h.j_2
import java.util.ArrayList
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.actions.CategoryClickHandler2
import lorvilia.opencart.mobikul.binding.LeftNavBinding
import lorvilia.opencart.mobikul.helper.AppUtils
import lorvilia.opencart.mobikul.models.CategoryItem

class LeftNavAdapter(private val context: Context,
                     private val products: ArrayList<CategoryItem>) : RecyclerView.Adapter<LeftNavAdapter.LeftNavViewHolder>() {
    override fun onBindViewHolder(holder: LeftNavViewHolder, position: Int) {
        val category = products.get(position)
        holder.binding.setData(category)
        // The position is stored as the row layout's tag on every bind, so a recycled row carries
        // its current position.
        holder.binding.leftNavLl.tag = position
        holder.binding.setHandler(CategoryClickHandler2(context, holder.binding))
        val pBuilder = e_2.q(context).u(category.image)
        pBuilder.E(b.SOURCE)
        pBuilder.F()
        pBuilder.I(DefaultImageListener())
        pBuilder.N(true)
        pBuilder.m(holder.getImage())
        holder.binding.m()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftNavViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding: LeftNavBinding = LeftNavBinding.inflate(layoutInflater)
        return LeftNavViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * The category image is a square one ninth of the screen width. For example, it is 120 px on a
     * 1080 px screen.
     */
    inner class LeftNavViewHolder(val binding: LeftNavBinding) : RecyclerView.ViewHolder(binding.root) {
        private val layout: LinearLayout
        private val image: ImageView

        init {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The row fills the width and wraps its
            // height, with 4 px above and below.
            val params = RelativeLayout.LayoutParams(-1, -2)
            layout = binding.leftNavLl
            image = binding.image
            val imageParams = LinearLayout.LayoutParams(AppUtils.getScreenWidth() / 9, AppUtils.getScreenWidth() / 9)
            image.setLayoutParams(imageParams)
            val model = MainActivity.homeDataModel
            // The 20 px margin goes on the right for the "ar" language code and on the left
            // otherwise, including when homeDataModel is null. The view already holds these
            // params, so the margin still applies at the next layout.
            if (model?.languages?.code.equals("ar")) imageParams.setMargins(0, 0, 20, 0) else imageParams.setMargins(20, 0, 0, 0)
            layout.setLayoutParams(params)
            params.setMargins(0, 4, 0, 4)
        }

        fun getImage(): ImageView {
            return image
        }
    }

    /**
     * Both callbacks return false and change nothing, unlike ProductImageListener, which also
     * shows its image view.
     */
    class DefaultImageListener : d_2<String, g.c.a.l.k.e.b> {
        override fun a(e: Exception?, model: String?, target: j_2<g.c.a.l.k.e.b>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun b(resource: g.c.a.l.k.e.b?, model: String?, target: j_2<g.c.a.l.k.e.b>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
            return false
        }
    }

}
