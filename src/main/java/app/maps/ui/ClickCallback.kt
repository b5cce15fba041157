package app.maps.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ControlBarBinding

/** One offline map file's row of [adapter]. */
class ClickCallback(val adapter: OfflineMapAdapter, val binding: ControlBarBinding) : RecyclerView.ViewHolder(binding.root)
