/*
 * Shows each FeatureInfo as one card whose featureContainer gets one inflated FeatureItemBinding
 * row per entry. Each row pairs featureName[i] as the title with featureText[i] as the value, and
 * the card's own data binding receives the whole FeatureInfo after the rows are added.
 */
package lorvilia.opencart.mobikul.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lorvilia.opencart.mobikul.binding.FeatureItemBinding
import lorvilia.opencart.mobikul.binding.FeatureLayoutBinding
import lorvilia.opencart.mobikul.models.FeatureInfo

class FeatureListAdapter(private val context: Context, private val arrayList: ArrayList<FeatureInfo>) :
    RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder?>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val itemFeatureLayoutBinding: FeatureLayoutBinding = FeatureLayoutBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return FeatureViewHolder(itemFeatureLayoutBinding)
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val data = arrayList[position]

        // Rows are appended with addView and never removed, so the holder is kept out of
        // recycling; a reused holder would otherwise show the previous item's rows plus the new
        // ones.
        holder.setIsRecyclable(false)
        try{
            // Walks featureText's indices. A null featureText or featureName, or a featureName
            // with fewer entries, throws; the catch keeps the rows added so far, and the binding
            // below still runs.
            for (i in data.featureText!!.indices) {
                val featureItemBinding: FeatureItemBinding = FeatureItemBinding.inflate(LayoutInflater.from(context))
                featureItemBinding.titleView.text = data.featureName!![i]
                featureItemBinding.valueView.text = data.featureText!![i]
                // A null, empty or literal "null" value hides extraView, while the title and value
                // views stay in the row.
                if (data.featureText!![i]==null||data.featureText!![i]==""||data.featureText!![i]=="null"){
                    featureItemBinding.extraView?.visibility= View.GONE
                }
                holder.binding.featureContainer.addView(featureItemBinding.root)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        holder.binding.feature = data
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class FeatureViewHolder(featureLayoutBinding: FeatureLayoutBinding) :
        RecyclerView.ViewHolder(featureLayoutBinding.root) {
        var binding: FeatureLayoutBinding = featureLayoutBinding

    }
}
