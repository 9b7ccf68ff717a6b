/*
 * Adds the current user id to the heartbeat parameters and reports success only when the answer's
 * error_code is 0.
 */
package ai.zalo.kiki.core.app.logging

import ai.zalo.kiki.core.app.authen.service.IDProviderService
import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import ai.zalo.kiki.core.data.network.factory.ServiceFactory
import api.LogApi

class LogUseCase(private val serviceFactory: ServiceFactory) {
    /** Posts the heartbeat with the logged-in user's id; true when the backend accepts it. */
    suspend fun sendHeartBeat(
        sessionLogger: SessionLogger,
        authUseCase: IDProviderService,
        params: HashMap<String, String>,
    ): Boolean = try {
        serviceFactory.create(LogApi::class.java)
            .sendHeartBeat(params + ("user_id" to authUseCase.getUserId()))
            .optInt("error_code", -1) == 0
    } catch (e: Exception) {
        // Any thrown error, whether from the network or from parsing, also gives false.
        false
    }
}
