/*
 * Stand-in for Koin 2's module DSL as R8 shortened it: the served Koin 3.5.6 Module's
 * definitions.add(a_2) registers the definition as Koin 3 does for single and factory:
 * a single or factory instance factory under the definition's type in the root scope, made at
 * start when the options ask for it. Koin 3 has no per-definition override option: overriding is
 * the container's setting (allowOverride).
 */
@file:OptIn(KoinInternalApi::class)

package modules

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.a_2
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier

/** The root scope's qualifier, which Koin keeps internal. */
private val rootScopeQualifier = StringQualifier("_root_")

val Module.definitions get() = Definitions(this)

class Definitions(private val module: Module) {
    fun add(definition: a_2) {
        val kind = if (definition.f == a_2.Kind.Single) Kind.Singleton else Kind.Factory
        val bean = BeanDefinition(rootScopeQualifier, definition.primaryType, null, definition.c, kind)
        if (kind == Kind.Singleton) {
            val factory = SingleInstanceFactory(bean)
            module.indexPrimaryType(factory)
            if (definition.d.makeEager) module.prepareForCreationAtStart(factory)
        } else {
            module.indexPrimaryType(FactoryInstanceFactory(bean))
        }
    }
}
