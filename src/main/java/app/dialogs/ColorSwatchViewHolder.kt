package app.dialogs

import androidx.recyclerview.widget.RecyclerView
import databinding.ViewBindingTriple

/** A palette swatch: root frame, check mark and colour. */
class ColorSwatchViewHolder(val adapter: ColorSwatchAdapter, val binding: ViewBindingTriple) :
    RecyclerView.ViewHolder(binding.first)
