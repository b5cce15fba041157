package base

/** The app's bottom sheets (content-layout constructor) are Material's bottom sheet fragments. */
typealias BaseBottomSheet = com.google.android.material.bottomsheet.BottomSheetDialogFragment
