@file:OptIn(KoinInternalApi::class)

package app.di.lambdas

import android.content.Context
import android.content.Intent
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.creator.CreatorExporter
import com.dallefen.haiker.creator.CreatorFacade
import com.dallefen.haiker.creator.CreatorOptions
import com.dallefen.haiker.creator.CreatorState
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.RecentSearchDao
import com.dallefen.haiker.di.KoinDefinitionDispatcher
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.parseNode
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.search.SearchEngine
import com.dallefen.haiker.settings.SettingsBuilder
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.AppState
import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.ColorUtils
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.DuplicateFigureRemover
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.ExportPrefs
import com.dallefen.haiker.util.FileSettings
import com.dallefen.haiker.util.GpsDataLookup
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.LocationHelper
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.PreferencesHolder
import com.dallefen.haiker.util.SpeedUnitSystem
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.ExportViewModel
import com.dallefen.haiker.vm.FigureEditViewModel
import com.dallefen.haiker.vm.ImportViewModel
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MapFigureImportViewModel
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.MapViewModel2
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson as g_2
import app.di.DefinitionFactory
import java.io.File
import java.util.zip.ZipEntry
import me.himanshusoni.gpxparser.modal.TrackSegment
import me.himanshusoni.gpxparser.modal.Waypoint
import org.koin.core.module.Module as ModuleDsl
import org.koin.core.definition.Kind
import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.StringQualifier
import org.w3c.dom.Node
import mapping.MapPointUtils
import repository.FigureRepository
import repository.FiguresRepository
import stores.ModuleStore

/** The root scope's qualifier, which Koin keeps internal. */
private val rootScopeQualifier = StringQualifier("_root_")

/**
 * Each instance acts as one fixed function, chosen once by i. The same class serves as a Koin
 * module body, a definition helper, a parser adapter, a sort or display key, and an Intent
 * builder.
 */
class DefinitionLambda(@JvmField val i: Int) : Function1<Any?, Any?> {
    /**
     * m must already have the type that the chosen branch casts to. Any other type throws
     * ClassCastException, and a null m also fails the cast, so no branch ever returns a value for
     * the wrong input.
     */
    override fun invoke(m: Any?): Any? {
        // Only 0 to 28 have their own branch. Every other value, negatives included, falls through
        // to the last branch and is treated as a CoordinatesSystem.
        return when (i) {
            0 -> {
                val c = (m as Context)
                // A leading slash in the child name does not make the path absolute. File(parent,
                // child) keeps it under cacheDir, giving <cacheDir>/tmpShareFiles. Constructing
                // the File creates nothing on disk.
                File(c.cacheDir, "/tmpShareFiles")
            }
            1 -> {
                // Registers the app's Koin definitions in the module
                val dslMapFigure = (m as ModuleDsl)
                // The numbers given to DefinitionFactory and KoinDefinitionDispatcher are counted
                // separately per class. For example, 7 appears in both, once for MapViewModel2 and
                // once for g_2.
                val aMapFigure = DefinitionFactory(15)
                val t = BeanDefinition<Any?>(rootScopeQualifier, PurchaseViewModel::class, null, aMapFigure, Kind.Factory)
                // With Kind.Factory, Koin builds a new instance on every lookup, so two holders of
                // PurchaseViewModel never share state.
                // With makeEager false, the instance is built on first request instead of when the
                // module loads. With override false, this definition is not meant to replace
                // another binding of the same class.
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t))

                val aMapFigure1 = DefinitionFactory(7)
                val t1 = BeanDefinition<Any?>(rootScopeQualifier, MapViewModel2::class, null, aMapFigure1, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t1))

