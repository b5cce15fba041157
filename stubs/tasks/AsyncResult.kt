/*
 * com.google.android.gms.tasks.Task under the name the first commit's code gives it (tasks.AsyncResult).
 */
package tasks

typealias AsyncResult<T> = com.google.android.gms.tasks.Task<T>
