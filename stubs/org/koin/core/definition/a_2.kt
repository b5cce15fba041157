/*
 * Stand-in for Koin 2's bean definition as R8 shortened it (a_2; Koin 3.5.6, the served Koin, has
 * no such class): the primary type, the definition lambda c, the kind f (set through b) and the
 * options d. modules.definitions.add registers it in a Koin 3 module.
 */
package org.koin.core.definition

import kotlin.reflect.KClass

class a_2(val primaryType: KClass<*>) {
    lateinit var c: Definition<Any?>
    lateinit var f: Kind
    val d = Options()

    /** Koin 2's view-model mark (set by setIsViewModel). */
    var isViewModel = false

    fun b(kind: Kind) {
        f = kind
    }

    /** Koin 2's definition kinds: Single is Koin 3's Singleton. */
    enum class Kind { Single, Factory }

    /** Koin 2's definition options: makeEager = created at start. */
    class Options {
        var makeEager = false
        var override = false
    }
}

/**
 * Koin 2's view-model mark on a definition, set after it is added. Koin 3 makes a view model from a
 * plain factory definition, so the mark is all there is to do.
 */
fun a_2.setIsViewModel() {
    isViewModel = true
}
