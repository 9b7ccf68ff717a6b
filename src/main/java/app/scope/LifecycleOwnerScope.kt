package app.scope

import androidx.lifecycle.LifecycleOwner
import org.koin.core.Koin
import org.koin.core.component.getScopeId
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

/**
 * Scope factory named and qualified by the owner; every call creates a new scope and never looks
 * one up.
 */
class LifecycleOwnerScope(private val owner: LifecycleOwner): Function1<Koin, Scope>{
    override fun invoke(koin: Koin): Scope = koin.createScope(
        owner.getScopeId(),
        TypeQualifier(owner::class)
    )
}
