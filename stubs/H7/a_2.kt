/*
 * graphics.BitmapImage under the name the first commit's code gives it (H7.a_2).
 */
package H7

typealias a_2 = graphics.BitmapImage
