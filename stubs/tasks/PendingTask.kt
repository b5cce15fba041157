/*
 * java.lang.Runnable under the name the first commit's code gives it (tasks.PendingTask).
 */
package tasks

typealias PendingTask = java.lang.Runnable
