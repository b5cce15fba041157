package bottomsheet

/** The dialog a bottom sheet fragment shows: Material's bottom sheet dialog. */
typealias SheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
