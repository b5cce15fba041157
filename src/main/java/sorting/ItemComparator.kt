package sorting

import com.dallefen.haiker.vm.ListTrackPoint

/** Orders list items; kind 3: track points by their index (the track points' range selection). */
class ItemComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?) = (a as ListTrackPoint).index.compareTo((b as ListTrackPoint).index)
}
