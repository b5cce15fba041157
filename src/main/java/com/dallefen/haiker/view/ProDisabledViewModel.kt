/*
 * Builds view bindings on demand for several activities, or opens the shop for case 0. The
 * constructor pairs a host activity with a case number, and each call to invoke inflates that
 * host's layout and passes the root and each required child ID to ViewBindings.findChildViewById. The first null result
 * stops the nested chain, and the ID held in missingId at that point names the view in the thrown
 * NullPointerException. Only when every check passes is the matching binding built from the found
 * views and returned. The host must be the activity type its case expects, or the cast throws
 * ClassCastException before anything is inflated.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView

import androidx.appcompat.app.AppCompatActivity
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller
import databinding.DownloadOfflineMapBinding
import databinding.FrameContainerBinding
import databinding.MapFiguresImportBinding
import databinding.ActivityMergeTracksBinding
import databinding.SecurityBreachBinding
import databinding.TrackPointsBinding

/**
 * Shared callback for several screens; [classId] selects the screen. Case 0 opens the shop,
 * the other cases inflate and bind the screen's layout, throwing if a required view is missing.
 */
class ProDisabledViewModel(@JvmField val host: AppCompatActivity, @JvmField val classId: Int) : () -> Any {

	/**
	 * Returns Unit for case 0 and a binding object for cases 1 to 4. Any other classId falls to
	 * the last branch, so a value of 7 or -1 also inflates the download screen and needs a
	 * DownloadOfflineMapActivity host.
	 */
	override fun invoke(): Any {
		when (classId) {
			0 -> {
				(host as MainActivity).openShop()
				return Unit
			}
			1 -> {
				// The layout is inflated with a null parent and attachToRoot false, so the tree
				// comes back detached. Its root is later cast to ConstraintLayout and handed to
				// the binding.
				val layoutInflater = (host as MapFiguresImportActivity).layoutInflater
				val view = layoutInflater.inflate(2131492993, null, false)
				// missingId is usually set just before each lookup, so when a null stops the chain
				// it already holds the failing ID. The first lookup has its own else branch
				// because this starting value names the second view.
				var missingId = 2131296400
				val checkBox = ViewBindings.findChildViewById<View>(view, 2131296345) as CheckBox?
				if (checkBox != null) {
					val materialButton = ViewBindings.findChildViewById<View>(view, 2131296400) as MaterialButton?
					if (materialButton != null) {
						missingId = 2131296543
						val textView = ViewBindings.findChildViewById<View>(view, 2131296543) as TextView?
						if (textView != null) {
							missingId = 2131296549
							val linearLayout = ViewBindings.findChildViewById<View>(view, 2131296549) as LinearLayout?
							if (linearLayout != null) {
								// The root must be a ConstraintLayout, otherwise this cast throws
								// ClassCastException instead of the missing-view error.
								val constraintLayout = view as ConstraintLayout
								missingId = 2131296709
								val materialButton2 = ViewBindings.findChildViewById<View>(view, 2131296709) as MaterialButton?
								if (materialButton2 != null) {
									missingId = 2131296783
									val imageButton = ViewBindings.findChildViewById<View>(view, 2131296783) as ImageButton?
									if (imageButton != null) {
										val linearLayout2 = ViewBindings.findChildViewById<View>(view, 2131296942) as LinearLayout?
										if (linearLayout2 != null) {
											missingId = 2131296997
											// The scroll view only has to exist. It is not passed
											// to the binding.
											if ((ViewBindings.findChildViewById<View>(view, 2131296997) as NestedScrollView?) != null) {
												missingId = 2131297003
												val editText = ViewBindings.findChildViewById<View>(view, 2131297003) as EditText?
												if (editText != null) {
													missingId = 2131297009
													if ((ViewBindings.findChildViewById<View>(view, 2131297009) as CardView?) != null) {
														missingId = 2131297150
														val recyclerView = ViewBindings.findChildViewById<View>(view, 2131297150) as RecyclerView?
														if (recyclerView != null) {
															// Ten views go into the binding in the order its
															// constructor takes them. The two MaterialButtons
															// and the two LinearLayouts share types, so swapping
															// either pair would still compile but bind the wrong
															// views.
															return MapFiguresImportBinding(constraintLayout, checkBox, materialButton, textView, linearLayout, materialButton2, imageButton, linearLayout2, editText, recyclerView)
														}
													}
												}
											}
										} else {
											// This lookup had no missingId update before it, so
											// the ID is recorded here when the result is null.
											missingId = 2131296942
										}
									}
								}
							}
						}
					}
				} else {
					missingId = 2131296345
				}
				// Reached only after some lookup returned null. getResourceName turns the recorded
				// ID into its resource name for the message, and it throws
				// Resources.NotFoundException if the ID is unknown.
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
			}
			2 -> {
				val layoutInflater = (host as MergeTracksActivity).layoutInflater
				val view = layoutInflater.inflate(2131493010, null, false)
				// Starts on the button's ID because the card checked before it records its own ID
				// in an else branch.
				var missingId = 2131296400
				if ((ViewBindings.findChildViewById<View>(view, 2131296380) as CardView?) != null) {
					val materialButton = ViewBindings.findChildViewById<View>(view, 2131296400) as MaterialButton?
					if (materialButton != null) {
						missingId = 2131296486
						val checkBox = ViewBindings.findChildViewById<View>(view, 2131296486) as CheckBox?
						if (checkBox != null) {
							// Kept as a plain View, so any view type at this ID passes the check.
							val backgroundView = ViewBindings.findChildViewById<View>(view, 2131296512)
							if (backgroundView != null) {
								// The constraint layout here and the fragment container below are
								// checked for existence only and are not bound.
								if ((ViewBindings.findChildViewById<View>(view, 2131296725) as ConstraintLayout?) != null) {
									missingId = 2131296760
									val materialButton2 = ViewBindings.findChildViewById<View>(view, 2131296760) as MaterialButton?
									if (materialButton2 != null) {
										if ((ViewBindings.findChildViewById<View>(view, 2131296761) as FragmentContainerView?) != null) {
											missingId = 2131296762
											if ((ViewBindings.findChildViewById<View>(view, 2131296762) as CardView?) != null) {
												missingId = 2131296764
												val textView = ViewBindings.findChildViewById<View>(view, 2131296764) as TextView?
												if (textView != null) {
													missingId = 2131296765
													if ((ViewBindings.findChildViewById<View>(view, 2131296765) as TextView?) != null) {
														missingId = 2131296816
														val recyclerView = ViewBindings.findChildViewById<View>(view, 2131296816) as RecyclerView?
														if (recyclerView != null) {
															val frameLayout = ViewBindings.findChildViewById<View>(view, 2131296942) as FrameLayout?
															if (frameLayout != null) {
																val imageButton = ViewBindings.findChildViewById<View>(view, 2131297220) as ImageButton?
																if (imageButton != null) {
																	// Nine views are passed. The cards, the second text
																	// view, the constraint layout and the fragment
																	// container were only required to exist.
																	return ActivityMergeTracksBinding(view as ConstraintLayout, materialButton, checkBox, backgroundView, materialButton2, textView, recyclerView, frameLayout, imageButton)
																}
																// Trace: if every check passes except the last image
																// button, its lookup returns null and missingId
																// becomes this ID before the throw.
																missingId = 2131297220
															} else {
																missingId = 2131296942
															}
														}
													}
												}
											}
										} else {
											missingId = 2131296761
										}
									}
								} else {
									missingId = 2131296725
								}
							} else {
								missingId = 2131296512
							}
						}
					}
				} else {
					missingId = 2131296380
				}
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
			}
			3 -> {
				val layoutInflater = (host as SecurityBreachActivity).layoutInflater
				val view = layoutInflater.inflate(2131492893, null, false)
				// The chain here is flat, with no else branches, so every ID is recorded before
				// its own lookup.
				var missingId = 2131296449
				val materialButton = ViewBindings.findChildViewById<View>(view, 2131296449) as MaterialButton?
				if (materialButton != null) {
					missingId = 2131297018
					val textView = ViewBindings.findChildViewById<View>(view, 2131297018) as TextView?
					if (textView != null) {
						missingId = 2131297019
						// These text and image views must exist, but only the button and the first
						// text view reach SecurityBreachBinding.
						if ((ViewBindings.findChildViewById<View>(view, 2131297019) as TextView?) != null) {
							missingId = 2131297020
							if ((ViewBindings.findChildViewById<View>(view, 2131297020) as ImageView?) != null) {
								missingId = 2131297021
								if ((ViewBindings.findChildViewById<View>(view, 2131297021) as TextView?) != null) {
									return SecurityBreachBinding(view as ConstraintLayout, materialButton, textView)
								}
							}
						}
					}
				}
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
			}
			4 -> {
				val layoutInflater = (host as TrackPointsActivity).layoutInflater
				val view = layoutInflater.inflate(2131493097, null, false)
				var missingId = 2131296327
				val imageButton = ViewBindings.findChildViewById<View>(view, 2131296327) as ImageButton?
				if (imageButton != null) {
					missingId = 2131296328
					val group = ViewBindings.findChildViewById<View>(view, 2131296328) as Group?
					if (group != null) {
						missingId = 2131296380
						if ((ViewBindings.findChildViewById<View>(view, 2131296380) as CardView?) != null) {
							missingId = 2131296437
							val imageButton2 = ViewBindings.findChildViewById<View>(view, 2131296437) as ImageButton?
							if (imageButton2 != null) {
								missingId = 2131296506
								val textView = ViewBindings.findChildViewById<View>(view, 2131296506) as TextView?
								if (textView != null) {
									missingId = 2131296511
									if ((ViewBindings.findChildViewById<View>(view, 2131296511) as TextView?) != null) {
										missingId = 2131296512
										val backgroundView = ViewBindings.findChildViewById<View>(view, 2131296512)
										if (backgroundView != null) {
											missingId = 2131296576
											if ((ViewBindings.findChildViewById<View>(view, 2131296576) as RecyclerViewFastScroller?) != null) {
												missingId = 2131296706
												val recyclerView = ViewBindings.findChildViewById<View>(view, 2131296706) as RecyclerView?
												if (recyclerView != null) {
													// These two checks record their ID after a failed
													// lookup instead of before, because missingId still
													// holds the recycler view's ID at this point.
													if ((ViewBindings.findChildViewById<View>(view, 2131296725) as CardView?) == null) {
														missingId = 2131296725
													} else if ((ViewBindings.findChildViewById<View>(view, 2131296761) as FragmentContainerView?) == null) {
														missingId = 2131296761
													} else {
														missingId = 2131296937
														val materialButton = ViewBindings.findChildViewById<View>(view, 2131296937) as MaterialButton?
														if (materialButton != null) {
															missingId = 2131296942
															// Accepted as any View by the null check.
															val containerView = ViewBindings.findChildViewById<View>(view, 2131296942)
															if (containerView != null) {
																// A view of a different type at this ID throws
																// ClassCastException here.
																val frameLayout = containerView as FrameLayout
																// The same FrameLayout is passed as both constructor
																// arguments.
																val frameContainerBinding = FrameContainerBinding(frameLayout, frameLayout)
																missingId = 2131296988
																val materialButton2 = ViewBindings.findChildViewById<View>(view, 2131296988) as MaterialButton?
																if (materialButton2 != null) {
																	missingId = 2131296989
																	val group2 = ViewBindings.findChildViewById<View>(view, 2131296989) as Group?
																	if (group2 != null) {
																		missingId = 2131297017
																		val materialButton3 = ViewBindings.findChildViewById<View>(view, 2131297017) as MaterialButton?
																		if (materialButton3 != null) {
																			missingId = 2131297026
																			val checkBox = ViewBindings.findChildViewById<View>(view, 2131297026) as CheckBox?
																			if (checkBox != null) {
																				missingId = 2131297171
																				val materialButton4 = ViewBindings.findChildViewById<View>(view, 2131297171) as MaterialButton?
																				if (materialButton4 != null) {
																					missingId = 2131297220
																					val imageButton3 = ViewBindings.findChildViewById<View>(view, 2131297220) as ImageButton?
																					if (imageButton3 != null) {
																						// Fifteen arguments in constructor order, including
																						// the nested FrameContainerBinding in place of the
																						// raw container.
																						return TrackPointsBinding(view as ConstraintLayout, imageButton, group, imageButton2, textView, backgroundView, recyclerView, materialButton, frameContainerBinding, materialButton2, group2, materialButton3, checkBox, materialButton4, imageButton3)
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
			}
			else -> {
				// Default branch for every classId not matched above.
				val layoutInflater = (host as DownloadOfflineMapActivity).layoutInflater
				val view = layoutInflater.inflate(2131492989, null, false)
				var missingId = 2131296556
				val linearLayout = ViewBindings.findChildViewById<View>(view, 2131296556) as LinearLayout?
				if (linearLayout != null) {
					missingId = 2131296558
					val textView = ViewBindings.findChildViewById<View>(view, 2131296558) as TextView?
					if (textView != null) {
						missingId = 2131296729
						val recyclerView = ViewBindings.findChildViewById<View>(view, 2131296729) as RecyclerView?
						if (recyclerView != null) {
							missingId = 2131296942
							val containerView = ViewBindings.findChildViewById<View>(view, 2131296942)
							if (containerView != null) {
								val frameLayout = containerView as FrameLayout
								val frameContainerBinding = FrameContainerBinding(frameLayout, frameLayout)
								missingId = 2131296973
								val button = ViewBindings.findChildViewById<View>(view, 2131296973) as Button?
								if (button != null) {
									missingId = 2131297135
									val toolbar = ViewBindings.findChildViewById<View>(view, 2131297135) as Toolbar?
									if (toolbar != null) {
										// The container is passed as its FrameContainerBinding
										// wrapper, built in the same way as in case 4.
										return DownloadOfflineMapBinding(view as ConstraintLayout, linearLayout, textView, recyclerView, frameContainerBinding, button, toolbar)
									}
								}
							}
						}
					}
				}
				throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
			}
		}
	}
}
