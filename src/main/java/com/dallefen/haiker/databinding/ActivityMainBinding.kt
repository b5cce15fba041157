/*
 * Gathers the views of activity_main by id once, grouped by the included layouts they sit in. The
 * navigation and promo include roots are found first, and each of their children is then looked up
 * from its own include root. Every lookup goes through requireChild. The root view is used as both
 * root and drawer.
 */
package com.dallefen.haiker.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView

/** The views of activity_main: toolbar, drawer with its navigation, and the promo banner. */
class ActivityMainBinding(
    val root: DrawerLayout,
    val drawer: DrawerLayout,
    val toolbar: MaterialToolbar,
    val navigation: Navigation,
    val promoLayout: Promo,
) {
    /** The drawer's side panel (main_navigation). */
    class Navigation(val root: View, val navigationView: NavigationView, val txtVersion: TextView, val lnrCredit: View)

    /** The promo banner (main_promo). */
    class Promo(
        val root: View,
        val recyclerView: RecyclerView,
        val promoClose: ImageView,
        val learnMore: MaterialButton,
        val buy: MaterialButton,
    )

    companion object {
        /**
         * JvmStatic lets Java code call inflate and bind on the class without going through
         * Companion. Inflation passes no parent and does not attach, so the layout root gets no
         * parent layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_main, null, false))

        @JvmStatic
        fun bind(view: View): ActivityMainBinding {
            // The include roots are looked up first because the navigation and promo children are
            // then found starting from them.
            val navigation = view.requireChild<View>(R.id.navigation)
            val promo = view.requireChild<View>(R.id.promoLayout)
            // view fills both root and drawer, so the layout root must be a DrawerLayout, or the
            // cast throws ClassCastException.
            return ActivityMainBinding(
                view as DrawerLayout,
                view,
                view.requireChild(R.id.toolbar),
                Navigation(
                    navigation,
                    navigation.requireChild(R.id.navigationView),
                    navigation.requireChild(R.id.txtVersion),
                    navigation.requireChild(R.id.lnrCredit),
                ),
                Promo(
                    promo,
                    promo.requireChild(R.id.recyclerView),
                    promo.requireChild(R.id.promoClose),
                    promo.requireChild(R.id.learnMore),
                    promo.requireChild(R.id.buy),
                ),
            )
        }
    }
}
