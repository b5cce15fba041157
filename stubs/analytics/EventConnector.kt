/*
 * com.google.firebase.analytics.connector.AnalyticsConnector under the name the first commit's code gives it (analytics.EventConnector).
 */
package analytics

typealias EventConnector = com.google.firebase.analytics.connector.AnalyticsConnector
