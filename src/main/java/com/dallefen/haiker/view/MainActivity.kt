/*
 * Hosts the app's single main screen. It swaps full-screen fragments (a map, the maps list, a
 * map's figures, backup, shop, about) into one container, driven by drawer items, launch intent
 * extras and view-model events. Every swap goes through replaceFragment. After each swap the
 * drawer is unlocked only while a MapFragment is present. The activity also starts in-app update
 * checks, shows a timed upgrade promo to non-pro users, lets volume keys zoom the map, and clears
 * shared bitmap caches when it is destroyed.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.core.view.WindowCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.di.DateLabelRenderer
import app.di.MarkerIconCache
import app.di.MarkerIconStore

import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.ActivityMainBinding
import com.dallefen.haiker.shop.FeatureComparisonAdapter
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.util.InAppUpdateManager
import com.dallefen.haiker.util.UtilsProvider
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.MapFigureAction
import com.dallefen.haiker.vm.OpenMapListAction
import com.dallefen.haiker.vm.OpenTrackAction
import com.dallefen.haiker.vm.OpenTracksList
import com.dallefen.haiker.vm.ShowMapInfo
import com.google.android.gms.ads.MobileAds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.install.model.InstallStatus

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity(), MainActivityListener {
    private lateinit var binding: ActivityMainBinding
    private lateinit var toggle: ActionBarDrawerToggle
    private val viewModel: PurchaseViewModel by viewModel()
    private val subscriptionHandler: GlobalSubscriptionHandler by inject()
    private val utilsProvider: UtilsProvider by inject()
    /**
     * Assigned near the end of onCreate. The drawer's update item, onResume and onDestroy all read
     * it, so none of them may run before that assignment.
     */
    private lateinit var inAppUpdateManager: InAppUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, true)
        MobileAds.initialize(this)

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // Marks the tapped item checked and closes the drawer before acting on it. Returning true
        // keeps the item shown as selected.
        binding.navigation.navigationView.setNavigationItemSelectedListener { m ->
            m.isChecked = true

            binding.drawer.closeDrawer(GravityCompat.START)

            when (m.itemId) {
                R.id.navigation_maps -> {
                    replaceFragment(fragment = MyMapsFragment())
                }
                R.id.navigation_backup -> {
                    openBackupFragment()
                }
                R.id.navigation_settings -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    startActivity(intent)
                }
                R.id.navigation_shop -> {
                    openShop()
                }
                R.id.navigation_update -> {
                    // Passes true here, while the automatic startup check in checkForUpdates
                    // passes false.
                    lifecycleScope.launch {
                        inAppUpdateManager.checkForUpdate(true)
                    }
                }
            }
            true
        }

        // Chosen once per creation from the current subscription; nothing shown here updates the
        // label later.
        binding.navigation.txtVersion.setText(
            if (viewModel.latestVersionSubscription.isPro()) {
                R.string.nav_label_haiker_pro
            } else {
                R.string.nav_label_haiker
            }
        )

        binding.navigation.lnrCredit.setOnClickListener {
            openAboutFragment()
        }

        // Open the backup screen when requested by the intent, otherwise the last opened map
        val navigateToBackupFragment = intent?.getBooleanExtra("open_backup_fragment", false) ?: false
        if (navigateToBackupFragment) {
            // Removing the extra means a later read of this same intent no longer sees the flag.
            // The same is done for "after_import" on the other branch.
            intent?.removeExtra("open_backup_fragment")
            openBackupFragment()
            binding.navigation.navigationView.setCheckedItem(R.id.navigation_backup)
        } else {
            val lastOpenedMapId = viewModel.preferences.getLastOpenedMapId()
            val fromImportMaps = intent?.getBooleanExtra("after_import", false) ?: false
            intent?.removeExtra("after_import")
            openMap(lastOpenedMapId, fromImportMaps)
        }

        viewModel.finishEvent.observe(this) { finish ->
            if (finish) {
                // Closes this activity and the ones below it in the task that share its affinity.
                finishAffinity()
            }
        }

        // What the screens ask of the activity: a map, a figure on its map, a map's figure list or its information.
        viewModel.events.observe(this) { it.content?.let(::navigate) }
        // Both streams go to the same navigate dispatcher. An event whose content is null does
        // nothing.
        viewModel.navigation.observe(this) { it.content?.let(::navigate) }

        subscriptionHandler.getEvent().observe(this){ shouldOpenShop ->
            if (shouldOpenShop) {
                // Answered once: a later start does not open the shop again.
                GlobalSubscriptionHandler.openShop.value = false
                openShop()
            }
        }

        viewModel.setDefaultMap(this, false)

        // Drawer toggle in the toolbar
        toggle = ActionBarDrawerToggle(
            this,
            binding.drawer,
            binding.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        binding.drawer.addDrawerListener(toggle)
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()

        // Lock the drawer while no MapFragment is shown
        supportFragmentManager.addOnBackStackChangedListener {
            // Lock mode is also recomputed after every replaceFragment commit, because those
            // replacements do not add to the back stack.
            recheckFragmentInstance()
        }

        setPromoRecyclerView()

        inAppUpdateManager = InAppUpdateManager(this)

        // Runs in lifecycleScope, so the startup check is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch {
            checkForUpdates()
        }
    }

    private suspend fun checkForUpdates() {
        inAppUpdateManager.checkForUpdate(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Takes the first MapFragment among the fragments currently added, or null when a
        // different screen is shown.
        val mapFragment: MapFragment? = supportFragmentManager
            .fragments.filterIsInstance<MapFragment>()
            .firstOrNull() as? MapFragment

        // Volume keys zoom only while a map is shown and its volume-zoom preference is on.
        // Returning true consumes the key, so the system volume stays unchanged. Any other case
        // falls through to super, and the keys adjust volume as usual.
        if (mapFragment != null &&
            (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)){
            if(mapFragment.preferences.getVolumeButtonsZoom()){
                when (keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP -> {
                        mapFragment.mapView?.zoomIn()
                        return true
                    }

                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        // If mapView is null the zoom is skipped, but the key is still consumed.
                        mapFragment.mapView?.zoomOut()
                        return true
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Only logs; the saving itself is left entirely to the superclass.
        Log.d("MainActivity", "onSaveInstanceState")
    }

    /**
     * With more than one fragment added, default back handling applies. With a single MapFragment,
     * back asks for confirmation before finishing. For example, with only the shop shown, back
     * returns to the last opened map instead of leaving the app.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.fragments.size > 1) {
            super.onBackPressed()
        } else {
            if (supportFragmentManager.fragments.first() is MapFragment) {
                MaterialAlertDialogBuilder(this).apply {

                    setIcon(R.drawable.ic_exit_to_app)
                    setTitle(R.string.exit_app)
                    setMessage(R.string.exit_msg)
                    setPositiveButton(R.string.exit) { _, _ -> finish() }

                    setNegativeButton(R.string.cancel, null)
                }.show()
            } else {
                openMap(
                    viewModel.preferences.getLastOpenedMapId()
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val updateManager = inAppUpdateManager
        // Checks again on every resume, so an update that finished downloading while the app was
        // in the background gets installed.
        updateManager.appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                updateManager.appUpdateManager.completeUpdate()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only the marker icon cache is evicted while holding its lock; the other two caches are
        // cleared without one.
        synchronized(MarkerIconCache.iconCache) {
            MarkerIconCache.iconCache.evictAll()
        }
        MarkerIconStore.clearCache()
        DateLabelRenderer.bitmapCache.evictAll()

        val updateManager = inAppUpdateManager
        // Removes the install-state listener held by the update manager so it is no longer called
        // after this activity is gone.
        updateManager.appUpdateManager.unregisterListener(updateManager.installStateUpdatedListener)
    }

    /**
     * Shows [MapFragment] for the given [mapId] in the fragment container. It will call [MapFragment.newInstance]
     */
    fun openMap(mapId: Int, fromImportMaps: Boolean = false) {
        replaceFragment(
            fragment = MapFragment.newInstance(mapId, null, fromImportMaps)
        )
        // Highlights the maps item however the map was opened, whether from a drawer tap, back
        // press or event.
        binding.navigation.navigationView.setCheckedItem(R.id.navigation_maps)
    }

    private fun navigate(action: Any) = when (action) {
        is OpenTrackAction -> openMap(action.mapId)
        is MapFigureAction -> replaceFragment(MapFragment.newInstance(action.figure.mapId ?: viewModel.preferences.getLastOpenedMapId(), action.figure, false))
        is OpenMapListAction -> openFigures(action.map)
        is OpenTracksList -> openFigures(action.map)
        // The maps list shows each map's routes, areas and waypoints with their lengths and coverage.
        is ShowMapInfo -> replaceFragment(MyMapsFragment())
        else -> Unit
    }

    /**
     * bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so MyMap must
     * be storable in a Bundle.
     */
    private fun openFigures(map: MyMap) = replaceFragment(MapFiguresFragment().apply { arguments = bundleOf("my_map" to map) })

    /**
     * Public so other screens can reach it; the drawer, the promo's buy button and the
     * subscription event also call it.
     */
    fun openShop() {
        replaceFragment(
            fragment = ShopFragment.newInstance()
        )
    }

    private fun openBackupFragment() {
        replaceFragment(
            fragment = BackupFragment.newInstance()
        )
    }

    private fun openAboutFragment() {
        replaceFragment(
            fragment = AboutFragment.newInstance()
        )
    }

    private fun setPromoRecyclerView() {
        val promoBinding = binding.promoLayout
        val preferences = viewModel.preferences

        // Show the promo to non-pro users at most once every 36 hours, after the intro is done
        val shouldShowSale = !viewModel.latestVersionSubscription.isPro() &&
            System.currentTimeMillis() - preferences.getLastPromoShownTime() > 129600000L &&
            preferences.getShowcaseIntroCompleted()
        if(shouldShowSale){
            // The time is recorded as soon as the promo qualifies, so it counts as shown even if
            // closed right away. The next one can appear only 36 hours later.
            preferences.setLastPromoShownTime(System.currentTimeMillis())
        }
        if (!shouldShowSale) {
            return
        }

        promoBinding.root.isVisible = true

        // The promo reuses the feature list from the comparison bottom sheet.
        val adapter = FeatureComparisonAdapter(FeatureComparisonBottomSheet.getList(this))

        binding.promoLayout.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        promoBinding.promoClose.setOnClickListener {
            promoBinding.root.isVisible = false
        }

        promoBinding.learnMore.setOnClickListener {
            // "Learn more" toggles the feature list, so a second tap hides it again.
            promoBinding.recyclerView.isVisible = !promoBinding.recyclerView.isVisible
        }

        promoBinding.buy.setOnClickListener {
            // Hides the promo before leaving for the shop, so it is not visible on return.
            promoBinding.root.isVisible = false
            openShop()
        }
    }

    /**
     * For example, replacing the map with the shop leaves no MapFragment, so the drawer is locked
     * closed until a map is shown again.
     */
    private fun recheckFragmentInstance() {
        binding.drawer.setDrawerLockMode(
            if (supportFragmentManager.fragments.filterIsInstance<MapFragment>().isNotEmpty()) {
                DrawerLayout.LOCK_MODE_UNLOCKED
            } else {
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            }
        )
    }

    //region Fragment Manager
    private fun replaceFragment(fragment: Fragment) {
        // The commit is asynchronous. runOnCommit calls recheckFragmentInstance only after the
        // transaction is applied, so the fragment list already holds the new fragment. Because
        // nothing is added to the back stack, back handling relies on onBackPressed rather than
        // popping transactions.
        supportFragmentManager.commit {
            replace(R.id.container, fragment)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            runOnCommit { recheckFragmentInstance() }
        }
    }
    //endregion

    companion object{
        const val MAP_FRAGMENT_ID = 0
    }
}
