/*
 * Holds one request log whose action log keeps three counters for video lookups: by HTTP, by web
 * view, and failed. Each add raises its counter by one.
 */
package ai.zalo.kiki.core.app.logging.performance_log

/** Counts, for the current request, how video searches went. */
class SessionLogger {
    val curRequest = RequestLog()

    class RequestLog {
        val actionLog = ActionLog()
    }

    class ActionLog {
        var youtubeHttp = 0
        var youtubeWebView = 0
        var youtubeFail = 0

        fun addYoutubeHTTP() { youtubeHttp++ }

        fun addYoutubeWebView() { youtubeWebView++ }

        fun addYoutubeFail() { youtubeFail++ }
    }
}
