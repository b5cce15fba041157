/*
 * org.oscim.theme.styles.LineStyle under the name the first commit's code gives it (stroke.StrokeStyle).
 */
package stroke

typealias StrokeStyle = org.oscim.theme.styles.LineStyle
