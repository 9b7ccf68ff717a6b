package app.di

import android.app.Application
import android.content.Context
import definition.BeanDefinition
import definition.Kind
import module.Module
import registry.DefinitionRegistry

// Registers the given context as a single definition, also bound to Application.
class AppContextModule(private val context: Context): (Module) -> Unit {
    override operator fun invoke(m: Module) {
        // The factory lambda returns the same captured context on every resolution.
        val beanDefinition = BeanDefinition(
            m.scopeQualifier,
            Context::class,
            null,
            { context },
            Kind.Single,
            listOf(),
            m.makeOptions(false)
        )
        DefinitionRegistry.addDefinition(m.definitions, beanDefinition)
        // Application lookups also get this same context object, so it must be an Application
        // instance for those lookups to succeed.
        DefinitionRegistry.bind(beanDefinition, Application::class)
    }
}
