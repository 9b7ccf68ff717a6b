// definitions and makeOptions are Koin internals (@PublishedApi).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di

import android.app.Application
import android.content.Context
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import org.koin.dsl.bind

// Registers the given context as a single definition, also bound to Application.
class AppContextModule(private val context: Context): (Module) -> Unit {
    override operator fun invoke(m: Module) {
        // The factory lambda returns the same captured context on every resolution.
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
        // Application lookups also get this same context object, so it must be an Application
        // instance for those lookups to succeed.
        beanDefinition.bind(Application::class)
    }
}
