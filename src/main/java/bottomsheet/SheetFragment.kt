package bottomsheet

/** Bottom sheets with a content layout are Material's bottom sheet fragments (as base.BaseBottomSheet). */
typealias SheetFragment = base.BaseBottomSheet
