/*
 * com.google.android.gms.tasks.TaskCompletionSource under the name the first commit's code gives it (tasks.ResultSource).
 */
package tasks

typealias ResultSource<T> = com.google.android.gms.tasks.TaskCompletionSource<T>
