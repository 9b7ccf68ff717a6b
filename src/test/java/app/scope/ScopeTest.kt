/*
 * Checks two parts of the app's Koin setup under the Android JUnit runner. The first is that the
 * global container hands back the test Application both as Context and as Application. The second
 * is that LazyScope creates an owner's scope only on first read and closes it when the owner's
 * lifecycle is destroyed. Koin is stopped after each test.
 */
package app.scope

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.getScopeId
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module

@RunWith(AndroidJUnit4::class)
class ScopeTest {
    /**
     * A bare LifecycleOwner whose registry the test moves by hand, so the scope's closing can be
     * triggered on demand.
     */
    class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @After fun tearDown() = stopKoin()

    @Test
    fun appKoinGivesTheAppAsContextAndApplication() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertSame(app, GlobalContext.get().get<Context>())
        assertSame(app, GlobalContext.get().get<Application>())
    }

    @Test
    fun lazyScopeIsMadeOnFirstReadAndClosedOnDestroy() {
        loadKoinModules(module { scope<Owner> { } })
        // Starts in CREATED so that the ON_DESTROY sent below is a real move to DESTROYED.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.CREATED }
        val id = owner.getScopeId()
        val scope by LazyScope(owner)
        // Declaring the delegate must not create the scope; nothing is registered under the
        // owner's id yet.
        assertNull(GlobalContext.get().getScopeOrNull(id))
        val first = scope
        // The first read creates the scope and registers it under the owner's id.
        assertSame(first, GlobalContext.get().getScopeOrNull(id))
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Destroying the owner must both close the scope and remove it from the container.
        assertTrue(first.closed)
        assertNull(GlobalContext.get().getScopeOrNull(id))
    }
}
