/*
 * Turns one-shot events from a LiveData into screen actions for one of three activities, choosing
 * the branch by kind and casting target to the matching activity type. Each change unwraps the
 * Event and reads its content before matching the payload type. Import events open dialogs or a
 * map picker, and the buttons on these dialogs carry listeners bound to the import activity.
 * Finish events either set a result or relaunch the main screen before closing. Merge and
 * track-point events either pass data to the activity's display method or set RESULT_OK and
 * finish.
 */
package com.dallefen.haiker.view

import dialogs.DialogBuilder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.dallefen.haiker.R
import com.dallefen.haiker.vm.ImportErrorMessage
import com.dallefen.haiker.vm.ImportFailure
import com.dallefen.haiker.vm.ImportFinished
import com.dallefen.haiker.vm.ImportPrompt
import com.dallefen.haiker.vm.ImportSuccess
import com.dallefen.haiker.vm.MapImportEvent
import com.dallefen.haiker.vm.MergeConfirmation
import com.dallefen.haiker.vm.MergeFinished
import com.dallefen.haiker.vm.ErrorMessage
import com.dallefen.haiker.vm.MergeTracksEvent
import com.dallefen.haiker.vm.MyMapsLoaded
import com.dallefen.haiker.vm.TrackPointsEvent
import com.dallefen.haiker.vm.TrackState
import com.dallefen.haiker.vm.TrackPointsSaved
import base.BaseActivity
import core.Event
import app.dialogs.ButtonMapPickerDialog
import dialogs.DismissListener
import com.dallefen.haiker.view.BackupOrFinishClickListener
import com.dallefen.haiker.view.FinishActivityClickListener
import com.dallefen.haiker.view.FinishOnClickListener

// kind selects the observed activity: 0 = map figures import, 1 = merge tracks, else track points
class ActivityEventObserver(
    val target: BaseActivity,
    val kind: Int
) : Observer<Any?> {

    /**
     * target must be the activity class that kind names, because the cast of target throws
     * ClassCastException on a mismatch before any event is handled.
     */
    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                // The elvis return drops both a null Event and an Event whose content is null, so
                // such a change shows nothing.
                val importEvent = (data as Event<MapImportEvent>?)?.content ?: return
                with(target as MapFiguresImportActivity) {
                    when (importEvent) {
                        is MyMapsLoaded -> {
                            val maps = importEvent.maps
                            val selectionDialog = ButtonMapPickerDialog().apply {
                                arguments = Bundle().apply {
                                    // ArrayList(maps) copies the list into a Serializable type
                                    // that putSerializable accepts, so the dialog can read it back
                                    // from its arguments Bundle.
                                    putSerializable("maps", ArrayList(maps))
                                }
                                // The import action is set on the dialog instance itself rather
                                // than in the Bundle.
                                importAction = MapFiguresImportAction(this@with, 1)
                            }
                            selectionDialog.show(supportFragmentManager, "MyMapSelectionDialog")
                        }


                        is ImportErrorMessage -> {

                            val message = importEvent.message

                            val errorCode = importEvent.backOnDismiss

                            val builder = DialogBuilder(this).apply {

                                params.iconId = R.drawable.ic_close
                                params.title = getString(R.string.import_error)
                                params.message = message
                                // backOnDismiss goes to FinishOnClickListener, so OK closes the
                                // screen only when the event asks for it.
                                setNeutralButton(
                                    android.R.string.ok,
                                    FinishOnClickListener(errorCode, this@with)
                                )
                            }
                            builder.show()
                        }


                        is ImportFailure -> {
                            val message = importEvent.message
                            val supportMail = importEvent.uri

                            val builder = DialogBuilder(this).apply {
                                params.iconId = R.drawable.ic_close
                                params.title = getString(R.string.import_error)
                                // The event's message is followed by a blank line and then a
                                // second string, which is looked up by its raw resource id.
                                params.message = message + "\n\n" + getString(2131886693)
                                // The uri from the failure event goes to the positive button's
                                // listener, so the contact action receives the value the view
                                // model put in the event.
                                setPositiveButton(
                                    R.string.contact_us,
                                    ReverseCallback(0, this@with, supportMail)
                                )
                                setNegativeButton(R.string.cancel, FinishActivityClickListener(this@with, 1))
                            }
                            builder.show()
                        }

                        is ImportSuccess -> {
                            val importCount = importEvent.importCount
                            // importCount fills the format argument of the success string, so an
                            // event with importCount 3 shows that string with 3 in place of the
                            // argument.
                            val message = getString(R.string.import_success_message, importCount)

                            DialogBuilder(this).apply {
                                params.iconId = R.drawable.ic_checkmark
                                setTitle(R.string.new_version_title)
                                params.message = message
                                setNeutralButton(R.string.ok_button, DismissListener(0))
                            }.show()
                        }

                        is ImportPrompt -> {
                            DialogBuilder(this).apply {
                                params.iconId = R.drawable.ic_download_cloud
                                setTitle(R.string.import_dialog_title)
                                setMessage(R.string.import_dialog_message)
                                // Both buttons use BackupOrFinishClickListener bound to the
                                // activity, and only the kind differs: 0 for yes and 1 for cancel.
                                setPositiveButton(R.string.yes, BackupOrFinishClickListener(this@with, 0))
                                setNegativeButton(R.string.cancel, BackupOrFinishClickListener(this@with, 1))
                            }.show()
                        }

                        is ImportFinished -> {
                            // If the file_path extra is null or empty, the code opens MainActivity
                            // with after_import set to true. If the extra is present, it only sets
                            // RESULT_OK for the caller. finish() runs in both cases.
                            if (intent.getStringExtra("file_path")
                                .isNullOrEmpty()
                            ) {
                                startActivity(Intent(this, MainActivity::class.java).apply {
                                    putExtra("after_import", true)
                                    // NEW_TASK together with CLEAR_TASK empties the task before
                                    // MainActivity starts, so Back does not lead to this import
                                    // screen.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                })
                            } else {
                                setResult(Activity.RESULT_OK)
                            }
                            finish()
                        }

                    }
                }
            }
            1 -> {
                // The payload is read as Any, so each branch matches only through its is check,
                // and types not listed do nothing.
                val mergeEvent = (data as Event<Any>?)?.content ?: return
                with(target as MergeTracksActivity) {
                    when (mergeEvent) {
                        is ErrorMessage -> {
                            display(mergeEvent.message)
                        }

                        is MergeFinished -> {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        is MergeConfirmation -> {
                            DialogBuilder(this).apply {
                                // The dialog is built non-cancelable, and its single button closes
                                // through FinishActivityClickListener with kind 3.
                                params.cancelable = false
                                params.iconId = R.drawable.ic_close
                                // The title comes from a raw resource id instead of an R constant.
                                setTitle(2131886313)

                                setMessage(R.string.track_added)

                                setPositiveButton(
                                    R.string.ok,
                                    FinishActivityClickListener(this@with, 3)
                                )
                            }.show()
                        }
                    }
                }
            }
            else -> {
                val trackPointsEvent = (data as Event<TrackPointsEvent>?)?.content ?: return
                with(target as TrackPointsActivity) {
                    when (trackPointsEvent) {
                        is TrackPointsSaved -> {
                            // A missing track_id extra becomes an empty string, so the result
                            // Intent always carries a track_id key.
                            val trackId = intent.getStringExtra("track_id") ?: ""
                            val data = Intent().apply {
                                putExtra("track_id", trackId)
                            }
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                        is TrackState -> {
                            // The activity renders the points list that TrackState carries.
                            display(trackPointsEvent.points)
                        }
                    }
                }
            }
        }
    }
}
