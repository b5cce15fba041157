/*
 * Turns one class into many single-argument functions: the index i, fixed when an instance is
 * built, picks the branch that each invoke call runs. Index 1 fills a Koin Module with definitions
 * for the app's view models, repositories, database objects, preference holders and helpers. Each
 * definition is given a numbered DefinitionFactory or KoinDefinitionDispatcher. The other indices
 * cast the argument and return one derived value. These values are a cache path, results of GPX
 * and KML helpers, fields of list rows, Intents for LocationUpdateService and text labels for
 * units and numbers. Nothing is shared between calls, so the caller must only pass the argument
 * type that its chosen index casts to.
 */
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
 * The only state is i, set once in the constructor and exposed as a plain JVM field. Every invoke
 * call on the same instance therefore runs the same branch and behaves as the same function.
 */
class DefinitionLambda(@JvmField val i: Int) : Function1<Any?, Any?> {
    /**
     * The argument is typed Any? so that one class can act as a Function1 for many argument types.
     * Each branch narrows it with an unchecked as cast, so a null or wrongly typed argument ends
     * in an exception rather than a fallback value.
     */
    override fun invoke(m: Any?): Any? {
        // Indices 0 to 28 each have their own branch. Any other value, including negatives, falls
        // to the else branch and is cast to CoordinatesSystem. For example, an instance built with
        // 40 and given a Context fails the cast instead of doing nothing.
        return when (i) {
            0 -> {
                val c = (m as Context)
                // java.io.File resolves the child against cacheDir even with its leading slash, so
                // a cacheDir of A gives A/tmpShareFiles. Building the File object creates nothing
                // on disk, so the directory exists only if other code makes it.
                File(c.cacheDir, "/tmpShareFiles")
            }
            // Expects m to be the Koin Module under construction. Each block below repeats one
            // pattern in source order: create a bean for one type, attach a numbered factory
            // object, choose its Kind, set both options to false and append it to
            // module.definitions.
            1 -> {
                // Registers the app's Koin definitions in the module
                val module = (m as Module)
                // The numbers given to DefinitionFactory and KoinDefinitionDispatcher are counted
                // separately per class. For example, 7 appears in both, once for MapViewModel and
                // once for Gson.
                val definition = DefinitionFactory(15)
                // Kind.Factory here, as in every block that also calls setIsViewModel, means Koin
                // builds a new instance on each request instead of sharing one.
                val bean = a_2(PurchaseViewModel::class)
                bean.c = definition
                bean.b(Kind.Factory)
                val options = bean.d
                // Every block in this branch sets makeEager and override to false. A new
                // definition that needs different options must set them explicitly, because no
                // block inherits them from another.
                options.makeEager = false
                options.override = false
                module.definitions.add(bean)
                // Only some blocks call setIsViewModel: the view-model types, SearchEngine and
                // OfflineMapManager. The Gson, repository, DAO, preference and utility definitions
                // do not. In every block that calls it, the call comes after the bean has been
                // added to module.definitions.
                bean.setIsViewModel()

                val definition1 = DefinitionFactory(7)
                val bean1 = a_2(MapViewModel::class)
                bean1.c = definition1
                bean1.f = Kind.Factory
                val options1 = bean1.d
                options1.makeEager = false
                options1.override = false
                module.definitions.add(bean1)
                bean1.setIsViewModel()

                val definition2 = DefinitionFactory(19)
                val bean2 = a_2(MyMapsViewModel::class)
                bean2.c = definition2
                bean2.f = Kind.Factory
                val options2 = bean2.d
                options2.makeEager = false
                options2.override = false
                module.definitions.add(bean2)
                bean2.setIsViewModel()

                // Across this branch each DefinitionFactory number from 5 to 31 appears exactly
                // once, and each KoinDefinitionDispatcher number from 0 to 15 appears exactly
                // once. Registration order does not follow that numbering.
                val definition3 = KoinDefinitionDispatcher(1)
                val bean3 = a_2(MapFiguresVM::class)
                bean3.c = definition3
                bean3.f = Kind.Factory
                val options3 = bean3.d
                options3.makeEager = false
                options3.override = false
                module.definitions.add(bean3)
                bean3.setIsViewModel()

                val definition4 = KoinDefinitionDispatcher(3)
                val bean4 = a_2(MapFigureImportViewModel::class)
                bean4.c = definition4
                bean4.f = Kind.Factory
                val options4 = bean4.d
                options4.makeEager = false
                options4.override = false
                module.definitions.add(bean4)
                bean4.setIsViewModel()

                val definition5 = KoinDefinitionDispatcher(4)
                val bean5 = a_2(MergeTracksVM::class)
                bean5.c = definition5
                bean5.f = Kind.Factory
                val options5 = bean5.d
                options5.makeEager = false
                options5.override = false
                module.definitions.add(bean5)
                bean5.setIsViewModel()

                val definition6 = KoinDefinitionDispatcher(5)
                val bean6 = a_2(MapViewModel::class)
                bean6.c = definition6
                bean6.f = Kind.Factory
                val options6 = bean6.d
                options6.makeEager = false
                options6.override = false
                module.definitions.add(bean6)
                bean6.setIsViewModel()

                val definition7 = KoinDefinitionDispatcher(6)
                val bean7 = a_2(OfflineMapManager::class)
                bean7.c = definition7
                bean7.f = Kind.Factory
                val options7 = bean7.d
                options7.makeEager = false
                options7.override = false
                module.definitions.add(bean7)
                bean7.setIsViewModel()

                val definition8 = KoinDefinitionDispatcher(8)
                val bean8 = a_2(ImportViewModel::class)
                bean8.c = definition8
                bean8.f = Kind.Factory
                val options8 = bean8.d
                options8.makeEager = false
                options8.override = false
                module.definitions.add(bean8)
                bean8.setIsViewModel()

                val definition9 = KoinDefinitionDispatcher(9)
                val bean9 = a_2(BackupViewModel::class)
                bean9.c = definition9
                bean9.f = Kind.Factory
                val options9 = bean9.d
                options9.makeEager = false
                options9.override = false
                module.definitions.add(bean9)
                bean9.setIsViewModel()

                val definition10 = DefinitionFactory(26)
                val bean10 = a_2(SearchEngine::class)
                bean10.c = definition10
                bean10.f = Kind.Factory
                val options10 = bean10.d
                options10.makeEager = false
                options10.override = false
                module.definitions.add(bean10)
                bean10.setIsViewModel()

                // Gson is a Factory definition, so each consumer that resolves it gets its own
                // instance rather than a shared one.
                val definition11 = KoinDefinitionDispatcher(7)
                val bean11 = a_2(Gson::class)
                bean11.c = definition11
                bean11.f = Kind.Factory
                val options11 = bean11.d
                options11.makeEager = false
                options11.override = false
                module.definitions.add(bean11)

                val definition12 = KoinDefinitionDispatcher(10)
                val bean12 = a_2(FiguresRepository::class)
                bean12.c = definition12
                bean12.f = Kind.Factory
                val options12 = bean12.d
                options12.makeEager = false
                options12.override = false
                module.definitions.add(bean12)

                // ContextHolder is the first Single definition. Koin keeps one instance per
                // container for each Single type, so the database, DAO and preference-holder types
                // registered below are shared by everything that resolves them. Factory types such
                // as AppPreferences and DataFile are rebuilt on every request.
                val definition13 = KoinDefinitionDispatcher(11)
                val bean13 = a_2(ContextHolder::class)
                bean13.c = definition13
                bean13.b(Kind.Single)
                val options13 = bean13.d
                options13.makeEager = false
                options13.override = false
                module.definitions.add(bean13)

                val definition14 = KoinDefinitionDispatcher(12)
                val bean14 = a_2(FigureRepository::class)
                bean14.c = definition14
                bean14.f = Kind.Single
                val options14 = bean14.d
                options14.makeEager = false
                options14.override = false
                module.definitions.add(bean14)

                val definition15 = KoinDefinitionDispatcher(13)
                val bean15 = a_2(Preferences::class)
                bean15.c = definition15
                bean15.f = Kind.Single
                val options15 = bean15.d
                options15.makeEager = false
                options15.override = false
                module.definitions.add(bean15)

                val definition16 = KoinDefinitionDispatcher(14)
                val bean16 = a_2(AppDatabase::class)
                bean16.c = definition16
                bean16.f = Kind.Single
                val options16 = bean16.d
                options16.makeEager = false
                options16.override = false
                module.definitions.add(bean16)

                val definition17 = KoinDefinitionDispatcher(15)
                val bean17 = a_2(FiguresDao::class)
                bean17.c = definition17
                bean17.f = Kind.Single
                val options17 = bean17.d
                options17.makeEager = false
                options17.override = false
                module.definitions.add(bean17)

                // RecentSearchDao and FiguresDao are both Single, matching AppDatabase above.
                val definition18 = DefinitionFactory(5)
                val bean18 = a_2(RecentSearchDao::class)
                bean18.c = definition18
                bean18.f = Kind.Single
                val options18 = bean18.d
                options18.makeEager = false
                options18.override = false
                module.definitions.add(bean18)

                val definition19 = DefinitionFactory(6)
                val bean19 = a_2(ModuleStore::class)
                bean19.c = definition19
                bean19.f = Kind.Single
                val options19 = bean19.d
                options19.makeEager = false
                options19.override = false
                module.definitions.add(bean19)

                val definition20 = DefinitionFactory(8)
                val bean20 = a_2(Exporter::class)
                bean20.c = definition20
                bean20.f = Kind.Single
                val options20 = bean20.d
                options20.makeEager = false
                options20.override = false
                module.definitions.add(bean20)

                // GpsDataLookup, CreatorState, CreatorExporter, AppPreferences, DataFile and
                // ColorUtils are all Factory definitions. A caller that stores state in one of
                // these does not see it in another resolved instance.
                val definition21 = DefinitionFactory(9)
                val bean21 = a_2(GpsDataLookup::class)
                bean21.c = definition21
                bean21.f = Kind.Factory
                val options21 = bean21.d
                options21.makeEager = false
                options21.override = false
                module.definitions.add(bean21)

                val definition22 = DefinitionFactory(10)
                val bean22 = a_2(CreatorState::class)
                bean22.c = definition22
                bean22.f = Kind.Factory
                val options22 = bean22.d
                options22.makeEager = false
                options22.override = false
                module.definitions.add(bean22)

                val definition23 = DefinitionFactory(11)
                val bean23 = a_2(CreatorExporter::class)
                bean23.c = definition23
                bean23.f = Kind.Factory
                val options23 = bean23.d
                options23.makeEager = false
                options23.override = false
                module.definitions.add(bean23)

                val definition24 = DefinitionFactory(12)
                val bean24 = a_2(AppPreferences::class)
                bean24.c = definition24
                bean24.f = Kind.Factory
                val options24 = bean24.d
                options24.makeEager = false
                options24.override = false
                module.definitions.add(bean24)

                val definition25 = DefinitionFactory(13)
                val bean25 = a_2(DataFile::class)
                bean25.c = definition25
                bean25.f = Kind.Factory
                val options25 = bean25.d
                options25.makeEager = false
                options25.override = false
                module.definitions.add(bean25)

                val definition26 = DefinitionFactory(14)
                val bean26 = a_2(ColorUtils::class)
                bean26.c = definition26
                bean26.f = Kind.Factory
                val options26 = bean26.d
                options26.makeEager = false
                options26.override = false
                module.definitions.add(bean26)

                val definition27 = DefinitionFactory(16)
                val bean27 = a_2(ThemeManager::class)
                bean27.c = definition27
                bean27.f = Kind.Single
                val options27 = bean27.d
                options27.makeEager = false
                options27.override = false
                module.definitions.add(bean27)

                val definition28 = DefinitionFactory(17)
                val bean28 = a_2(CryptoPreferences::class)
                bean28.c = definition28
                bean28.f = Kind.Single
                val options28 = bean28.d
                options28.makeEager = false
                options28.override = false
                module.definitions.add(bean28)

                val definition29 = DefinitionFactory(18)
                val bean29 = a_2(GlobalSubscriptionHandler::class)
                bean29.c = definition29
                bean29.f = Kind.Factory
                val options29 = bean29.d
                options29.makeEager = false
                options29.override = false
                module.definitions.add(bean29)

                val definition30 = DefinitionFactory(20)
                val bean30 = a_2(ShopHelper::class)
                bean30.c = definition30
                bean30.f = Kind.Factory
                val options30 = bean30.d
                options30.makeEager = false
                options30.override = false
                module.definitions.add(bean30)

                val definition31 = DefinitionFactory(21)
                val bean31 = a_2(LocationHelper::class)
                bean31.c = definition31
                bean31.f = Kind.Factory
                val options31 = bean31.d
                options31.makeEager = false
                options31.override = false
                module.definitions.add(bean31)

                val definition32 = DefinitionFactory(22)
                val bean32 = a_2(Backup::class)
                bean32.c = definition32
                bean32.f = Kind.Factory
                val options32 = bean32.d
                options32.makeEager = false
                options32.override = false
                module.definitions.add(bean32)

                val definition33 = DefinitionFactory(23)
                val bean33 = a_2(CreatorOptions::class)
                // CreatorOptions and CreatorFacade are Single, while CreatorState and
                // CreatorExporter above are Factory. Options and the facade are shared app-wide,
                // but each request for the state or exporter gets a new object.
                bean33.c = definition33
                bean33.f = Kind.Single
                val options33 = bean33.d
                options33.makeEager = false
                options33.override = false
                module.definitions.add(bean33)

                val definition34 = DefinitionFactory(24)
                val bean34 = a_2(CreatorFacade::class)
                bean34.c = definition34
                bean34.f = Kind.Single
                val options34 = bean34.d
                options34.makeEager = false
                options34.override = false
                module.definitions.add(bean34)

                val definition35 = DefinitionFactory(25)
                val bean35 = a_2(DuplicateFigureRemover::class)
                bean35.c = definition35
                bean35.f = Kind.Factory
                val options35 = bean35.d
                options35.makeEager = false
                options35.override = false
                module.definitions.add(bean35)

                val definition36 = DefinitionFactory(27)
                val bean36 = a_2(PhotoManager::class)
                bean36.c = definition36
                bean36.f = Kind.Single
                val options36 = bean36.d
                options36.makeEager = false
                options36.override = false
                module.definitions.add(bean36)

                val definition37 = DefinitionFactory(28)
                val bean37 = a_2(LicenseChecker::class)
                bean37.c = definition37
                bean37.f = Kind.Single
                val options37 = bean37.d
                options37.makeEager = false
                options37.override = false
                module.definitions.add(bean37)

                val definition38 = DefinitionFactory(29)
                val bean38 = a_2(AppState::class)
                bean38.c = definition38
                bean38.f = Kind.Single
                val options38 = bean38.d
                options38.makeEager = false
                options38.override = false
                module.definitions.add(bean38)

                // KoinDefinitionDispatcher numbers 0 and 2 are used here, after 1 and 3 to 15 have
                // already appeared above.
                val definition39 = KoinDefinitionDispatcher(0)
                val bean39 = a_2(PreferencesHolder::class)
                bean39.c = definition39
                bean39.f = Kind.Single
                val options39 = bean39.d
                options39.makeEager = false
                options39.override = false
                module.definitions.add(bean39)

                val definition40 = KoinDefinitionDispatcher(2)
                val bean40 = a_2(ExportPrefs::class)
                bean40.c = definition40
                bean40.f = Kind.Single
                val options40 = bean40.d
                options40.makeEager = false
                options40.override = false
                module.definitions.add(bean40)

                // FirebaseAnalytics is registered as a Single, so one analytics object serves
                // every consumer in the container.
                val definition41 = DefinitionFactory(30)
                val bean41 = a_2(FirebaseAnalytics::class)
                bean41.c = definition41
                bean41.f = Kind.Single
                val options41 = bean41.d
                options41.makeEager = false
                options41.override = false
                module.definitions.add(bean41)

                // TrackPointsVM uses DefinitionFactory(31), the highest number in this branch. It
                // is the last definition appended, and like the other view-model blocks it is
                // flagged after being added.
                val definition42 = DefinitionFactory(31)
                val bean42 = a_2(TrackPointsVM::class)
                bean42.c = definition42
                bean42.f = Kind.Factory
                val options42 = bean42.d
                options42.makeEager = false
                options42.override = false
                module.definitions.add(bean42)
                bean42.setIsViewModel()

                // Registration happens only as a side effect on module.definitions. The
                // value this branch returns is Unit.
                Unit
            }
            // Branches 2 to 12 pass the cast argument to one helper call and return its result
            // unchanged. The type of the returned value therefore differs from index to index, and
            // callers get it back as Any?.
            2 -> KmlCreator.formatPoint(m as MapPoint)
            3 -> GpxReader.readSegment(m as TrackSegment)
            4 -> GpxReader.readSegmentPoints(m as TrackSegment)
            5 -> GpxReader.readWaypoint(m as Waypoint)
            // Indices 6 to 9 all take a ZipEntry but call four different KmlReader functions.
            // Which check a caller gets depends only on the index its instance was built with.
            6 -> KmlReader.checkEntry(m as ZipEntry)
            7 -> KmlReader.testEntry(m as ZipEntry)
            8 -> KmlReader.matchEntry(m as ZipEntry)
            9 -> KmlReader.filterEntry(m as ZipEntry)
            // parseNode is called as a top-level function, not through a reader object, but it is
            // dispatched in the same way as the branches around it.
            10 -> parseNode(m as Node)
            // Index 11 accepts only a String. Passing a number or any other type fails the cast
            // before SettingsBuilder is reached.
            11 -> SettingsBuilder.parseValue(m as String)
            12 -> MapPointUtils.convertPoint(m as MapPoint)
            // Index 13 and index 15 both return mapFigure.createdAt, and index 14 and index 16
            // both return mapFigure.figureName. Editing one index of a pair leaves its twin
            // returning the old value.
            13 -> (m as ListMapFigure).mapFigure.createdAt
            14 -> (m as ListMapFigure).mapFigure.figureName
            15 -> (m as ListMapFigure).mapFigure.createdAt
            16 -> (m as ListMapFigure).mapFigure.figureName
            // Index 17 and index 19 both return the id of a MapWithCounts, and index 18 and index
            // 20 both return its name. As with 13 to 16, twin indices give the same value for the
            // same input.
            17 -> (m as MapWithCounts).id
            18 -> (m as MapWithCounts).name
            19 -> (m as MapWithCounts).id
            20 -> (m as MapWithCounts).name
            // Index 21 builds an explicit Intent that names LocationUpdateService and carries no
            // extras.
            21 -> {
                val c1 = (m as Context)
                Intent(c1, LocationUpdateService::class.java)
            }
            22 -> {
                val c1 = (m as Context)
                val s = Intent(c1, LocationUpdateService::class.java)
                // This boolean extra under the key stop is the only difference from index 21. The
                // Intent is returned without being sent, so the caller decides how to deliver it.
                s.putExtra("stop", true)
                s
            }
            // Indices 23, 25, 27 and 28, and the else branch, each return the description of a
            // different unit or coordinate type. Swapping two of these indices makes the cast fail
            // for the argument the caller passes.
            23 -> (m as DistanceUnitSystem).description
            // Int.toString gives plain decimal digits with no unit or grouping, so 1500 becomes
            // 1500.
            24 -> (m as Int).toString()
            25 -> (m as AreaUnitSystem).description
            // Kotlin's string template renders the Double, and s is appended after it. So 1.5
            // becomes 1.5s, and a whole value such as 3.0 becomes 3.0s with its decimal point
            // kept.
            26 -> "${m as Double}s"
            27 -> (m as ElevationUnitSystem).description
            // Index 28 is the last numbered branch. Every higher or unlisted index goes to the
            // else branch, which reads description from a CoordinatesSystem.
            28 -> (m as SpeedUnitSystem).description
            else -> (m as CoordinatesSystem).description
        }
    }
}
