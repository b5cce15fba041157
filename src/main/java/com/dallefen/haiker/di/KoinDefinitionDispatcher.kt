/*
 * Acts as one two-argument function whose branch is picked by index. For 0 to 15, p1 is a Koin
 * Scope and the branch builds one dependency: preferences, view models, repositories, Gson, the
 * offline map manager, the Room database or its figures DAO. For 16 to 23, p1 and p2 are the
 * accumulator and element of a CoroutineContext fold, and the branch returns the next accumulator.
 * Any other index returns p1 unchanged.
 */
package com.dallefen.haiker.di

import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Migrations
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.ExportPrefs
import com.dallefen.haiker.util.PreferencesHolder
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.ImportViewModel
import com.dallefen.haiker.vm.MapFigureImportViewModel
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import repository.FigureRepository
import repository.FiguresRepository
import com.google.gson.Gson
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import androidx.room.Room
import kotlinx.coroutines.ThreadContextElement

// Koin definitions of the app module; cases from 16 on are coroutine context fold operations.
class KoinDefinitionDispatcher(@JvmField val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Arguments are cast without checks, so calling an index with arguments of the wrong type
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when(index) {
            0 -> {
                (p1 as Scope).run {
                    // Each get() resolves one constructor argument from the scope by its inferred
                    // parameter type; if no definition matches, Koin fails at resolution.
                    PreferencesHolder(get(), get(), get())
                }
            }
            1 -> {
                (p1 as Scope).run {
                    MapFiguresVM(get(), get(), get(), get())
                }
            }
            2 -> {
                (p1 as Scope).run {
                    ExportPrefs(androidContext())
                }
            }
            3 -> {
                (p1 as Scope).run {
                    MapFigureImportViewModel(get(), get(), get(), get())
                }
            }
            4 -> {
                (p1 as Scope).run {
                    MergeTracksVM(get(), get())
                }
            }
            5 -> {
                (p1 as Scope).run {
                    MapViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
                }
            }
            6 -> {
                (p1 as Scope).run {
                    OfflineMapManager()
                }
            }
            7 -> {
                (p1 as Scope).run {
                    Gson()
                }
            }
            8 -> {
                (p1 as Scope).run {
                    ImportViewModel(get(), get(), get())
                }
            }
            9 -> {
                (p1 as Scope).run {
                    BackupViewModel(get(), get())
                }
            }
            10 -> {
                (p1 as Scope).run {
                    FiguresRepository(get())
                }
            }
            11 -> {
                (p1 as Scope).run {
                    // The interval is taken from the Preferences resolved when this ContextHolder
                    // is built.
                    ContextHolder(androidContext(), get<Preferences>().gpsRefreshInterval)
                }
            }
            12 -> {
                (p1 as Scope).run {
                    FigureRepository(get())
                }
            }
            13 -> {
                (p1 as Scope).run {
                    Preferences(androidContext())
                }
            }
            14 -> {
                (p1 as Scope).run {
                    // Migrations chain versions 1 through 7 step by step; opening an older file
                    // with no path to the current version makes Room fail. The callback's seed
                    // insert runs only when the file is first created.
                    Room.databaseBuilder(androidContext(), AppDatabase::class.java, "app-db.db")
                        .addMigrations(
                            Migrations.MIGRATION_1_2,
                            Migrations.MIGRATION_2_3,
                            Migrations.MIGRATION_3_4,
                            Migrations.MIGRATION_4_5,
                            Migrations.MIGRATION_5_6,
                            Migrations.MIGRATION_6_7,
                        )
                        .addCallback(InsertDefaultDataCallback())
                        .build()
                }
            }
            15 -> {
                (p1 as Scope).run {
                    // Depends on an AppDatabase definition being resolvable in the same scope.
                    get<AppDatabase>().figuresDao()
                }
            }
            16 -> {
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                // Builds a comma-separated list: starting from "" with elements A then B, it gives
                // "A" and then "A, B".
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            17 -> {
                var left: CoroutineContext = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                // Example: left [Job, Dispatcher] and element Name give removed = [Job,
                // Dispatcher], interceptor = Dispatcher, and result Job + Name + Dispatcher.
                val removed = left.minusKey(element.key)
                when {
                    // Left held only this key, so the element alone replaces it.
                    removed === EmptyCoroutineContext -> element
                    else -> {
                        // Keeps the continuation interceptor last in the combined context
                        val interceptor = removed[ContinuationInterceptor]
                        when {
                            interceptor == null -> removed + element
                            else -> {
                                val interceptorRemoved = removed.minusKey(ContinuationInterceptor)
                                when {
                                    // Only the interceptor remained besides the element, so the
                                    // result is the element followed by the interceptor.
                                    interceptorRemoved === EmptyCoroutineContext -> element + interceptor
                                    else -> ((interceptorRemoved + element) + interceptor)
                                }
                            }
                        }
                    }
                }
            }
            // Passes the boolean accumulator through and ignores the element.
            18 -> p1 as Boolean
            19 -> {
                // Adds the element to the context; an element with the same key replaces the
                // existing one.
                p1 as CoroutineContext + p2 as CoroutineContext.Element
            }
            20 -> {
                p1 as CoroutineContext + p2 as CoroutineContext.Element
            }
            21 -> {
                val accumulator = p1 as Int
                val element = p2 as CoroutineContext.Element
                // Counts elements regardless of their value: accumulator 2 becomes 3.
                accumulator + 1
            }
            22 -> {
                val accumulator = p1
                val element = p2 as CoroutineContext.Element
                // A non-thread element leaves the accumulator unchanged. For a
                // ThreadContextElement, accumulator 0 yields the element itself, accumulator 2
                // yields 3, and a non-Int accumulator counts as 1 and yields 2.
                when (element) {
                    is ThreadContextElement<*> -> {
                        val n = when (accumulator) {
                            is Int -> accumulator
                            else -> 1
                        }

                        when (n) {
                            0 -> element
                            else -> n + 1
                        }
                    }
                    else -> accumulator
                }
            }
            23 -> {
                val left = p1 as ThreadContextElement<*>?
                val right = p2 as CoroutineContext.Element
                // Keeps the first ThreadContextElement found. If left is null and right is not a
                // ThreadContextElement, the result is null.
                left ?: right as? ThreadContextElement<*>
            }
            else -> {
                // An unknown index returns p1 as is, and p2 is ignored.
                p1
            }
        }
    }
}
