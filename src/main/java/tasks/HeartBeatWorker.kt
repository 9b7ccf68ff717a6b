/*
 * Decides from a stored date whether today's heartbeat is still due. If it is, the heartbeat is
 * sent with the device model and a stored device id, suspending between attempts, and today's date
 * is then recorded.
 */
package tasks

import ai.zalo.kiki.auto.service.KikiBootService
import ai.zalo.kiki.core.app.KikiValueConstants

import android.content.Context
import android.os.Build
import android.provider.Settings

import androidx.core.content.edit

import kotlinx.coroutines.delay

import time.Dates

/** Sends the heartbeat at most once per day, retrying every 10 seconds until it succeeds. */
class HeartBeatWorker(private val context: Context, private val service: KikiBootService) {

    suspend fun run() {
        val sharedPreferences = context.getSharedPreferences("datechecksp", Context.MODE_PRIVATE)

        val pair: Pair<Boolean, String>
        if (sharedPreferences.contains("datecheckkey_heart_beat_kk")) {
            val savedDate = sharedPreferences.getString(
                "datecheckkey_heart_beat_kk",
                "unknown"
            ) ?: "unknown"

            // The heartbeat is due when no date is stored or when the stored date differs from
            // Dates.currentDate.
            pair = if (savedDate != Dates.currentDate) {
                Pair(true, savedDate)
            } else {
                Pair(false, savedDate)
            }

        } else {
            pair = Pair(true, Dates.currentDate)
        }

        if (pair.first) {
            val logUseCase = service.logUseCase.value
            val sessionLogger = service.sessionLogger.value
            val authUseCase = service.authenticateUseCase.value

            while (true) {
                val preferences = context.getSharedPreferences("first_time", Context.MODE_PRIVATE)

                val deviceId = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )

                // The id is written only once, so later runs reuse the first stored ANDROID_ID.
                // default_uuid is used when no string is found.
                if (!preferences.contains("uuid_key")) {
                    preferences.edit {
                        putString("uuid_key", deviceId)
                    }
                }

                val finalDeviceId =
                    preferences.getString(
                        "uuid_key",
                        "default_uuid"
                    ) ?: "default_uuid"

                KikiValueConstants.setDeviceId(finalDeviceId)

                val params = hashMapOf(
                    "heart_beat_model" to Build.MODEL,
                    "heart_beat_device_id" to finalDeviceId
                )

                val success = logUseCase.sendHeartBeat(
                    sessionLogger,
                    authUseCase,
                    params
                )

                // Only a true result ends the loop; failures wait and retry with no limit. Because
                // delay is cancellable, cancelling the coroutine stops the retries.
                if (success) {
                    break
                }

                delay(10_000)
            }

            // The date is saved only after a successful send, so a cancelled run leaves the
            // heartbeat due on the next call.
            context.getSharedPreferences("datechecksp", Context.MODE_PRIVATE)
                .edit {
                    putString("datecheckkey_heart_beat_kk", Dates.currentDate)
                }
        }
    }
}
