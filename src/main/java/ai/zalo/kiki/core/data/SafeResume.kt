package ai.zalo.kiki.core.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the continuation the first time; later calls are ignored. */
fun <T> Continuation<T>.safeResume(value: T) {
    try {
        resume(value)
    } catch (e: IllegalStateException) {
        // Already resumed.
    }
}
