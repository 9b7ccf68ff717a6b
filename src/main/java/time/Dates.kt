package registry

import android.content.ComponentCallbacks
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.reflect.KClass
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import org.koin.core.component.getScopeId
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.addDefinition
import org.koin.dsl.bind as koinBind

/** Hands the app's Koin calls on to Koin's own functions. */
object DefinitionRegistry {
    fun addDefinition(set: HashSet<BeanDefinition<*>>, definition: BeanDefinition<*>) = set.addDefinition(definition)

    fun <T> bind(definition: BeanDefinition<T>, type: KClass<*>) = definition.koinBind(type)

    fun scopeName(owner: Any): String = owner.getScopeId()

    fun koin(componentCallbacks: ComponentCallbacks): Koin = componentCallbacks.getKoin()

    /** Today's date, e.g. 2024-05-31. */
    val currentDate: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
