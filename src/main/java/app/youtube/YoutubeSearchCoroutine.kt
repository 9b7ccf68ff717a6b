/*
 * Resolves a YouTube watch URL for a search phrase, returning an empty string when nothing is
 * found. It first asks the repository bound in Koin and, on a hit, returns that track's watch URL.
 * Otherwise it fetches a search page over HTTP on the IO dispatcher and extracts the target with
 * YoutubeSearchHelper.findRedirectTarget. If that fails, it sends the same query URL to the
 * WebViewLoader and suspends until the loader resumes with a (html, target) pair. Outcomes go to
 * actionReport as JSON, to sessionLogger counters and to updateStat(searchingViaWebview, success).
 */
package app.youtube

import ai.zalo.kiki.core.app.logging.performance_log.SessionLogger
import ai.zalo.kiki.core.data.safeResume
import ai.zalo.kiki.core.data.youtube.IYoutubeParserRepository
import android.os.Message
import app.login.WebViewLoader
import app.youtube.YoutubeSearchHelper.GoogleYoutubeSearchInfo
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.zip.GZIPInputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.context.GlobalContext

suspend fun youtubeSearchCoroutine(
    singerName: String,
    googleYoutubeSearchInfo: GoogleYoutubeSearchInfo?,
    actionReport: ((JSONObject) -> Unit)?,
    sessionLogger: SessionLogger,
    webviewLoader: WebViewLoader,
    updateStat: ((searchingViaWebview: Boolean, success: Boolean) -> Unit)?
): String {
    // The repository is looked up from the global Koin container on every call, so Koin must
    // already be started with this binding.
    val youtubeRepository = GlobalContext.get().get<IYoutubeParserRepository>()
    // Only the first repository hit is used; an empty list falls through to the web search below.
    val track = youtubeRepository.search(keyword = singerName).firstOrNull()
    if (track != null) {
        return "https://www.youtube.com/watch?v=${track.id}"
    }

    return suspendCoroutine {
        // The repository search above has already run by this point, even for a blank name; here a
        // blank name or missing info ends with "" and no network work.
        if (singerName.isBlank() || googleYoutubeSearchInfo == null) {
            it.safeResume("")
            return@suspendCoroutine
        }

        // Runs in GlobalScope, so the job is not tied to the caller's scope or cancelled with it.
        GlobalScope.launch(Dispatchers.IO) {
            // Stays false unless a redirect target was found over HTTP, and that decides whether
            // the WebView fallback runs.
            var gotResult = false
            var reader: InputStreamReader? = null
            var urlConnection: HttpURLConnection? = null
            val jsonReport = JSONObject()
            // Collects failure entries from both attempts and is attached as youtube_fail_report
            // only on the WebView path.
            val jsonHttpReport = JSONArray()
            try {
                // Example: prefix "youtube" and singerName "my song" encode to "youtube+my+song",
                // which is appended to searchUrl.
                val searchUrl =
                    URL(
                        googleYoutubeSearchInfo.searchUrl +
                            URLEncoder.encode(
                                "${googleYoutubeSearchInfo.prefix} $singerName",
                                "UTF-8"
                            )
                    )
                urlConnection = searchUrl.openConnection() as HttpURLConnection
                urlConnection.setRequestProperty(
                    "User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.0.7) Gecko/2009021910 Firefox/3.0.7"
                )
                // Request headers must be set before contentEncoding is read, because reading it
                // opens the connection.
                urlConnection.setRequestProperty("Accept-Encoding", "gzip")
                // Response bytes are gunzipped only when the server reports gzip, and are read
                // with the platform default charset.
                val connection =
                    if ("gzip" == urlConnection.contentEncoding)
                        InputStreamReader(GZIPInputStream(urlConnection.inputStream))
                    else InputStreamReader(urlConnection.inputStream)

                reader = connection
                val data = StringBuilder()
                // Reads one char at a time until read() returns -1 at end of stream.
                do {
                    val ch = connection.read()
                    if (ch == -1) break
                    data.append(ch.toChar())
                } while (true)

                val html = data.toString()
                val youtubeTarget =
                    YoutubeSearchHelper.findRedirectTarget(
                        html,
                        googleYoutubeSearchInfo.googleUrl,
                        googleYoutubeSearchInfo.selector
                    )
                // An empty target means no element matched the selector or its link had no q
                // parameter; the entry keeps the URL, full HTML and selector.
                if (youtubeTarget.isEmpty()) {
                    jsonHttpReport.put(
                        JSONObject().apply {
                            put("query_url", searchUrl.toString())
                            put("youtube_fail_type", "http")
                            put("html", data.toString())
                            put("selector", googleYoutubeSearchInfo.selector)
                        }
                    )
                } else {
                    gotResult = true
                    jsonReport.put(
                        "youtube_success_report",
                        JSONObject().apply {
                            put("youtube_success_url", youtubeTarget)
                            put("youtube_success_query", singerName)
                        },
                    )
                    actionReport?.invoke(jsonReport)
                    it.safeResume(youtubeTarget)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Each close has its own try, so a failure closing the reader still lets the
                // connection be disconnected.
                try {
                    reader?.close()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                try {
                    urlConnection?.disconnect()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // This branch only records the HTTP hit and reports stat (false, true).
            if (gotResult) {
                sessionLogger.curRequest.actionLog.addYoutubeHTTP()
                updateStat?.invoke(false, true)
                it.safeResume("")
            } else { // Parse Youtube using WebView
                // The WebView attempt is counted before its outcome is known; a failure is counted
                // separately below.
                sessionLogger.curRequest.actionLog.addYoutubeWebView()
                val googleSearchUrl =
                        URL(
                            googleYoutubeSearchInfo.searchUrl +
                                    URLEncoder.encode("${googleYoutubeSearchInfo.prefix} $singerName", "UTF-8")
                        )

                // The state fields are set before message 1001 is posted so that they are in place
                // when the handler runs. The lambda returns without resuming, so this job waits
                // until the loader resumes cont.
                val webviewTuple =
                    suspendCoroutine<Pair<String, String>> { cont ->
                        webviewLoader.state.googleUrl = googleYoutubeSearchInfo.googleUrl
                        webviewLoader.state.selector = googleYoutubeSearchInfo.selector
                        webviewLoader.state.continuation = cont
                        // 1001: ask the loader to open the given URL
                        webviewLoader.handler.sendMessage(
                                Message.obtain(webviewLoader.handler, 1001, googleSearchUrl.toString())
                        )
                    }
                // An empty second element means the WebView found no target; the page HTML is
                // logged as the failure entry.
                if (webviewTuple.second.isEmpty()) {
                    jsonHttpReport.put(
                            JSONObject().apply {
                                put("query_url", googleSearchUrl.toString())
                                put("youtube_fail_type", "webview")
                                put("html", webviewTuple.first)
                                put("selector", googleYoutubeSearchInfo.selector)
                            }
                    )
                    sessionLogger.curRequest.actionLog.addYoutubeFail()

                    updateStat?.invoke(true, false)
                } else {
                    jsonReport.put("youtube_success_report",
                            JSONObject().apply {
                                put("youtube_success_url", webviewTuple.second)
                                put("youtube_success_query", singerName)
                            },
                    )
                    updateStat?.invoke(true, true)
                }
                // Attached in both outcomes; it may hold an earlier HTTP failure entry as well as
                // a WebView one.
                jsonReport.put("youtube_fail_report", jsonHttpReport)
                actionReport?.invoke(jsonReport)
                // Resumes with the WebView target, or "" on failure.
                it.safeResume(webviewTuple.second)
            }
        }
    }
}
