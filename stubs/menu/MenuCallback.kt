/*
 * androidx.appcompat.view.menu.MenuBuilder.Callback under the name the first commit's code gives it (menu.MenuCallback).
 */
package menu

typealias MenuCallback = androidx.appcompat.view.menu.MenuBuilder.Callback
