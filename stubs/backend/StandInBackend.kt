// Stand-in for the app's backend and the two search web pages, for local runs and tests.
// Each answer is computed from the request and this server's state (accounts' devices, events).
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.Base64

import kotlin.math.sin

class StandInBackend(private val maxDevices: Int = 2) {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val devices = HashMap<String, MutableSet<String>>()
    private val events = HashMap<String, MutableList<Pair<Long, String>>>()

    /** Starts on a free port of 127.0.0.1 and returns the base URL. */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}/"
        server.createContext("/") { handle(it) }
        server.start()
        return base
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val query = params(ex.requestURI.rawQuery)
        val form = params(String(ex.requestBody.readBytes()))
        when (ex.requestURI.path) {
            "/auth/profile" -> profile(ex, form)
            "/log/heartbeat" -> heartbeat(ex, form)
            "/history" -> json(ex, 0, "OK", events[query["user_id"]].orEmpty().joinToString(",", "{\"items\":[", "]}") {
                "{\"time\":${it.first},\"text\":${str(it.second)}}"
            })
            "/tts" -> tts(ex, query["text"].orEmpty())
            "/youtube/results" -> html(ex, videoIds(query["search_query"], 3).joinToString(",", "<script>var ytInitialData = {\"contents\":[", "]};</script>") {
                "{\"videoRenderer\":{\"videoId\":\"$it\"}}"
            })
            "/search" -> html(ex, videoIds(query["q"], 1).joinToString("") {
                "<div class=\"g\"><a href=\"/url?q=https://www.youtube.com/watch%3Fv%3D$it&amp;sa=U\">${escape(query["q"]!!)}</a></div>"
            })
            else -> send(ex, 404, "text/plain", "Not found".toByteArray())
        }
    }

    /** Code = "<accountId>.<challenge>", the challenge made from the verifier sent with it. */
    private fun profile(ex: HttpExchange, form: Map<String, String>) {
        val code = form["code"].orEmpty()
        val id = code.substringBeforeLast('.', "")
        if (id.isEmpty() || code.substringAfterLast('.') != b64(sha256(form["code_verifier"].orEmpty()))) {
            return json(ex, 4001, "Mã đăng nhập không hợp lệ", "{}")
        }
        val device = form["device_id"].orEmpty()
        val seen = devices.getOrPut(id) { LinkedHashSet() }
        if (device !in seen && seen.size >= maxDevices) {
            return json(ex, 4003, "Tài khoản đã đăng nhập trên $maxDevices thiết bị khác", "{}")
        }
        seen += device
        record(id, "Đăng nhập trên thiết bị $device" + form["calling_package_name"]?.let { " qua $it" }.orEmpty())
        json(ex, 0, "OK", "{\"id\":${str(id)},\"name\":${str("Người dùng $id")},\"avatar_url\":${str("${base}avatar/$id.png")}}")
    }

    /** Recorded in the history of every account signed in on the device. */
    private fun heartbeat(ex: HttpExchange, form: Map<String, String>) {
        val device = form["heart_beat_device_id"] ?: return json(ex, 4000, "Thiếu heart_beat_device_id", "{}")
        for ((id, seen) in devices) {
            if (device in seen) record(id, "Thiết bị $device (${form["heart_beat_model"]}) hoạt động")
        }
        json(ex, 0, "OK", "{}")
    }

    private fun record(id: String, text: String) {
        events.getOrPut(id) { ArrayList() } += System.currentTimeMillis() to text
    }

    /** A 440 Hz PCM16 mono 16 kHz WAV, 50 ms per character. */
    private fun tts(ex: HttpExchange, text: String) {
        if (text.isEmpty()) return send(ex, 400, "text/plain", "Empty text".toByteArray())
        val samples = 800 * text.length
        val wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(36 + 2 * samples).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(2 * samples)
        for (i in 0 until samples) wav.putShort((sin(2 * Math.PI * 440 * i / 16000) * 8000).toInt().toShort())
        send(ex, 200, "audio/wav", wav.array())
    }

    private fun videoIds(q: String?, count: Int) =
        if (q.isNullOrBlank()) emptyList() else (0 until count).map { b64(sha256(q + it)).take(11) }

    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())

    private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun params(s: String?) = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun str(s: String) = s.map {
        if (it == '"' || it == '\\') "\\$it" else if (it < ' ') "\\u%04x".format(it.code) else "$it"
    }.joinToString("", "\"", "\"")

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun json(ex: HttpExchange, code: Int, message: String, data: String) = send(
        ex, 200, "application/json; charset=utf-8",
        "{\"error_code\":$code,\"message\":${str(message)},\"data\":$data}".toByteArray(),
    )

    private fun html(ex: HttpExchange, results: String) =
        send(ex, 200, "text/html; charset=utf-8", "<html><body>$results</body></html>".toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
}
