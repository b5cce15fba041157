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
import com.dallefen.haiker.util.DataFile
import com.dallefen.haiker.util.GpsDataLookup
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.LocationHelper
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.PreferencesHolder
import com.dallefen.haiker.util.SpeedUnitSystem
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.MyMapsViewModel
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.ImportViewModel
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MapFigureImportViewModel
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.TrackPointsVM
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.definition.setIsViewModel
import com.google.gson.Gson
import app.di.DefinitionFactory
import java.io.File
import java.util.zip.ZipEntry
import me.himanshusoni.gpxparser.modal.TrackSegment
import me.himanshusoni.gpxparser.modal.Waypoint
import org.koin.core.module.Module
import modules.definitions
import org.koin.core.definition.a_2.Kind
import org.koin.core.definition.a_2
import org.w3c.dom.Node
import mapping.MapPointUtils
import repository.FigureRepository
import repository.FiguresRepository
import modules.ModuleStore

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
                val dslMapFigure = (m as Module)
                // The numbers given to DefinitionFactory and KoinDefinitionDispatcher are counted
                // separately per class. For example, 7 appears in both, once for MapViewModel and
                // once for Gson.
                val aMapFigure = DefinitionFactory(15)
                val t = a_2(PurchaseViewModel::class)
                t.c = aMapFigure
                // With Kind.Factory, Koin builds a new instance on every lookup, so two holders of
                // PurchaseViewModel never share state.
                t.b(Kind.Factory)
                val optionsMapFigure = t.d
                // With makeEager false, the instance is built on first request instead of when the
                // module loads. With override false, this definition is not meant to replace
                // another binding of the same class.
                optionsMapFigure.makeEager = false
                optionsMapFigure.override = false
                dslMapFigure.definitions.add(t)
                t.setIsViewModel()

                val aMapFigure1 = DefinitionFactory(7)
                val t1 = a_2(MapViewModel::class)
                t1.c = aMapFigure1
                t1.f = Kind.Factory
                val optionsMapFigure1 = t1.d
                optionsMapFigure1.makeEager = false
                optionsMapFigure1.override = false
                dslMapFigure.definitions.add(t1)
                t1.setIsViewModel()

                val aMapFigure2 = DefinitionFactory(19)
                val t2 = a_2(MyMapsViewModel::class)
                t2.c = aMapFigure2
                t2.f = Kind.Factory
                val optionsMapFigure2 = t2.d
                optionsMapFigure2.makeEager = false
                optionsMapFigure2.override = false
                dslMapFigure.definitions.add(t2)
                t2.setIsViewModel()

                val aMapFigure3 = KoinDefinitionDispatcher(1)
                val t3 = a_2(MapFiguresVM::class)
                t3.c = aMapFigure3
                t3.f = Kind.Factory
                val optionsMapFigure3 = t3.d
                optionsMapFigure3.makeEager = false
                optionsMapFigure3.override = false
                dslMapFigure.definitions.add(t3)
                t3.setIsViewModel()

                val aMapFigure4 = KoinDefinitionDispatcher(3)
                val t4 = a_2(MapFigureImportViewModel::class)
                t4.c = aMapFigure4
                t4.f = Kind.Factory
                val optionsMapFigure4 = t4.d
                optionsMapFigure4.makeEager = false
                optionsMapFigure4.override = false
                dslMapFigure.definitions.add(t4)
                t4.setIsViewModel()

                val aMapFigure5 = KoinDefinitionDispatcher(4)
                val t5 = a_2(MergeTracksVM::class)
                t5.c = aMapFigure5
                t5.f = Kind.Factory
                val optionsMapFigure5 = t5.d
                optionsMapFigure5.makeEager = false
                optionsMapFigure5.override = false
                dslMapFigure.definitions.add(t5)
                t5.setIsViewModel()

                val aMapFigure6 = KoinDefinitionDispatcher(5)
                val t6 = a_2(MapViewModel::class)
                t6.c = aMapFigure6
                t6.f = Kind.Factory
                val optionsMapFigure6 = t6.d
                optionsMapFigure6.makeEager = false
                optionsMapFigure6.override = false
                dslMapFigure.definitions.add(t6)
                t6.setIsViewModel()

                val aMapFigure7 = KoinDefinitionDispatcher(6)
                val t7 = a_2(OfflineMapManager::class)
                t7.c = aMapFigure7
                t7.f = Kind.Factory
                val optionsMapFigure7 = t7.d
                optionsMapFigure7.makeEager = false
                optionsMapFigure7.override = false
                dslMapFigure.definitions.add(t7)
                t7.setIsViewModel()

                val aMapFigure8 = KoinDefinitionDispatcher(8)
                val t8 = a_2(ImportViewModel::class)
                t8.c = aMapFigure8
                t8.f = Kind.Factory
                val optionsMapFigure8 = t8.d
                optionsMapFigure8.makeEager = false
                optionsMapFigure8.override = false
                dslMapFigure.definitions.add(t8)
                t8.setIsViewModel()

                val aMapFigure9 = KoinDefinitionDispatcher(9)
                val t9 = a_2(BackupViewModel::class)
                t9.c = aMapFigure9
                t9.f = Kind.Factory
                val optionsMapFigure9 = t9.d
                optionsMapFigure9.makeEager = false
                optionsMapFigure9.override = false
                dslMapFigure.definitions.add(t9)
                t9.setIsViewModel()

                val aMapFigure10 = DefinitionFactory(26)
                val t10 = a_2(SearchEngine::class)
                t10.c = aMapFigure10
                t10.f = Kind.Factory
                val optionsMapFigure10 = t10.d
                optionsMapFigure10.makeEager = false
                optionsMapFigure10.override = false
                dslMapFigure.definitions.add(t10)
                t10.setIsViewModel()

                val aMapFigure11 = KoinDefinitionDispatcher(7)
                val t11 = a_2(Gson::class)
                t11.c = aMapFigure11
                t11.f = Kind.Factory
                val optionsMapFigure11 = t11.d
                optionsMapFigure11.makeEager = false
                optionsMapFigure11.override = false
                dslMapFigure.definitions.add(t11)

                val aMapFigure12 = KoinDefinitionDispatcher(10)
                // FiguresRepository is a different class from FigureRepository below. This one is
                // a factory and gets a new instance per lookup, while FigureRepository is a
                // single.
                val t12 = a_2(FiguresRepository::class)
                t12.c = aMapFigure12
                t12.f = Kind.Factory
                val optionsMapFigure12 = t12.d
                optionsMapFigure12.makeEager = false
                optionsMapFigure12.override = false
                dslMapFigure.definitions.add(t12)

                val aMapFigure13 = KoinDefinitionDispatcher(11)
                val t13 = a_2(ContextHolder::class)
                t13.c = aMapFigure13
                // With Kind.Single, the first lookup builds the instance and every later lookup
                // returns that same one for as long as the container lives.
                t13.b(Kind.Single)
                val optionsMapFigure13 = t13.d
                optionsMapFigure13.makeEager = false
                optionsMapFigure13.override = false
                dslMapFigure.definitions.add(t13)

                val aMapFigure14 = KoinDefinitionDispatcher(12)
                val t14 = a_2(FigureRepository::class)
                t14.c = aMapFigure14
                t14.f = Kind.Single
                val optionsMapFigure14 = t14.d
                optionsMapFigure14.makeEager = false
                optionsMapFigure14.override = false
                dslMapFigure.definitions.add(t14)

                val aMapFigure15 = KoinDefinitionDispatcher(13)
                val t15 = a_2(Preferences::class)
                t15.c = aMapFigure15
                t15.f = Kind.Single
                val optionsMapFigure15 = t15.d
                optionsMapFigure15.makeEager = false
                optionsMapFigure15.override = false
                dslMapFigure.definitions.add(t15)

                val aMapFigure16 = KoinDefinitionDispatcher(14)
                // AppDatabase and FiguresDao are both singles, so every class that asks for them
                // receives the same shared object.
                val t16 = a_2(AppDatabase::class)
                t16.c = aMapFigure16
                t16.f = Kind.Single
                val optionsMapFigure16 = t16.d
                optionsMapFigure16.makeEager = false
                optionsMapFigure16.override = false
                dslMapFigure.definitions.add(t16)

                val aMapFigure17 = KoinDefinitionDispatcher(15)
                val t17 = a_2(FiguresDao::class)
                t17.c = aMapFigure17
                t17.f = Kind.Single
                val optionsMapFigure17 = t17.d
                optionsMapFigure17.makeEager = false
                optionsMapFigure17.override = false
                dslMapFigure.definitions.add(t17)

                val aMapFigure18 = DefinitionFactory(5)
                val t18 = a_2(RecentSearchDao::class)
                t18.c = aMapFigure18
                t18.f = Kind.Single
                val optionsMapFigure18 = t18.d
                optionsMapFigure18.makeEager = false
                optionsMapFigure18.override = false
                dslMapFigure.definitions.add(t18)

                val aMapFigure19 = DefinitionFactory(6)
                val t19 = a_2(ModuleStore::class)
                t19.c = aMapFigure19
                t19.f = Kind.Single
                val optionsMapFigure19 = t19.d
                optionsMapFigure19.makeEager = false
                optionsMapFigure19.override = false
                dslMapFigure.definitions.add(t19)

                val aMapFigure20 = DefinitionFactory(8)
                val t20 = a_2(Exporter::class)
                t20.c = aMapFigure20
                t20.f = Kind.Single
                val optionsMapFigure20 = t20.d
                optionsMapFigure20.makeEager = false
                optionsMapFigure20.override = false
                dslMapFigure.definitions.add(t20)

                val aMapFigure21 = DefinitionFactory(9)
                val t21 = a_2(GpsDataLookup::class)
                t21.c = aMapFigure21
                // GpsDataLookup is a factory, unlike the singles around it, so it carries no state
                // from one request to the next.
                t21.f = Kind.Factory
                val optionsMapFigure21 = t21.d
                optionsMapFigure21.makeEager = false
                optionsMapFigure21.override = false
                dslMapFigure.definitions.add(t21)

                val aMapFigure22 = DefinitionFactory(10)
                val t22 = a_2(CreatorState::class)
                t22.c = aMapFigure22
                t22.f = Kind.Factory
                val optionsMapFigure22 = t22.d
                optionsMapFigure22.makeEager = false
                optionsMapFigure22.override = false
                dslMapFigure.definitions.add(t22)

                val aMapFigure23 = DefinitionFactory(11)
                val t23 = a_2(CreatorExporter::class)
                t23.c = aMapFigure23
                t23.f = Kind.Factory
                val optionsMapFigure23 = t23.d
                optionsMapFigure23.makeEager = false
                optionsMapFigure23.override = false
                dslMapFigure.definitions.add(t23)

                val aMapFigure24 = DefinitionFactory(12)
                val t24 = a_2(AppPreferences::class)
                t24.c = aMapFigure24
                t24.f = Kind.Factory
                val optionsMapFigure24 = t24.d
                optionsMapFigure24.makeEager = false
                optionsMapFigure24.override = false
                dslMapFigure.definitions.add(t24)

                val aMapFigure25 = DefinitionFactory(13)
                val t25 = a_2(DataFile::class)
                t25.c = aMapFigure25
                t25.f = Kind.Factory
                val optionsMapFigure25 = t25.d
                optionsMapFigure25.makeEager = false
                optionsMapFigure25.override = false
                dslMapFigure.definitions.add(t25)

                val aMapFigure26 = DefinitionFactory(14)
                val t26 = a_2(ColorUtils::class)
                t26.c = aMapFigure26
                t26.f = Kind.Factory
                val optionsMapFigure26 = t26.d
                optionsMapFigure26.makeEager = false
                optionsMapFigure26.override = false
                dslMapFigure.definitions.add(t26)

                val aMapFigure27 = DefinitionFactory(16)
                val t27 = a_2(ThemeManager::class)
                t27.c = aMapFigure27
                t27.f = Kind.Single
                val optionsMapFigure27 = t27.d
                optionsMapFigure27.makeEager = false
                optionsMapFigure27.override = false
                dslMapFigure.definitions.add(t27)

                val aMapFigure28 = DefinitionFactory(17)
                val t28 = a_2(CryptoPreferences::class)
                t28.c = aMapFigure28
                t28.f = Kind.Single
                val optionsMapFigure28 = t28.d
                optionsMapFigure28.makeEager = false
                optionsMapFigure28.override = false
                dslMapFigure.definitions.add(t28)

                val aMapFigure29 = DefinitionFactory(18)
                val t29 = a_2(GlobalSubscriptionHandler::class)
                t29.c = aMapFigure29
                t29.f = Kind.Factory
                val optionsMapFigure29 = t29.d
                optionsMapFigure29.makeEager = false
                optionsMapFigure29.override = false
                dslMapFigure.definitions.add(t29)

                val aMapFigure30 = DefinitionFactory(20)
                val t30 = a_2(ShopHelper::class)
                t30.c = aMapFigure30
                t30.f = Kind.Factory
                val optionsMapFigure30 = t30.d
                optionsMapFigure30.makeEager = false
                optionsMapFigure30.override = false
                dslMapFigure.definitions.add(t30)

                val aMapFigure31 = DefinitionFactory(21)
                val t31 = a_2(LocationHelper::class)
                t31.c = aMapFigure31
                t31.f = Kind.Factory
                val optionsMapFigure31 = t31.d
                optionsMapFigure31.makeEager = false
                optionsMapFigure31.override = false
                dslMapFigure.definitions.add(t31)

                val aMapFigure32 = DefinitionFactory(22)
                val t32 = a_2(Backup::class)
                t32.c = aMapFigure32
                t32.f = Kind.Factory
                val optionsMapFigure32 = t32.d
                optionsMapFigure32.makeEager = false
                optionsMapFigure32.override = false
                dslMapFigure.definitions.add(t32)

                val aMapFigure33 = DefinitionFactory(23)
                val t33 = a_2(CreatorOptions::class)
                t33.c = aMapFigure33
                t33.f = Kind.Single
                val optionsMapFigure33 = t33.d
                optionsMapFigure33.makeEager = false
                optionsMapFigure33.override = false
                dslMapFigure.definitions.add(t33)

                val aMapFigure34 = DefinitionFactory(24)
                val t34 = a_2(CreatorFacade::class)
                t34.c = aMapFigure34
                t34.f = Kind.Single
                val optionsMapFigure34 = t34.d
                optionsMapFigure34.makeEager = false
                optionsMapFigure34.override = false
                dslMapFigure.definitions.add(t34)

                val aMapFigure35 = DefinitionFactory(25)
                val t35 = a_2(DuplicateFigureRemover::class)
                t35.c = aMapFigure35
                t35.f = Kind.Factory
                val optionsMapFigure35 = t35.d
                optionsMapFigure35.makeEager = false
                optionsMapFigure35.override = false
                dslMapFigure.definitions.add(t35)

                val aMapFigure36 = DefinitionFactory(27)
                val t36 = a_2(PhotoManager::class)
                t36.c = aMapFigure36
                t36.f = Kind.Single
                val optionsMapFigure36 = t36.d
                optionsMapFigure36.makeEager = false
                optionsMapFigure36.override = false
                dslMapFigure.definitions.add(t36)

                val aMapFigure37 = DefinitionFactory(28)
                val t37 = a_2(LicenseChecker::class)
                t37.c = aMapFigure37
                t37.f = Kind.Single
                val optionsMapFigure37 = t37.d
                optionsMapFigure37.makeEager = false
                optionsMapFigure37.override = false
                dslMapFigure.definitions.add(t37)

                val aMapFigure38 = DefinitionFactory(29)
                val t38 = a_2(AppState::class)
                t38.c = aMapFigure38
                t38.f = Kind.Single
                val optionsMapFigure38 = t38.d
                optionsMapFigure38.makeEager = false
                optionsMapFigure38.override = false
                dslMapFigure.definitions.add(t38)

                val aMapFigure39 = KoinDefinitionDispatcher(0)
                val t39 = a_2(PreferencesHolder::class)
                t39.c = aMapFigure39
                t39.f = Kind.Single
                val optionsMapFigure39 = t39.d
                optionsMapFigure39.makeEager = false
                optionsMapFigure39.override = false
                dslMapFigure.definitions.add(t39)

                val aMapFigure40 = KoinDefinitionDispatcher(2)
                val t40 = a_2(ExportPrefs::class)
                t40.c = aMapFigure40
                t40.f = Kind.Single
                val optionsMapFigure40 = t40.d
                optionsMapFigure40.makeEager = false
                optionsMapFigure40.override = false
                dslMapFigure.definitions.add(t40)

                val aMapFigure41 = DefinitionFactory(30)
                val t41 = a_2(FirebaseAnalytics::class)
                t41.c = aMapFigure41
                t41.f = Kind.Single
                val optionsMapFigure41 = t41.d
                optionsMapFigure41.makeEager = false
                optionsMapFigure41.override = false
                dslMapFigure.definitions.add(t41)

                val aMapFigure42 = DefinitionFactory(31)
                val t42 = a_2(TrackPointsVM::class)
                t42.c = aMapFigure42
                t42.f = Kind.Factory
                val optionsMapFigure42 = t42.d
                optionsMapFigure42.makeEager = false
                optionsMapFigure42.override = false
                dslMapFigure.definitions.add(t42)
                t42.setIsViewModel()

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
