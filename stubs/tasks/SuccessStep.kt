/*
 * com.google.android.gms.tasks.SuccessContinuation under the name the first commit's code gives it (tasks.SuccessStep).
 */
package tasks

typealias SuccessStep<T, R> = com.google.android.gms.tasks.SuccessContinuation<T, R>
