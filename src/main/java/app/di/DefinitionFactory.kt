/*
 * Builds either map line and area styles or application objects, with the integer fixed at
 * construction choosing the branch that invoke takes. Style kinds read a color and a stroke width
 * from the two arguments, scale the width, and build a LineStyle or a Style through a
 * StyleBuilder. The other kinds treat the first argument as a Koin Scope, pull their dependencies
 * from it with get and androidContext, and return the assembled object. Because every instance is
 * typed as a two-argument function returning Any, the caller must know which kind it holds and
 * cast the result to the matching type.
 */
package app.di

import com.dallefen.haiker.Config
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.creator.CreatorExporter
import com.dallefen.haiker.creator.CreatorFacade
import com.dallefen.haiker.creator.CreatorOptions
import com.dallefen.haiker.creator.CreatorState
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.RecentSearchDao
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.search.SearchEngine
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.AppState
import com.dallefen.haiker.util.ColorUtils
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.DuplicateFigureRemover
import com.dallefen.haiker.util.DataFile
import com.dallefen.haiker.util.GpsDataLookup
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.LocationHelper
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MyMapsViewModel
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.TrackPointsVM
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import org.oscim.theme.styles.LineStyle
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import org.oscim.backend.canvas.Paint
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import repository.FiguresRepository
import repository.FigureRepository
import modules.ModuleStore
import area.Style
import area.StyleBuilder

/**
 * Map style factories and Koin definitions, selected by [kind].
 */
class DefinitionFactory(@JvmField val kind: Int) : Function2<Any, Any, Any> {

