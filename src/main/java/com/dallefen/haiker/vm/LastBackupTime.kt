/*
 * Backup event carrying a time string as text, compared by value.
 */
package com.dallefen.haiker.vm

data class LastBackupTime(val time: String) : BackupEvent()
