package lorvilia.opencart.mobikul.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.ArrayConsumer
import lorvilia.opencart.mobikul.model.productcategory.Sort

/**
 * The rows of the sort sheet, one per sort; the one whose value and order equal the current
 * params (sort, order) is checked. A tap hands (value, order, text) to the listener and closes the
 * sheet.
 */
class SortAdapter(
    private val activity: Activity,
    private val sorts: ArrayList<Sort>,
    private val listener: ArrayConsumer,
    private val dialog: BottomSheetDialog,
    private val params: Array<out String?>
) : RecyclerView.Adapter<SortAdapter.SortViewHolder>() {

    class SortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val option: RadioButton = view as RadioButton
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder =
        SortViewHolder(LayoutInflater.from(activity).inflate(R.layout.sort_item, parent, false))

    override fun getItemCount(): Int = sorts.size

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        val sort = sorts[position]
        holder.option.text = sort.text
        holder.option.isChecked = params.size > 1 && sort.value == params[0] && sort.order == params[1]
        holder.option.setOnClickListener {
            listener.accept(arrayOf(sort.value ?: "", sort.order ?: "", sort.text ?: ""))
            dialog.dismiss()
        }
    }
}
