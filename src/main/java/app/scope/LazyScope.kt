package app.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/** Scope made on first read from the global Koin, closed when the owner is destroyed. */
class LazyScope(
    owner: LifecycleOwner,
    private val createScope: (Koin) -> Scope = LifecycleOwnerScope(owner)
) : ReadOnlyProperty<Any?, Scope> {
    private var scope: Scope? = null

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                scope?.close()
                scope = null
            }
        })
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Scope =
        scope ?: createScope(GlobalContext.get()).also { scope = it }
}
