package app.maps.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.ViewSubscriptionBinding

/** One map card of [adapter]. */
class CountHolder(val adapter: MapCountAdapter, val binding: ViewSubscriptionBinding) : RecyclerView.ViewHolder(binding.card)
