/*
 * android.os.Handler under the name the first commit's code gives it (dispatch.HandlerDispatcher).
 */
package dispatch

typealias HandlerDispatcher = android.os.Handler
