/*
 * Extracts a destination URL from search-result HTML. findRedirectTarget parses the page with
 * Jsoup and takes the first element matching the selector. It appends that element's href to
 * googleUrl and returns the first q query value, using parseQueryParams to split the query.
 * GoogleYoutubeSearchInfo bundles the four strings the search flow needs.
 */
package app.youtube

import java.net.URL
import java.net.URLDecoder
import java.util.LinkedList
import org.jsoup.Jsoup

object YoutubeSearchHelper {
    data class GoogleYoutubeSearchInfo(
            val searchUrl: String,
            val prefix: String,
            val googleUrl: String,
            val selector: String
    )

    /**
     * Example: href "/url?q=a%26b&x=1" yields "a&b". Blank or null HTML, no match, no q parameter
     * or any exception all return "".
     */
    @JvmStatic
    fun findRedirectTarget(html: String?, googleUrl: String, selected: String?): String {
        if (html != null && !html.isBlank()) {
            try {
                val parsed = Jsoup.parse(html)
                val elements = parsed.select(selected)
                if (elements != null && elements.size > 0) {
                    val element = elements[0]
                    val href = element.attr("href")
                    val url = URL("$googleUrl$href")
                    val urlParams = parseQueryParams(url)
                    if (urlParams.containsKey("q")) {
                        val urls = urlParams["q"]
                        return urls!![0]
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return ""
    }

    /**
     * A URL with no query makes url.query null, so the split throws; findRedirectTarget catches
     * that and returns "".
     */
    fun parseQueryParams(url: URL): Map<String, List<String>> {
        val query = url.query
        val map: MutableMap<String, MutableList<String>> = LinkedHashMap()

        for (pair in query.split("&")) {
            val idx = pair.indexOf("=")
            // Example: "a=1&a=2&b" gives {a:[1,2], b:[""]}; a pair without '=' or starting with
            // '=' keeps its raw, undecoded text as the key.
            val key = if (idx > 0) URLDecoder.decode(pair.substring(0, idx), "UTF-8") else pair
            if (!map.containsKey(key)) {
                map[key] = LinkedList()
            }
            val value = if (idx > 0 && pair.length > idx + 1) URLDecoder.decode(pair.substring(idx + 1), "UTF-8") else ""
            map[key]?.add(value)
        }

        return map
    }
}
