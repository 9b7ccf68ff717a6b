package app.login

import ai.zalo.kiki.core.data.safeResume
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient
import app.youtube.YoutubeSearchHelper
import kotlin.coroutines.Continuation
import org.json.JSONTokener

/**
 * Loads a search page in a WebView (message 1001, the URL in obj) and resumes
 * [State.continuation] with (page HTML, the link found in it with [State.selector]).
 */
class WebViewLoader(private val context: Context) {
    class State {
        var googleUrl = ""
        var selector = ""
        var continuation: Continuation<Pair<String, String>>? = null
    }

    val state = State()

    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1001) load(msg.obj as String)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun load(url: String) {
        val webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript("document.documentElement.outerHTML") { json ->
                    // The result is a JSON string literal (or null).
                    val html = JSONTokener(json).nextValue() as? String ?: ""
                    state.continuation?.safeResume(
                        html to YoutubeSearchHelper.findRedirectTarget(html, state.googleUrl, state.selector)
                    )
                    view.destroy()
                }
            }
        }
        webView.loadUrl(url)
    }
}
