package app.scope

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoin
import org.koin.core.component.getScopeId
import org.koin.core.qualifier.TypeQualifier

/**
 * Lấy scope gắn với vòng đời Fragment
 */
fun Fragment.fragmentScope(): LazyScope {
    return LazyScope(this) { koin ->
        var newScope = koin.createScope(this.getScopeId(), TypeQualifier(this::class))
        // The fragment scope links to its activity's scope only while attached, and only if that
        // scope already exists.
        this.activity?.let { activity ->
            activity.getKoin().getScopeOrNull(activity.getScopeId())?.let {
                newScope.linkTo(it)
            }
        }
        newScope
    }
}
