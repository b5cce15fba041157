/*
 * Handles clicks on the map screen's controls, choosing the behaviour from an integer actionId
 * fixed when the listener is built and acting on the MapFragment it is given. Most track-editing
 * cases work on two pieces of shared state: the map controller's current selection and the view
 * model's creatorState. creatorState holds the draft figures in trackData and a history of earlier
 * point lists. insertPoint pushes the previous point list onto that history before it changes the
 * track, and the undo case pops the newest entry to rebuild the figures and markers. Other cases
 * start drawing, open search, dialogs or settings, toggle UI, or log analytics events through
 * ThemeManager.
 */
package com.dallefen.haiker.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.d_2
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.dialog.MarkingModeSelectionBottomSheet
import com.dallefen.haiker.import_.Importer
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.search.SearchFragment
import com.dallefen.haiker.util.Fa.MapAction
import com.dallefen.haiker.util.Fa.TrackEditAction
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.util.RenameDialogListener
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.FollowModeOff
import com.dallefen.haiker.vm.FollowStateOn
import com.dallefen.haiker.vm.MapStateOption
import com.dallefen.haiker.vm.TrackRenameCallback
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Date
import java.util.UUID
import app.di.LazyFactory
import dialogs.DialogBuilder
import logging.Logger
import androidx.core.view.isInvisible
import extensions.visible

// Click handler shared by the map screen's buttons; actionId selects what a click does.
class MapActionClickListener(val actionId: Int, val mapFragment: MapFragment) : View.OnClickListener{
	/**
	 * The only cases that read the clicked view are 13 and 19, so view may be null elsewhere. Any
	 * actionId outside 0..26 falls through to addCrosshairPoint.
	 */
	override fun onClick(view: View?) {
		when (actionId) {
			// mapController is nullable, so zoom clicks do nothing until a controller exists.
			0 -> mapFragment.mapController?.zoomIn()

			1 -> mapFragment.mapController?.zoomOut()

			2 -> {
				mapFragment.openMapTypeSelector(null)
				ThemeManager.logEvent(mapFragment.analytics, MapAction.MapType)
			}

			// The current marking mode goes into the sheet's arguments under "current_mode", and
			// the pick is reported to a MapFragmentObserver built on the same fragment.
			3 -> {
				val mode = mapFragment.mapViewModel.creatorState.mode
				val sheet = MarkingModeSelectionBottomSheet()
				val bundle = Bundle()
				bundle.putSerializable("current_mode", mode)
				sheet.arguments = bundle
				sheet.viewModel = MapFragmentObserver(22, mapFragment)
				sheet.show(mapFragment.childFragmentManager, "MarkingModeBottomSheet")
				ThemeManager.logEvent(mapFragment.analytics, MapAction.ShowMarkingModeSelection)
			}

			4 -> {
				// Update is logged before the edit, and only when a figure is selected. Adding a
				// new point logs nothing here.
				if (mapFragment.mapController?.selectedTrackFigure != null) {
					ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.Update)
				}
				mapFragment.mapController?.let { controller ->
					val center = controller.center
					val creatorState = mapFragment.mapViewModel.creatorState
					val mapController = mapFragment.mapController!!
					try {
						val selected = mapController.selectedTrackFigure
						// With no selection, a new point is added at the map centre, and its
						// random id is shared by the figure and its marker. With a selection, that
						// point moves to the centre, then its figure is looked up again so its
						// marker can be reselected.
						if (selected == null) {
							val id = UUID.randomUUID().toString()
							creatorState.addPoint(id, center, mapController.createMarker(center, id), true)
						} else {
							val id = (selected as SelectedTrackMarker).id
							creatorState.updatePoint(center, id)
							val figure = creatorState.trackData.value?.figures?.firstOrNull { it.id == id }
							if (figure != null) {
								mapController.select(figure.marker)
							}
						}
					} catch (e: Exception) {
						// Exceptions from the edit are logged and swallowed, so the click does not
						// crash the screen.
						Logger.logException(e)
					}
				}
			}

			5 -> {
				mapFragment.mapController?.let { controller ->
					val selected = controller.selectedTrackFigure
					if (selected != null) {
						// The cast requires the selection to be a SelectedTrackMarker, and a
						// ClassCastException here is not caught.
						val marker = selected as SelectedTrackMarker
						// Steps run in this order: the marker leaves the map, the marking actions
						// are restored, the selection is cleared, and finally creatorState drops
						// the point by id.
						marker.remove()
						mapFragment.showMarkingActions(markingMode = mapFragment.mapViewModel.creatorState.mode)
						mapFragment.mapController?.clearSelection()
						mapFragment.mapViewModel.creatorState.remove(listOf(marker.id))
					}
				}

				// Delete is logged even when nothing was selected.
				ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.Delete)
			}

