package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.Preferences
import events.EventChannel
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * The backup screen's view model: state is true while a backup or restore runs; events carry
 * their results, and the time of the last backup (sent at once when there was one).
 */
class BackupViewModel(
    private val backup: Backup,
    private val preferences: Preferences,
) : ViewModel() {

    val state = MutableLiveData(false)
    val events = EventChannel<BackupEvent>()

    init {
        if (preferences.lastBackupTime > 0) events.postValue(LastBackupTime(lastBackupTime()))
    }

    private fun lastBackupTime() = DateFormat.getDateTimeInstance().format(Date(preferences.lastBackupTime))

    /** Writes all maps, figures and photos as a new file into the picked folder. */
    fun saveBackup(context: Context, uri: Uri?) = viewModelScope.launch {
        state.value = true
        try {
            val name = withContext(Dispatchers.IO) { backup.save(context, requireNotNull(uri)) }
            events.value = BackupCreated(context.getString(R.string.backup_created, name), lastBackupTime())
        } catch (e: Exception) {
            Logger.error(e)
            events.value = ErrorMessage(context.getString(R.string.backup_save_error))
        } finally {
            state.value = false
        }
    }

    /** Replaces the maps, figures and photos with the picked backup file's. */
    fun loadBackup(context: Context, uri: Uri?) = viewModelScope.launch {
        state.value = true
        try {
            val maps = withContext(Dispatchers.IO) { backup.restore(context, requireNotNull(uri)) }
            events.value = BackupRestored(context.resources.getQuantityString(R.plurals.backup_restored, maps, maps))
        } catch (e: Exception) {
            Logger.error(e)
            events.value = ErrorMessage(context.getString(R.string.backup_restore_error))
        } finally {
            state.value = false
        }
    }
}
