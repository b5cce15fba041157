package com.dallefen.haiker.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.shop.FeatureComparison
import com.dallefen.haiker.shop.FeatureComparisonAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The features of the free version beside those of Pro, opened as far as the list reaches. */
class FeatureComparisonBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_feature_comparison) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as RecyclerView
        list.adapter = FeatureComparisonAdapter(getList(requireContext()))
        list.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutOnceListener(list, this))
        list.addOnLayoutChangeListener(LayoutChangeListener(list, this))
    }

    /** Opens the sheet to the list's laid-out height. */
    fun refreshLayout() {
        val list = view ?: return
        (dialog as? BottomSheetDialog)?.behavior?.peekHeight = list.height
    }

    companion object {
        /** The features, free or Pro as the app's Pro checks have them. */
        @JvmStatic
        fun getList(context: Context) = listOf(
            FeatureComparison(context.getString(R.string.feature_maps), true),
            FeatureComparison(context.getString(R.string.feature_import_export), true),
            FeatureComparison(context.getString(R.string.feature_offline_maps), false),
            FeatureComparison(context.getString(R.string.feature_backup), false),
            FeatureComparison(context.getString(R.string.feature_photos), false),
            FeatureComparison(context.getString(R.string.feature_icons_colors), false),
            FeatureComparison(context.getString(R.string.feature_no_ads), false),
        )
    }
}
