/*
 * Supplies string suggestions for a filterable dropdown and shows each one in the search TextView
 * of the given row layout. SearchFilter matches against a snapshot of the full list, and
 * publishResults swaps the adapter's visible items for the matches and notifies the view. The two
 * share items and filteredItems. getItem and getCount read items. filteredItems keeps the full
 * list, so each later query is matched against it and not against the previous result.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import com.marvel.orobaCenter.R

/**
 * The objects list must be non-null, because the super call applies !! to it.
 */
class AutoCompleteAdapter(context: Context, private val layoutResId: Int, objects: List<String>?) :
    ArrayAdapter<String>(context, layoutResId, objects!!) {
    private var items: List<String>? = objects
    private var filteredItems: List<String>? = null
    private val filter = SearchFilter()

    override fun getItem(position: Int): String = items!![position]

    override fun getCount(): Int = items!!.size

    override fun getFilter(): Filter = filter

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(parent.context)
            convertView = layoutInflater.inflate(layoutResId, parent, false)
        }
        (convertView!!.findViewById<View>(R.id.search) as TextView).text = getItem(position)
        return convertView
    }

    inner class SearchFilter : Filter() {
        private val lock = Object()

        override fun performFiltering(prefix: CharSequence?): Filter.FilterResults {
            val results = Filter.FilterResults()
            // The snapshot is taken once, before any result has replaced items, so it stays the
            // full list for every later query.
            if (filteredItems == null) {
                synchronized(lock) {
                    filteredItems = ArrayList(items!!)
                }
            }
            // A null or empty prefix returns the whole snapshot, which brings back every
            // suggestion.
            if (prefix == null || prefix.isEmpty()) {
                synchronized(lock) {
                    results.values = filteredItems
                    results.count = filteredItems?.size!!
                }
            } else {
                // Matching is a case-insensitive substring test: the prefix "Ap" matches both
                // "Apple" and "Grape".
                val searchString = prefix.toString().toLowerCase()
                val matchingItems = ArrayList<String>()
                for (item in filteredItems!!) {
                    if (item.toLowerCase().contains(searchString)) {
                        matchingItems.add(item)
                    }
                }
                results.values = matchingItems
                results.count = matchingItems.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            items = if (results?.values != null)
                results.values as ArrayList<String>
            else
                null
            // A non-empty result redraws the list, and zero matches tells the view that the data
            // set is invalid.
            if (results?.count!! > 0) {
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
