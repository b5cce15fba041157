package app.dialogs

import androidx.recyclerview.widget.RecyclerView
import bindings.PickerBinding

/** An icon cell: root frame, lock mark and icon. */
class IconViewHolder(val adapter: IconAdapter, val binding: PickerBinding) :
    RecyclerView.ViewHolder(binding.root)
