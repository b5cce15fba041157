/*
 * com.google.android.gms.tasks.Tasks under the name the first commit's code gives it (taskutil.TaskResults).
 */
package taskutil

typealias TaskResults = com.google.android.gms.tasks.Tasks
