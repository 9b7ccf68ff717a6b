package app.scope

import androidx.fragment.app.Fragment
import org.koin.core.qualifier.TypeQualifier
import registry.DefinitionRegistry

/**
 * Lấy scope gắn với vòng đời Fragment
 */
fun Fragment.fragmentScope(): LazyScope {
    return LazyScope(this) { koin ->
        var newScope = koin.createScope(DefinitionRegistry.scopeName(this), TypeQualifier(this::class))
        // The fragment scope links to its activity's scope only while attached, and only if that
        // scope already exists.
        this.activity?.let { activity ->
            DefinitionRegistry.koin(activity).getScopeOrNull(DefinitionRegistry.scopeName(activity))?.let {
                newScope.linkTo(it)
            }
        }
        newScope
    }
}