			6 -> {
				mapFragment.sharedViewModel.run {
					// Bulk delete and duplicate are gated on isPro(). Non-pro users get the
					// upgrade prompt instead.
					if (this.purchaseRepository.isPro()) {
						mapFragment.mapController?.selectedMarkers?.let { markers ->
							for (marker in markers) {
								marker.remove()
							}
							mapFragment.mapController?.clearSelection()
							mapFragment.showMarkingActions(markingMode = mapFragment.mapViewModel.creatorState.mode)
							// The ids come from the same markers list that was just removed from
							// the map, and all of them are dropped from creatorState in one call.
							mapFragment.mapViewModel.creatorState.remove(markers.map { it.id })
						}
						ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.DeleteAll)
					} else {
						showProUpgrade(mapFragment.requireContext(), "", false)
					}
				}
			}

			7 -> {
				mapFragment.sharedViewModel.run {
					if (this.purchaseRepository.isPro()) {
						mapFragment.mapController?.selectedMarkers?.let { markers ->
							val selectedFiguresIds = markers.map { it.id }.toSet()
							val points = mapFragment.mapViewModel.creatorState.trackData.value?.figures
								?.filter { it.id in selectedFiguresIds }
								?.map { it.point }
								?.toList()
							// When nothing matches or trackData is empty, a message is shown
							// instead of the save dialog. The figure type falls back to Track.
							if (!points.isNullOrEmpty()) {
								mapFragment.showSaveTrackDialog(points, mapFragment.mapViewModel.creatorState.trackData.value?.type ?: FigureType.Track, LazyFactory(18))
								ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.Duplicate)
							} else {
								mapFragment.showMessage(2131886818)
							}
						}
					} else {
						showProUpgrade(mapFragment.requireContext(), "", false)
					}
				}
			}

			8 -> {
				insertPoint()
				ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.Insert)
			}

			9 -> reanameTrack()

			10 -> {
				mapFragment.mapViewModel.pendingAction.value = null
				// The search opens over the map, in the map's container; Back or a pick closes it.
				mapFragment.parentFragmentManager.beginTransaction().add(mapFragment.id, SearchFragment()).addToBackStack(null).commit()
			}

			11 -> {
				mapFragment.binding.actionsMenu.collapse()
				val startAddingWaypoints = MapFragmentAction(8, mapFragment)
				// The tutorial flag is set to true before the dialog is shown, so the intro
				// appears once. Its neutral button then runs the same waypoint action that is
				// invoked directly on later clicks.
				if (mapFragment.appSettings.waypointTutShowed) {
					startAddingWaypoints.invoke()
				} else {
					Logger.debug("MapFragment", "Show waypoint intro")
					mapFragment.appSettings.waypointTutShowed = true
					val builder = DialogBuilder(mapFragment.requireContext())
					builder.params.iconId = 2131231042
					builder.setTitle(2131886378)
					builder.setMessage(2131886377)
					builder.setNeutralButton(2131886148, InvokeOnClickListener(startAddingWaypoints, 2))
					builder.show()
				}
			}

			12 -> {
				mapFragment.mapViewModel.startDrawing(FigureType.Track)
				ThemeManager.logEvent(mapFragment.analytics, MapAction.CreateTrack)
			}

			13 -> {
				if (mapFragment.mapViewModel.followState.value is FollowStateOn) {
					mapFragment.mapViewModel.setFollowMyLocation(true)
					view?.isSelected = false
				} else {
					mapFragment.showMyLocation()
					ThemeManager.logEvent(mapFragment.analytics, MapAction.MyLocation)
				}
			}

			14 -> {
				mapFragment.mapViewModel.startDrawing(FigureType.Area)
				ThemeManager.logEvent(mapFragment.analytics, MapAction.CreateArea)
			}

			15 -> {
				Importer.openFile(mapFragment)
				ThemeManager.logEvent(mapFragment.analytics, MapAction.OpenFile)
			}

			16 -> {
				val enabled =
					(mapFragment.requireContext()
						.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
						.isProviderEnabled(LocationManager.GPS_PROVIDER)

				// The GPS provider is checked first. If it is off, the dialog's positive button
				// opens the system location settings instead of asking for permission.
				if (!enabled) {
					val context = mapFragment.requireContext()
					val builder = DialogBuilder(context)
					builder.setTitle(2131886131)
					builder.setMessage(2131886770)
					builder.params.iconId = 2131230969
					builder.setPositiveButton(2131886602) { _, _ -> context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
					builder.setNegativeButton(2131886158, null)
					builder.show()
				} else {
					val activity = mapFragment.requireActivity()
					val onPermissionResult = MapFragmentObserver(24, mapFragment)
					// When permission is granted, the observer is called with true. The other
					// outcome goes through d_2 wrapping the same observer.
					AppHelpers.requestLocationPermission(activity, { onPermissionResult(true) },
						{ d_2(onPermissionResult, 4)() })
				}
			}

			17 -> {
				mapFragment.binding.gpsInfoBlock.apply {
					// The block toggles between VISIBLE and INVISIBLE, so it keeps its layout
					// space while hidden, and btnMore's icon changes with it.
					if (visibility == View.VISIBLE) {
						isInvisible = true
						mapFragment.binding.btnMore.setImageResource(2131230907)
					} else {
						visible()
						mapFragment.binding.btnMore.setImageResource(2131230909)
					}
				}
			}

			18 -> mapFragment.addWaypoint()

			19 -> {
				(view?.tag as? String)?.let {
					val clipboard: ClipboardManager? = mapFragment.requireContext().getSystemService(
						Context.CLIPBOARD_SERVICE) as? ClipboardManager
					val clip = ClipData.newPlainText(it, it)
					clipboard?.setPrimaryClip(clip)
					mapFragment.showMessage(2131886244)
				}
			}

			20 -> reloadMap()
			21 -> mapFragment.mapViewModel.mapStateOption.value = MapStateOption.first
			22 -> mapFragment.mapViewModel.mapStateOption.value = FollowModeOff.INSTANCE
			23 -> mapFragment.showConfirmDialog(MapFragmentAction(3, mapFragment), LazyFactory(17))

			24 -> {
				// Undo first clears the selection and restores the marking actions. It then takes
				// the newest history snapshot. If none exists, nothing is rebuilt, but Undo is
				// still logged.
				mapFragment.mapController?.let { mapController ->
					mapFragment.showMarkingActions(markingMode = mapFragment.mapViewModel.creatorState.mode)
					mapFragment.mapController?.clearSelection()
					val creatorState = mapFragment.mapViewModel.creatorState
					val trackData = creatorState.trackData
					val previousPoints = creatorState.history.pollLast()
					if (previousPoints != null) {
						if (trackData.value != null) {
							val track = trackData.value!!
							track.invalidate()
							val figures = track.figures
							for (figure in figures) {
								// Each figure's track marker is created and removed at once, which
								// takes it off the map. The figures are then cleared and rebuilt
								// from the snapshot by loadPoints.
								mapController.createTrackMarker(figure).remove()
							}
							figures.clear()
							creatorState.loadPoints(track.id, previousPoints, mapController, null, null)
						} else {
							Logger.error(creatorState.logTag, "Failed to update track point. Current track not found.")
						}
					}
					ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.Undo)
				}
			}

			25 -> mapFragment.showConfirmDialog(MapFragmentAction(0, mapFragment), MapFragmentAction(1, mapFragment))

			26 -> mapFragment.mapViewModel.cancel()

			else -> addCrosshairPoint()
		}
	}

	// Inserts a new point before the selected one, interpolating elevation and time from its neighbours.
	private fun insertPoint() {
		// Inserting needs both a selected figure and a map centre. Otherwise the click does
		// nothing.
		val selected = mapFragment.mapController?.selectedTrackFigure
		val id = if (selected != null) (selected as SelectedTrackMarker).id else null
		val center = mapFragment.mapController?.center
		if (id == null || center == null) {
			return
		}

		val creatorState = mapFragment.mapViewModel.creatorState
		val mapController = mapFragment.mapController!!
		val logTag = creatorState.logTag
		val trackData = creatorState.trackData
		try {
			if (trackData.value != null) {
				val track = trackData.value!!
				val figures = track.figures
				val position = figures.indexOfFirst { it.id == id }
				// The selected figure must exist and must not be the last one. The new point takes
				// its index, which places the new point before the selected one.
				if (position < 0 || position >= figures.size - 1) {
					Logger.error(logTag, "Failed to insert track point. Position not found")
				} else {
					val newId = UUID.randomUUID().toString()
					val nextPoint = figures[position].point
					// At index 0 there is no previous point, so the selected point's elevation and
					// timestamp are copied.
					val newPoint = if (position == 0) {
						center.copy(elevation = nextPoint.elevation, timeStamp = nextPoint.timeStamp)
					} else {
						val previousPoint = figures[position - 1].point
						val distanceToNext = nextPoint.distance(center)
						val distanceToPrevious = previousPoint.distance(center)
						val totalDistance = distanceToPrevious + distanceToNext
						// This is linear interpolation weighted by distance. For example, with
						// previous elevation 100, next 200, distanceToPrevious 30 and
						// distanceToNext 10, the result is (100-200)*10/40+200 = 175, which lies
						// nearer the closer next point.
						val elevation = (previousPoint.elevation - nextPoint.elevation) * distanceToNext / totalDistance + nextPoint.elevation
						var date: Date? = null
						val nextTime = nextPoint.timeStamp
						val previousTime = previousPoint.timeStamp
						// Time is interpolated the same way only when both neighbours have
						// timestamps. Otherwise the new point has none.
						if (nextTime != null && previousTime != null) {
							val time = (previousTime.time - nextTime.time) * distanceToNext / totalDistance + nextTime.time.toDouble()
							date = Date(time.toLong())
						}
						center.copy(elevation = elevation, timeStamp = date)
					}
					val marker = mapController.createMarker(newPoint, newId)
					val figure = DraftFigure(newId, marker, newPoint)
					// The point list is snapshotted before the mutation, so undo restores the
					// track as it was before this insert.
					creatorState.history.add(figures.map { it.point })
					track.invalidate()
					figures.add(position, figure)
					// The same track object is assigned back after the in-place edit, which passes
					// it through trackData's value setter.
					trackData.value = track
					mapController.select(marker)
					Log.d("TrackCreator", "Inserted: " + newPoint.fullInfo())
				}
			} else {
				Logger.error(logTag, "Failed to insert track point. Current track not found.")
			}
		} catch (e: Exception) {
			Logger.logException(e)
		}
	}

	private fun reloadMap() {
		// The resultState check runs right after refresh(), and the toast is shown when its value
		// is null at that moment.
		mapFragment.mapViewModel.refresh()

		if (mapFragment.mapViewModel.resultState.value == null) {
			Toast.makeText(mapFragment.requireContext(), 2131886835, Toast.LENGTH_LONG)
				.show()
		}
	}

	private fun reanameTrack() {
		val mapViewModel = mapFragment.mapViewModel
		val context = mapFragment.requireContext()
		val track = mapFragment.mapViewModel.trackHolder.track
		val selected = mapFragment.mapController?.selectedTrackFigure
		val trackId = if (selected != null) (selected as SelectedTrackMarker).id else null

		// Renaming needs a track in trackHolder and a non-empty id from the selected marker.
		// Otherwise an error is shown instead.
		if (track != null && !trackId.isNullOrEmpty()) {
			val title = context.getString(2131886735)
			// Both fields are prefilled from the track name, so "Ridge" gives "Ridge 1" and "Ridge
			// 2".
			val inputText = track.name + " 1"
			val input2Text = track.name + " 2"
			val hint = context.getString(2131886547) + " 1"
			val hint2 = context.getString(2131886547) + " 2"
			val positiveText: String? = context.getString(2131886735)

			val callback = TrackRenameCallback(mapViewModel, trackId, track)

			val dialogView = LayoutInflater.from(context)
				.inflate(2131493099, null, false)

			// missingId is advanced before each lookup, so the exception names the first view that
			// could not be found.
			var missingId = R.id.etInName
			val etInName = ViewBindings.findChildViewById<View>(dialogView, R.id.etInName) as TextInputEditText?
			if (etInName != null) {
				missingId = R.id.etOutName
				val etOutName = ViewBindings.findChildViewById<View>(dialogView, R.id.etOutName) as TextInputEditText?
				if (etOutName != null) {
					missingId = R.id.tilInName
					val tilInName = ViewBindings.findChildViewById<View>(dialogView, R.id.tilInName) as TextInputLayout?
					if (tilInName != null) {
						val tilOutName = ViewBindings.findChildViewById<View>(dialogView, R.id.tilOutName) as TextInputLayout?
						if (tilOutName != null) {
							val root = dialogView as LinearLayout
							etInName.setText(inputText)
							tilInName.hint = hint
							etOutName.setText(input2Text)
							tilOutName.hint = hint2

							val dialog = DialogBuilder(context)
							val params = dialog.params
							params.view = root
							params.title = title
							params.positiveButtonText = positiveText ?: context.getString(2131886674)
							// Both button listeners are null here. The RenameDialogListener is
							// attached as the show listener, which runs once the dialog has been
							// shown.
							params.positiveButtonListener = null
							params.negativeButtonText = context.getString(2131886158)
							params.negativeButtonListener = null

							val alertDialog = dialog.create()
							alertDialog.setOnShowListener(
								RenameDialogListener(context, callback, etInName, etOutName, alertDialog))
							alertDialog.show()
							return
						}
						missingId = R.id.tilOutName
					}
				}
			}
			throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
		}
		mapViewModel.showError(2131886334)
	}

	private fun addCrosshairPoint() {
		// Crosshair is logged even when there is no map controller and no marker is placed.
		ThemeManager.logEvent(mapFragment.analytics, TrackEditAction.Crosshair)

		mapFragment.mapController?.let {
			val center = it.center
			mapFragment.mapViewModel.creatorState.placeMarker(center, mapFragment.mapController!!, true)
		}
	}
}
