/*
 * Backup event carrying a single message string, compared by value.
 */
package com.dallefen.haiker.vm

data class BackupRestored(val message: String) : BackupEvent()
