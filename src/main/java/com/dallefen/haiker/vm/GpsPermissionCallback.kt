/*
 * Permission-result callback that starts GPS recording whatever the three permission sets contain.
 */
package com.dallefen.haiker.vm

class GpsPermissionCallback(
    val action: GpsRecordingStarter
) : (Set<String>, Set<String>, Set<String>) -> Unit {
    override fun invoke(
        permissionsToComplete: Set<String>,
        permissionsCompleted: Set<String>,
        permissionsFailed: Set<String>
    ) {
        action.invoke()
    }
}
