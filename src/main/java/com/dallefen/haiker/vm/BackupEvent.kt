/*
 * Base type for the results of a backup or restore: BackupCreated, BackupRestored, ErrorMessage and
 * LastBackupTime.
 */
package com.dallefen.haiker.vm

sealed class BackupEvent
