/*
 * Backup event carrying an error message string, compared by value.
 */
package com.dallefen.haiker.vm

data class ErrorMessage(val message: String) : BackupEvent()