    /**
     * Each kind casts its arguments differently, so a caller passing the wrong types gets a
     * ClassCastException. Kinds 0 to 4 need two Int values (color, stroke width). Kinds 5 to 27
     * need a Koin Scope in p1 and ignore p2, as do 30 and 31. Kind 28 and the fallback ignore both.
     */
    override fun invoke(p1: Any, p2: Any): Any = when (kind) {
        // Scales the width by both factors, so a stroke width of 10 gives 10 × 0.67 × 1.9 ≈ 12.73
        // with a round cap, 1.9 times the width kind 1 gives for the same input.
        0 -> {
            val highlight = p1 as Int
            val strokeWidth = p2 as Int
            LineStyle(
                highlight,
                strokeWidth * 0.67f * 1.9f,
                Paint.Cap.ROUND
            )
        }
        // Width 10 becomes 6.7, the same scaled width that kinds 3 and 4 give their area strokes.
        1 -> {
            val outline = p1 as Int
            val strokeWidth = p2 as Int
            LineStyle(
                outline,
                strokeWidth * 0.67f,
                Paint.Cap.ROUND
            )
        }
        // The width is only converted from Int to Float, not scaled, so 10 stays 10.0.
        2 -> {
            val polygon = p1 as Int
            val strokeWidth = p2 as Int
            LineStyle(
                polygon,
                strokeWidth.toFloat(),
                Paint.Cap.ROUND
            )
        }
        3 -> {
            val color = p1 as Int
            val strokeWidth = p2 as Int
            val builder = StyleBuilder()
            // OR-ing with 0xff000000 sets the top byte, so in ARGB form the stroke is always fully
            // opaque while the fill below keeps the caller's own top byte, for example 0x40FF0000
            // gives a stroke of 0xFFFF0000 and a fill of 0x40FF0000.
            builder.strokeColor = color or 0xff000000.toInt()
            builder.fillColor = color
            builder.alpha = 1f
            // With the integer width 10 this yields 6.7.
            builder.strokeWidth = strokeWidth * 0.67f
            Style(builder)
        }
        4 -> {
            val color = p1 as Int
            val strokeWidth = p2 as Int
            val builder = StyleBuilder()
            // Unlike kind 3, the stroke color comes from a Config constant and the color argument
            // only sets the fill.
            builder.strokeColor = Config.DEFAULT_AREA_STROKE_COLOR_SELECTED
            builder.fillColor = color
            builder.alpha = 1f
            // Multiplying by 1f leaves the result equal to kind 3's, so width 10 still gives 6.7.
            builder.strokeWidth = strokeWidth * 0.67f * 1f
            Style(builder)
        }
        5 -> {
            // Returns the DAO obtained from the database resolved in the scope rather than
            // constructing anything itself.
            val scope = p1 as Scope
            (scope.get<AppDatabase>(AppDatabase::class, null)).recentSearchDao()
        }
        6 -> {
            val scope = p1 as Scope
            ModuleStore(scope.androidContext(), scope.get<AppPreferences>(AppPreferences::class, null))
        }
        7 -> {
            val scope = p1 as Scope
            // Every dependency is resolved by type with a null qualifier, in argument order, so
            // each of these eleven types must have a default definition reachable from this scope
            // or Koin throws before the view model is built.
            MapViewModel(
                scope.get<FiguresRepository>(FiguresRepository::class, null),
                scope.get<FigureRepository>(FigureRepository::class, null),
                scope.get<ModuleStore>(ModuleStore::class, null),
                scope.get<Preferences>(Preferences::class, null),
                scope.get<AppPreferences>(AppPreferences::class, null),
                scope.get<DuplicateFigureRemover>(DuplicateFigureRemover::class, null),
                scope.get<ContextHolder>(ContextHolder::class, null),
                scope.get<Exporter>(Exporter::class, null),
                scope.get<CreatorState>(CreatorState::class, null),
                scope.get<CreatorFacade>(CreatorFacade::class, null),
                scope.get<CreatorExporter>(CreatorExporter::class, null),
            )
        }
        8 -> {
            val scope = p1 as Scope
            // Takes the Android context from the scope plus a PhotoManager, the type kind 27
            // constructs.
            Exporter(
                scope.androidContext(),
                scope.get<PhotoManager>(PhotoManager::class, null)
            )
        }
        9 -> {
            val scope = p1 as Scope
            GpsDataLookup(scope.androidContext(), scope.get<AppPreferences>(AppPreferences::class, null))
        }
        10 -> {
            val scope = p1 as Scope
            // Needs only the raw Preferences, not the AppPreferences wrapper.
            CreatorState(
                scope.get<Preferences>(Preferences::class, null),
            )
        }
        11 -> {
            val scope = p1 as Scope
            CreatorExporter(
                scope.androidContext(),
                scope.get<AppPreferences>(AppPreferences::class, null),
            )
        }
        12 -> {
            val scope = p1 as Scope
            // Wraps the resolved Preferences, so any kind asking for AppPreferences depends on
            // Preferences being resolvable as well.
            AppPreferences(scope.get<Preferences>(Preferences::class, null))
        }
        13 -> {
            val scope = p1 as Scope
            // Built with no dependencies, so the scope argument is cast but not consulted.
            DataFile()
        }
        14 -> {
            val scope = p1 as Scope
            ColorUtils(scope.androidContext(), scope.get<AppPreferences>(AppPreferences::class, null))
        }
        15 -> {
            val scope = p1 as Scope
            // Combines plain Preferences with CryptoPreferences and a LicenseChecker, the type
            // kind 28 builds without arguments.
            PurchaseViewModel(
                scope.get<Preferences>(Preferences::class, null),
                scope.get<CryptoPreferences>(CryptoPreferences::class, null),
                scope.get<LicenseChecker>(LicenseChecker::class, null),
            )
        }
        16 -> {
            val scope = p1 as Scope
            ThemeManager(scope.androidContext())
        }
        17 -> {
            val scope = p1 as Scope
            // Requires a Gson instance resolvable from the scope in addition to the context.
            CryptoPreferences(scope.androidContext(), scope.get<Gson>(Gson::class, null))
        }
        18 -> {
            val scope = p1 as Scope
            // Both this handler and ShopHelper itself take CryptoPreferences, so resolving this
            // kind requires that type along two paths.
            GlobalSubscriptionHandler(
                scope.androidContext(),
                scope.get<ShopHelper>(ShopHelper::class, null),
                scope.get<CryptoPreferences>(CryptoPreferences::class, null),
                scope.get<Preferences>(Preferences::class, null),
            )
        }
        19 -> {
            val scope = p1 as Scope
            // Takes the same repositories as kind 7 but in the opposite order, FigureRepository
            // before FiguresRepository.
            MyMapsViewModel(
                scope.get<FigureRepository>(FigureRepository::class, null),
                scope.get<FiguresRepository>(FiguresRepository::class, null),
                scope.get<Preferences>(Preferences::class, null),
                scope.get<DuplicateFigureRemover>(DuplicateFigureRemover::class, null),
                scope.get<AppPreferences>(AppPreferences::class, null),
                scope.get<Exporter>(Exporter::class, null),
            )
        }
        20 -> {
            val scope = p1 as Scope
            ShopHelper(
                scope.androidContext(),
                scope.get<CryptoPreferences>(CryptoPreferences::class, null),
            )
        }
        21 -> {
            val scope = p1 as Scope
            // Mixes Preferences, its AppPreferences wrapper and a DataFile, which kind 13 builds
            // without dependencies.
            LocationHelper(
                scope.get<Preferences>(Preferences::class, null),
                scope.get<AppPreferences>(AppPreferences::class, null),
                scope.get<DataFile>(DataFile::class, null),
            )
        }
        22 -> {
            val scope = p1 as Scope
            // Reads figures through FiguresDao directly instead of through either repository type.
            Backup(
                scope.get<FiguresDao>(FiguresDao::class, null),
                scope.get<Preferences>(Preferences::class, null),
                scope.get<PhotoManager>(PhotoManager::class, null),
            )
        }
        23 -> {
            val scope = p1 as Scope
            val context = scope.androidContext()
            val defaultDispatcher = Dispatchers.Default
            val ioDispatcher = Dispatchers.IO
            // A Job with a null parent is not a child of any other job, so work launched in the
            // resulting scope runs on the IO dispatcher and is cancelled only through this job or
            // the scope built from it.
            val job = Job(null)
            // Own scope: a new job combined with the dispatcher
            CreatorOptions(
                context,
                CoroutineScope(job + ioDispatcher),
            )
        }
        24 -> {
            val scope = p1 as Scope
            // The facade is built from CreatorOptions, so it depends on the context and coroutine
            // scope that kind 23 assembles.
            CreatorFacade(
                scope.get<CreatorOptions>(CreatorOptions::class, null),
            )
        }
        25 -> {
            val scope = p1 as Scope
            DuplicateFigureRemover(
                scope.get<FiguresRepository>(FiguresRepository::class, null),
            )
        }
        26 -> {
            val scope = p1 as Scope
            // Pairs the figures repository with RecentSearchDao, the DAO that kind 5 obtains from
            // AppDatabase.
            SearchEngine(
                scope.get<FiguresRepository>(FiguresRepository::class, null),
                scope.get<RecentSearchDao>(RecentSearchDao::class, null),
            )
        }
        27 -> {
            val scope = p1 as Scope
            PhotoManager(scope.androidContext())
        }
        28 -> {
            // Neither argument is read, so any values, including non-Scope ones, are accepted
            // here.
            LicenseChecker()
        }
        30 -> {
            val scope = p1 as Scope
            // getInstance returns Firebase's shared analytics instance for the process, so
            // repeated calls do not produce separate objects.
            FirebaseAnalytics.getInstance(scope.androidContext())
        }
        31 -> {
            val scope = p1 as Scope
            // Needs only the figures repository and AppPreferences from the scope, fewer
            // dependencies than either map view model.
            TrackPointsVM(
                scope.get<FiguresRepository>(FiguresRepository::class, null),
                scope.get<AppPreferences>(AppPreferences::class, null),
            )
        }
        else -> {
            // Any kind outside 0 to 28, 30 and 31, including negative values, falls through to a new AppState
            // instead of failing.
            AppState()
        }
    }
}
