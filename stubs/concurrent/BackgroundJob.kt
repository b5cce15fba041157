/*
 * kotlinx.coroutines.Job and its builder under the name the first commit's code gives them
 * (concurrent.BackgroundJob).
 */
package concurrent

import kotlinx.coroutines.Job

typealias BackgroundJob = Job

fun BackgroundJob(parent: Job?) = Job(parent)
