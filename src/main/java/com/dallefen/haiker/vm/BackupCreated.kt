/*
 * Backup event carrying a message and a time string, compared by value.
 */
package com.dallefen.haiker.vm

data class BackupCreated(val message: String, val time: String) : BackupEvent()
