package com.dallefen.haiker.view

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.shop.FeatureComparison
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The free version's features beside Pro's; MainActivity's promo shows the same list. */
class FeatureComparisonBottomSheet : BottomSheetDialogFragment() {
    companion object {
        /** Each feature, and whether the free version has it (the Pro gates of the screens). */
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
