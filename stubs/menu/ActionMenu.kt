/*
 * androidx.appcompat.view.menu.MenuBuilder under the name the first commit's code gives it (menu.ActionMenu).
 */
package menu

typealias ActionMenu = androidx.appcompat.view.menu.MenuBuilder
