package app.maps.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.AdBinding

/** The banner row of [adapter]. */
class AdHolder(val adapter: MapFigureAdapter, val binding: AdBinding) : RecyclerView.ViewHolder(binding.root)
