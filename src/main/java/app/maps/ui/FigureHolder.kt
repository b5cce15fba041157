package app.maps.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.map.MapLayerManager
import com.dallefen.haiker.vm.ListMapFigure
import databinding.FigureBinding
import java.text.DateFormat

/**
 * One figure's card of [adapter]: name, type, description and date, a preview map of the figure,
 * and in selection mode (adapter.expanded) a check box that adds it to or takes it from the
 * adapter's picked figures. A tap asks the screen to show the figure; its buttons hide it or share it.
 */
class FigureHolder(val adapter: MapFigureAdapter, val binding: FigureBinding) : RecyclerView.ViewHolder(binding.root) {
    var layerManager: MapLayerManager? = null
    private var item: ListMapFigure? = null

    init {
        binding.mapPreview.getMapAsync { map ->
            layerManager = MapLayerManager(binding.root.context, map, adapter.mapType, adapter.preferences)
            item?.let { layerManager?.showFigure(it.mapFigure, true) }
        }
    }

    fun bind(item: ListMapFigure) {
        this.item = item
        val figure = item.mapFigure
        binding.name.text = figure.figureName
        binding.type.text = figure.type?.name ?: ""
        binding.description.text = figure.description
        binding.date.text = DateFormat.getDateTimeInstance().format(figure.createdAt)
        layerManager?.showFigure(figure, true)
        binding.checkBox.visibility = if (adapter.expanded) View.VISIBLE else View.GONE
        binding.checkBox.setOnCheckedChangeListener(null)
        binding.checkBox.isChecked = adapter.figures.contains(item)
        binding.checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked) adapter.figures.add(item) else adapter.figures.remove(item)
            adapter.onItemClick?.invoke(SelectionChangedEvent(adapter.getMapFigures()))
        }
        binding.root.setOnClickListener { adapter.onItemClick?.invoke(ShowMapFigureEvent(figure)) }
        binding.root.setOnLongClickListener(LongClickHandler(2, adapter, item))
        binding.visibilityButton.setOnClickListener(MultiActionClickHandler(2, item, adapter))
        binding.shareButton.setOnClickListener(MultiActionClickHandler(3, item, this))
    }
}