                val aMapFigure2 = DefinitionFactory(19)
                val t2 = BeanDefinition<Any?>(rootScopeQualifier, ExportViewModel::class, null, aMapFigure2, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t2))

                val aMapFigure3 = KoinDefinitionDispatcher(1)
                val t3 = BeanDefinition<Any?>(rootScopeQualifier, MapFiguresVM::class, null, aMapFigure3, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t3))

                val aMapFigure4 = KoinDefinitionDispatcher(3)
                val t4 = BeanDefinition<Any?>(rootScopeQualifier, MapFigureImportViewModel::class, null, aMapFigure4, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t4))

                val aMapFigure5 = KoinDefinitionDispatcher(4)
                val t5 = BeanDefinition<Any?>(rootScopeQualifier, FigureEditViewModel::class, null, aMapFigure5, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t5))

                val aMapFigure6 = KoinDefinitionDispatcher(5)
                val t6 = BeanDefinition<Any?>(rootScopeQualifier, MapViewModel::class, null, aMapFigure6, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t6))

                val aMapFigure7 = KoinDefinitionDispatcher(6)
                val t7 = BeanDefinition<Any?>(rootScopeQualifier, OfflineMapManager::class, null, aMapFigure7, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t7))

                val aMapFigure8 = KoinDefinitionDispatcher(8)
                val t8 = BeanDefinition<Any?>(rootScopeQualifier, ImportViewModel::class, null, aMapFigure8, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t8))

                val aMapFigure9 = KoinDefinitionDispatcher(9)
                val t9 = BeanDefinition<Any?>(rootScopeQualifier, BackupViewModel::class, null, aMapFigure9, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t9))

                val aMapFigure10 = DefinitionFactory(26)
                val t10 = BeanDefinition<Any?>(rootScopeQualifier, SearchEngine::class, null, aMapFigure10, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t10))

                val aMapFigure11 = KoinDefinitionDispatcher(7)
                val t11 = BeanDefinition<Any?>(rootScopeQualifier, g_2::class, null, aMapFigure11, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t11))

                val aMapFigure12 = KoinDefinitionDispatcher(10)
                // FiguresRepository is a different class from FigureRepository below. This one is
                // a factory and gets a new instance per lookup, while FigureRepository is a
                // single.
                val t12 = BeanDefinition<Any?>(rootScopeQualifier, FiguresRepository::class, null, aMapFigure12, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t12))

                val aMapFigure13 = KoinDefinitionDispatcher(11)
                val t13 = BeanDefinition<Any?>(rootScopeQualifier, ContextHolder::class, null, aMapFigure13, Kind.Singleton)
                // With Kind.Single, the first lookup builds the instance and every later lookup
                // returns that same one for as long as the container lives.
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t13))

                val aMapFigure14 = KoinDefinitionDispatcher(12)
                val t14 = BeanDefinition<Any?>(rootScopeQualifier, FigureRepository::class, null, aMapFigure14, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t14))

                val aMapFigure15 = KoinDefinitionDispatcher(13)
                val t15 = BeanDefinition<Any?>(rootScopeQualifier, Preferences::class, null, aMapFigure15, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t15))

                val aMapFigure16 = KoinDefinitionDispatcher(14)
                // AppDatabase and FiguresDao are both singles, so every class that asks for them
                // receives the same shared object.
                val t16 = BeanDefinition<Any?>(rootScopeQualifier, AppDatabase::class, null, aMapFigure16, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t16))

                val aMapFigure17 = KoinDefinitionDispatcher(15)
                val t17 = BeanDefinition<Any?>(rootScopeQualifier, FiguresDao::class, null, aMapFigure17, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t17))

                val aMapFigure18 = DefinitionFactory(5)
                val t18 = BeanDefinition<Any?>(rootScopeQualifier, RecentSearchDao::class, null, aMapFigure18, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t18))

                val aMapFigure19 = DefinitionFactory(6)
                val t19 = BeanDefinition<Any?>(rootScopeQualifier, ModuleStore::class, null, aMapFigure19, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t19))

                val aMapFigure20 = DefinitionFactory(8)
                val t20 = BeanDefinition<Any?>(rootScopeQualifier, Exporter::class, null, aMapFigure20, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t20))

                val aMapFigure21 = DefinitionFactory(9)
                val t21 = BeanDefinition<Any?>(rootScopeQualifier, GpsDataLookup::class, null, aMapFigure21, Kind.Factory)
                // GpsDataLookup is a factory, unlike the singles around it, so it carries no state
                // from one request to the next.
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t21))

                val aMapFigure22 = DefinitionFactory(10)
                val t22 = BeanDefinition<Any?>(rootScopeQualifier, CreatorState::class, null, aMapFigure22, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t22))

                val aMapFigure23 = DefinitionFactory(11)
                val t23 = BeanDefinition<Any?>(rootScopeQualifier, CreatorExporter::class, null, aMapFigure23, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t23))

                val aMapFigure24 = DefinitionFactory(12)
                val t24 = BeanDefinition<Any?>(rootScopeQualifier, AppPreferences::class, null, aMapFigure24, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t24))

                val aMapFigure25 = DefinitionFactory(13)
                val t25 = BeanDefinition<Any?>(rootScopeQualifier, FileSettings::class, null, aMapFigure25, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t25))

                val aMapFigure26 = DefinitionFactory(14)
                val t26 = BeanDefinition<Any?>(rootScopeQualifier, ColorUtils::class, null, aMapFigure26, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t26))

                val aMapFigure27 = DefinitionFactory(16)
                val t27 = BeanDefinition<Any?>(rootScopeQualifier, ThemeManager::class, null, aMapFigure27, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t27))

                val aMapFigure28 = DefinitionFactory(17)
                val t28 = BeanDefinition<Any?>(rootScopeQualifier, CryptoPreferences::class, null, aMapFigure28, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t28))

                val aMapFigure29 = DefinitionFactory(18)
                val t29 = BeanDefinition<Any?>(rootScopeQualifier, GlobalSubscriptionHandler::class, null, aMapFigure29, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t29))

                val aMapFigure30 = DefinitionFactory(20)
                val t30 = BeanDefinition<Any?>(rootScopeQualifier, ShopHelper::class, null, aMapFigure30, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t30))

                val aMapFigure31 = DefinitionFactory(21)
                val t31 = BeanDefinition<Any?>(rootScopeQualifier, LocationHelper::class, null, aMapFigure31, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t31))

                val aMapFigure32 = DefinitionFactory(22)
                val t32 = BeanDefinition<Any?>(rootScopeQualifier, Backup::class, null, aMapFigure32, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t32))

                val aMapFigure33 = DefinitionFactory(23)
                val t33 = BeanDefinition<Any?>(rootScopeQualifier, CreatorOptions::class, null, aMapFigure33, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t33))

                val aMapFigure34 = DefinitionFactory(24)
                val t34 = BeanDefinition<Any?>(rootScopeQualifier, CreatorFacade::class, null, aMapFigure34, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t34))

                val aMapFigure35 = DefinitionFactory(25)
                val t35 = BeanDefinition<Any?>(rootScopeQualifier, DuplicateFigureRemover::class, null, aMapFigure35, Kind.Factory)
                dslMapFigure.indexPrimaryType(FactoryInstanceFactory(t35))

                val aMapFigure36 = DefinitionFactory(27)
                val t36 = BeanDefinition<Any?>(rootScopeQualifier, PhotoManager::class, null, aMapFigure36, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t36))

                val aMapFigure37 = DefinitionFactory(28)
                val t37 = BeanDefinition<Any?>(rootScopeQualifier, LicenseChecker::class, null, aMapFigure37, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t37))

                val aMapFigure38 = DefinitionFactory(29)
                val t38 = BeanDefinition<Any?>(rootScopeQualifier, AppState::class, null, aMapFigure38, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t38))

                val aMapFigure39 = KoinDefinitionDispatcher(0)
                val t39 = BeanDefinition<Any?>(rootScopeQualifier, PreferencesHolder::class, null, aMapFigure39, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t39))

                val aMapFigure40 = KoinDefinitionDispatcher(2)
                val t40 = BeanDefinition<Any?>(rootScopeQualifier, ExportPrefs::class, null, aMapFigure40, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t40))

                val aMapFigure41 = DefinitionFactory(30)
                val t41 = BeanDefinition<Any?>(rootScopeQualifier, FirebaseAnalytics::class, null, aMapFigure41, Kind.Singleton)
                dslMapFigure.indexPrimaryType(SingleInstanceFactory(t41))

                // Registration happens only as a side effect on dslMapFigure.definitions. The
                // value this branch returns is Unit.
                Unit
            }
            // Branches 2 to 12 only cast m and pass it on. Whatever the called function returns or
            // throws comes straight back to the caller.
            2 -> KmlCreator.formatPoint(m as MapPoint)
            3 -> GpxReader.readSegment(m as TrackSegment)
            4 -> GpxReader.readSegmentPoints(m as TrackSegment)
            5 -> GpxReader.readWaypoint(m as Waypoint)
            6 -> KmlReader.checkEntry(m as ZipEntry)
            7 -> KmlReader.testEntry(m as ZipEntry)
            8 -> KmlReader.matchEntry(m as ZipEntry)
            9 -> KmlReader.filterEntry(m as ZipEntry)
            10 -> parseNode(m as Node)
            11 -> SettingsBuilder.parseValue(m as String)
            12 -> MapPointUtils.convertPoint(m as MapPoint)
            // Branches 13 and 15 return the same value, as do 14 and 16, 17 and 19, and 18 and 20.
            // Changing one branch of a pair leaves its partner unchanged.
            13 -> (m as ListMapFigure).mapFigure.createdAt
            14 -> (m as ListMapFigure).mapFigure.figureName
            15 -> (m as ListMapFigure).mapFigure.createdAt
            16 -> (m as ListMapFigure).mapFigure.figureName
            17 -> (m as MapWithCounts).id
            18 -> (m as MapWithCounts).name
            19 -> (m as MapWithCounts).id
            20 -> (m as MapWithCounts).name
            21 -> {
                val c1 = (m as Context)
                // This branch only builds the Intent; nothing here starts or stops the service.
                Intent(c1, LocationUpdateService::class.java)
            }
            22 -> {
                val c1 = (m as Context)
                val s = Intent(c1, LocationUpdateService::class.java)
                // This is the only difference from branch 21: the boolean extra "stop" is set to
                // true.
                s.putExtra("stop", true)
                s
            }
            23 -> (m as DistanceUnitSystem).description
            // For example, 42 becomes "42" and -3 becomes "-3".
            24 -> (m as Int).toString()
            25 -> (m as AreaUnitSystem).description
            // The Double is printed as Kotlin prints it, followed by "s". For example, 2.5 gives
            // "2.5s", 3.0 gives "3.0s", and 1.0E7 gives "1.0E7s", because exponent form is used
            // from 10^7 upward.
            26 -> "${m as Double}s"
            27 -> (m as ElevationUnitSystem).description
            28 -> (m as SpeedUnitSystem).description
            else -> (m as CoordinatesSystem).description
        }
    }
}
