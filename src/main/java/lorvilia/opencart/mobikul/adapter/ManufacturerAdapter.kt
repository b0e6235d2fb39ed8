package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import g.c.a.e_2
import g.c.a.l.i.b
import g.c.a.p.d_2
import g.c.a.p.h.j_2

import java.util.Locale

import lorvilia.opencart.mobikul.actions.BrandClickHandler
import lorvilia.opencart.mobikul.binding.ManufacturerItemBinding
import lorvilia.opencart.mobikul.model.gethomepage.Manufactorer

/**
 * type is accepted but never read. Rows come from filteredItems, not items.
 */
class ManufacturerAdapter(list: ArrayList<Manufactorer>, private val context: Context, type: Int?) :
    RecyclerView.Adapter<ManufacturerAdapter.ManufacturerViewHolder>() {
    private val items: ArrayList<Manufactorer> = list
    // Starts out as the same list instance as items
    private var filteredItems: ArrayList<Manufactorer>? = list

    override fun onBindViewHolder(holder: ManufacturerViewHolder, i: Int) {
        // filteredItems must be non-null here; item!! throws otherwise.
        val item = filteredItems?.get(i)
        holder.binding.model = item
        holder.binding.clickListener = BrandClickHandler(context)
        holder.imageView.visibility = View.VISIBLE
        val requestBuilder = e_2.q(context).u(item!!.image)
        requestBuilder.I(ImageLoadListener(holder))
        requestBuilder.E(b.ALL)
        requestBuilder.F()
        requestBuilder.H()
        requestBuilder.G()
        requestBuilder.N(true)
        requestBuilder.m(holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManufacturerViewHolder = ManufacturerViewHolder(
        ManufacturerItemBinding.inflate(LayoutInflater.from(context))
    )

    /**
     * filteredItems must be non-null, or !! throws.
     */
    override fun getItemCount(): Int = filteredItems?.size!!

    /**
     * Rebuilds filteredItems in place and redraws all rows.
     */
    fun filter(text: String) {
        filteredItems?.clear()
        if (text.isEmpty()) {
            filteredItems?.addAll(items)
        } else {
            // Lowercasing with Locale.ROOT keeps matching the same on every device language. Every
            // manufacturer name must be non-null, or !! throws.
            val searchText: String = text.toLowerCase(Locale.ROOT)
            for (item in items) {
                // Substring match, so "pp" matches "Apple".
                if (item.name?.toLowerCase(Locale.ROOT)!!.contains(searchText)) {
                    filteredItems?.add(item)
                }
            }
        }
        notifyDataSetChanged()
    }

    inner class ManufacturerViewHolder(val binding: ManufacturerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val imageView: ImageView = binding.subCategoryImage
    }

    /**
     * Holds the holder from bind time. Holders are recycled, so by the time b runs, that holder
     * may show a different row.
     */
    class ImageLoadListener(private val holder: ManufacturerViewHolder) : d_2<String, g.c.a.l.k.e.b> {
        override fun a(
            exception: Exception?,
            model: String?,
            target: j_2<g.c.a.l.k.e.b>?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun b(
            resource: g.c.a.l.k.e.b?,
            model: String?,
            target: j_2<g.c.a.l.k.e.b>?,
            isFromMemoryCache: Boolean,
            isFirstResource: Boolean
        ): Boolean {
            // Makes the view visible and returns false, like a.
            holder.imageView.visibility = View.VISIBLE
            return false
        }
    }
}
