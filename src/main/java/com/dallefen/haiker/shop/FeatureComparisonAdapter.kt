package com.dallefen.haiker.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R

/** A feature and whether the free version has it (Pro has every feature). */
data class FeatureComparison(val name: String, val free: Boolean)

/** The features of the free version beside those of Pro, one row each (the promo and the comparison sheet). */
class FeatureComparisonAdapter(private val features: List<FeatureComparison>) :
    RecyclerView.Adapter<FeatureComparisonAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.featureName)
        val free: ImageView = view.findViewById(R.id.featureFree)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.feature_comparison_item, parent, false))

    override fun getItemCount() = features.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val feature = features[position]
        holder.name.text = feature.name
        holder.free.setImageResource(if (feature.free) R.drawable.ic_check else R.drawable.ic_lock)
    }
}
