// definitions and makeOptions are Koin internals (@PublishedApi).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import android.content.Context
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

// Registers the given context as a single definition.
class ContextModule(private val context: Context): (Module) -> Unit {
    override operator fun invoke(m: Module) {
        // Every resolution returns the captured context. Unlike AppContextModule, no Application
        // binding is added.
        val beanDefinition = BeanDefinition(
            m.rootScope,
            Context::class,
            null,
            { context },
            Kind.Single,
            listOf(),
            m.makeOptions(false)
        )
        m.definitions.addDefinition(beanDefinition)
    }
}
