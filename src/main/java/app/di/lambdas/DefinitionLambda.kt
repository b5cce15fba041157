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
                val module = (m as Module)
                // The numbers given to DefinitionFactory and KoinDefinitionDispatcher are counted
                // separately per class. For example, 7 appears in both, once for MapViewModel and
                // once for Gson.
                val definition = DefinitionFactory(15)
                val t = a_2(PurchaseViewModel::class)
                t.c = definition
                // With Kind.Factory, Koin builds a new instance on every lookup, so two holders of
                // PurchaseViewModel never share state.
                t.b(Kind.Factory)
                val options = t.d
                // With makeEager false, the instance is built on first request instead of when the
                // module loads. With override false, this definition is not meant to replace
                // another binding of the same class.
                options.makeEager = false
                options.override = false
                module.definitions.add(t)
                t.setIsViewModel()

                val definition1 = DefinitionFactory(7)
                val t1 = a_2(MapViewModel::class)
                t1.c = definition1
                t1.f = Kind.Factory
                val options1 = t1.d
                options1.makeEager = false
                options1.override = false
                module.definitions.add(t1)
                t1.setIsViewModel()

                val definition2 = DefinitionFactory(19)
                val t2 = a_2(MyMapsViewModel::class)
                t2.c = definition2
                t2.f = Kind.Factory
                val options2 = t2.d
                options2.makeEager = false
                options2.override = false
                module.definitions.add(t2)
                t2.setIsViewModel()

                val definition3 = KoinDefinitionDispatcher(1)
                val t3 = a_2(MapFiguresVM::class)
                t3.c = definition3
                t3.f = Kind.Factory
                val options3 = t3.d
                options3.makeEager = false
                options3.override = false
                module.definitions.add(t3)
                t3.setIsViewModel()

                val definition4 = KoinDefinitionDispatcher(3)
                val t4 = a_2(MapFigureImportViewModel::class)
                t4.c = definition4
                t4.f = Kind.Factory
                val options4 = t4.d
                options4.makeEager = false
                options4.override = false
                module.definitions.add(t4)
                t4.setIsViewModel()

                val definition5 = KoinDefinitionDispatcher(4)
                val t5 = a_2(MergeTracksVM::class)
                t5.c = definition5
                t5.f = Kind.Factory
                val options5 = t5.d
                options5.makeEager = false
                options5.override = false
                module.definitions.add(t5)
                t5.setIsViewModel()

                val definition6 = KoinDefinitionDispatcher(5)
                val t6 = a_2(MapViewModel::class)
                t6.c = definition6
                t6.f = Kind.Factory
                val options6 = t6.d
                options6.makeEager = false
                options6.override = false
                module.definitions.add(t6)
                t6.setIsViewModel()

                val definition7 = KoinDefinitionDispatcher(6)
                val t7 = a_2(OfflineMapManager::class)
                t7.c = definition7
                t7.f = Kind.Factory
                val options7 = t7.d
                options7.makeEager = false
                options7.override = false
                module.definitions.add(t7)
                t7.setIsViewModel()

                val definition8 = KoinDefinitionDispatcher(8)
                val t8 = a_2(ImportViewModel::class)
                t8.c = definition8
                t8.f = Kind.Factory
                val options8 = t8.d
                options8.makeEager = false
                options8.override = false
                module.definitions.add(t8)
                t8.setIsViewModel()

                val definition9 = KoinDefinitionDispatcher(9)
                val t9 = a_2(BackupViewModel::class)
                t9.c = definition9
                t9.f = Kind.Factory
                val options9 = t9.d
                options9.makeEager = false
                options9.override = false
                module.definitions.add(t9)
                t9.setIsViewModel()

                val definition10 = DefinitionFactory(26)
                val t10 = a_2(SearchEngine::class)
                t10.c = definition10
                t10.f = Kind.Factory
                val options10 = t10.d
                options10.makeEager = false
                options10.override = false
                module.definitions.add(t10)
                t10.setIsViewModel()

                val definition11 = KoinDefinitionDispatcher(7)
                val t11 = a_2(Gson::class)
                t11.c = definition11
                t11.f = Kind.Factory
                val options11 = t11.d
                options11.makeEager = false
                options11.override = false
                module.definitions.add(t11)

                val definition12 = KoinDefinitionDispatcher(10)
                // FiguresRepository is a different class from FigureRepository below. This one is
                // a factory and gets a new instance per lookup, while FigureRepository is a
                // single.
                val t12 = a_2(FiguresRepository::class)
                t12.c = definition12
                t12.f = Kind.Factory
                val options12 = t12.d
                options12.makeEager = false
                options12.override = false
                module.definitions.add(t12)

                val definition13 = KoinDefinitionDispatcher(11)
                val t13 = a_2(ContextHolder::class)
                t13.c = definition13
                // With Kind.Single, the first lookup builds the instance and every later lookup
                // returns that same one for as long as the container lives.
                t13.b(Kind.Single)
                val options13 = t13.d
                options13.makeEager = false
                options13.override = false
                module.definitions.add(t13)

                val definition14 = KoinDefinitionDispatcher(12)
                val t14 = a_2(FigureRepository::class)
                t14.c = definition14
                t14.f = Kind.Single
                val options14 = t14.d
                options14.makeEager = false
                options14.override = false
                module.definitions.add(t14)

                val definition15 = KoinDefinitionDispatcher(13)
                val t15 = a_2(Preferences::class)
                t15.c = definition15
                t15.f = Kind.Single
                val options15 = t15.d
                options15.makeEager = false
                options15.override = false
                module.definitions.add(t15)

                val definition16 = KoinDefinitionDispatcher(14)
                // AppDatabase and FiguresDao are both singles, so every class that asks for them
                // receives the same shared object.
                val t16 = a_2(AppDatabase::class)
                t16.c = definition16
                t16.f = Kind.Single
                val options16 = t16.d
                options16.makeEager = false
                options16.override = false
                module.definitions.add(t16)

                val definition17 = KoinDefinitionDispatcher(15)
                val t17 = a_2(FiguresDao::class)
                t17.c = definition17
                t17.f = Kind.Single
                val options17 = t17.d
                options17.makeEager = false
                options17.override = false
                module.definitions.add(t17)

                val definition18 = DefinitionFactory(5)
                val t18 = a_2(RecentSearchDao::class)
                t18.c = definition18
                t18.f = Kind.Single
                val options18 = t18.d
                options18.makeEager = false
                options18.override = false
                module.definitions.add(t18)

                val definition19 = DefinitionFactory(6)
                val t19 = a_2(ModuleStore::class)
                t19.c = definition19
                t19.f = Kind.Single
                val options19 = t19.d
                options19.makeEager = false
                options19.override = false
                module.definitions.add(t19)

                val definition20 = DefinitionFactory(8)
                val t20 = a_2(Exporter::class)
                t20.c = definition20
                t20.f = Kind.Single
                val options20 = t20.d
                options20.makeEager = false
                options20.override = false
                module.definitions.add(t20)

                val definition21 = DefinitionFactory(9)
                val t21 = a_2(GpsDataLookup::class)
                t21.c = definition21
                // GpsDataLookup is a factory, unlike the singles around it, so it carries no state
                // from one request to the next.
                t21.f = Kind.Factory
                val options21 = t21.d
                options21.makeEager = false
                options21.override = false
                module.definitions.add(t21)

                val definition22 = DefinitionFactory(10)
                val t22 = a_2(CreatorState::class)
                t22.c = definition22
                t22.f = Kind.Factory
                val options22 = t22.d
                options22.makeEager = false
                options22.override = false
                module.definitions.add(t22)

                val definition23 = DefinitionFactory(11)
                val t23 = a_2(CreatorExporter::class)
                t23.c = definition23
                t23.f = Kind.Factory
                val options23 = t23.d
                options23.makeEager = false
                options23.override = false
                module.definitions.add(t23)

                val definition24 = DefinitionFactory(12)
                val t24 = a_2(AppPreferences::class)
                t24.c = definition24
                t24.f = Kind.Factory
                val options24 = t24.d
                options24.makeEager = false
                options24.override = false
                module.definitions.add(t24)

                val definition25 = DefinitionFactory(13)
                val t25 = a_2(DataFile::class)
                t25.c = definition25
                t25.f = Kind.Factory
                val options25 = t25.d
                options25.makeEager = false
                options25.override = false
                module.definitions.add(t25)

                val definition26 = DefinitionFactory(14)
                val t26 = a_2(ColorUtils::class)
                t26.c = definition26
                t26.f = Kind.Factory
                val options26 = t26.d
                options26.makeEager = false
                options26.override = false
                module.definitions.add(t26)

                val definition27 = DefinitionFactory(16)
                val t27 = a_2(ThemeManager::class)
                t27.c = definition27
                t27.f = Kind.Single
                val options27 = t27.d
                options27.makeEager = false
                options27.override = false
                module.definitions.add(t27)

                val definition28 = DefinitionFactory(17)
                val t28 = a_2(CryptoPreferences::class)
                t28.c = definition28
                t28.f = Kind.Single
                val options28 = t28.d
                options28.makeEager = false
                options28.override = false
                module.definitions.add(t28)

                val definition29 = DefinitionFactory(18)
                val t29 = a_2(GlobalSubscriptionHandler::class)
                t29.c = definition29
                t29.f = Kind.Factory
                val options29 = t29.d
                options29.makeEager = false
                options29.override = false
                module.definitions.add(t29)

                val definition30 = DefinitionFactory(20)
                val t30 = a_2(ShopHelper::class)
                t30.c = definition30
                t30.f = Kind.Factory
                val options30 = t30.d
                options30.makeEager = false
                options30.override = false
                module.definitions.add(t30)

                val definition31 = DefinitionFactory(21)
                val t31 = a_2(LocationHelper::class)
                t31.c = definition31
                t31.f = Kind.Factory
                val options31 = t31.d
                options31.makeEager = false
                options31.override = false
                module.definitions.add(t31)

                val definition32 = DefinitionFactory(22)
                val t32 = a_2(Backup::class)
                t32.c = definition32
                t32.f = Kind.Factory
                val options32 = t32.d
                options32.makeEager = false
                options32.override = false
                module.definitions.add(t32)

                val definition33 = DefinitionFactory(23)
                val t33 = a_2(CreatorOptions::class)
                t33.c = definition33
                t33.f = Kind.Single
                val options33 = t33.d
                options33.makeEager = false
                options33.override = false
                module.definitions.add(t33)

                val definition34 = DefinitionFactory(24)
                val t34 = a_2(CreatorFacade::class)
                t34.c = definition34
                t34.f = Kind.Single
                val options34 = t34.d
                options34.makeEager = false
                options34.override = false
                module.definitions.add(t34)

                val definition35 = DefinitionFactory(25)
                val t35 = a_2(DuplicateFigureRemover::class)
                t35.c = definition35
                t35.f = Kind.Factory
                val options35 = t35.d
                options35.makeEager = false
                options35.override = false
                module.definitions.add(t35)

                val definition36 = DefinitionFactory(27)
                val t36 = a_2(PhotoManager::class)
                t36.c = definition36
                t36.f = Kind.Single
                val options36 = t36.d
                options36.makeEager = false
                options36.override = false
                module.definitions.add(t36)

                val definition37 = DefinitionFactory(28)
                val t37 = a_2(LicenseChecker::class)
                t37.c = definition37
                t37.f = Kind.Single
                val options37 = t37.d
                options37.makeEager = false
                options37.override = false
                module.definitions.add(t37)

                val definition38 = DefinitionFactory(29)
                val t38 = a_2(AppState::class)
                t38.c = definition38
                t38.f = Kind.Single
                val options38 = t38.d
                options38.makeEager = false
                options38.override = false
                module.definitions.add(t38)

                val definition39 = KoinDefinitionDispatcher(0)
                val t39 = a_2(PreferencesHolder::class)
                t39.c = definition39
                t39.f = Kind.Single
                val options39 = t39.d
                options39.makeEager = false
                options39.override = false
                module.definitions.add(t39)

                val definition40 = KoinDefinitionDispatcher(2)
                val t40 = a_2(ExportPrefs::class)
                t40.c = definition40
                t40.f = Kind.Single
                val options40 = t40.d
                options40.makeEager = false
                options40.override = false
                module.definitions.add(t40)

                val definition41 = DefinitionFactory(30)
                val t41 = a_2(FirebaseAnalytics::class)
                t41.c = definition41
                t41.f = Kind.Single
                val options41 = t41.d
                options41.makeEager = false
                options41.override = false
                module.definitions.add(t41)

                val definition42 = DefinitionFactory(31)
                val t42 = a_2(TrackPointsVM::class)
                t42.c = definition42
                t42.f = Kind.Factory
                val options42 = t42.d
                options42.makeEager = false
                options42.override = false
                module.definitions.add(t42)
                t42.setIsViewModel()

                // Registration happens only as a side effect on module.definitions. The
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
