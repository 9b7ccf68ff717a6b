/*
 * A started service. Creating it launches one heartbeat run on an IO coroutine scope, and
 * destroying it cancels that scope, which stops the run. The three injected fields are lazy, so
 * nothing is resolved from Koin until each is first read.
 */
package ai.zalo.kiki.auto.service

import ai.zalo.kiki.core.app.authen.service.IDProviderService
import ai.zalo.kiki.core.app.logging.LogUseCase
import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import tasks.HeartBeatWorker

/** Background service that sends the daily heartbeat while it runs. */
class KikiBootService : Service() {
    val logUseCase: Lazy<LogUseCase> = inject()
    val sessionLogger: Lazy<SessionLogger> = inject()
    val authenticateUseCase: Lazy<IDProviderService> = inject()

    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        scope.launch { HeartBeatWorker(this@KikiBootService, this@KikiBootService).run() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Binding is refused; the service only runs when it is started.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
