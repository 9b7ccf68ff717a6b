/*
 * Starts the app: it sets up both preference stores, then starts Koin with the app-context module
 * and appModule, and last starts the boot service.
 */
package ai.zalo.kiki.auto

import ai.zalo.kiki.auto.service.KikiBootService
import android.app.Application
import android.content.Intent
import app.di.AppContextModule
import app.di.appModule
import app.youtube.DebuggerPrefs
import org.koin.core.context.startKoin
import org.koin.dsl.module
import prefs.AppPrefs

class TvApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPrefs.init(this)
        DebuggerPrefs.instance = DebuggerPrefs(this)
        startKoin { modules(module(moduleDeclaration = AppContextModule(this@TvApp)), appModule) }
        startService(Intent(this, KikiBootService::class.java))
    }
}
