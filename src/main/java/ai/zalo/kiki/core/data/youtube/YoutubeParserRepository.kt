/*
 * Downloads the results page on the IO dispatcher and pulls each videoId value out of its text
 * with a regex. It keeps the first appearance of each id, in page order.
 */
package ai.zalo.kiki.core.data.youtube

import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the video ids from the results page at [resultsUrl] + the encoded keyword. */
class YoutubeParserRepository(private val resultsUrl: String) : IYoutubeParserRepository {
    override suspend fun search(keyword: String): List<Track> = withContext(Dispatchers.IO) {
        try {
            // The keyword is form-encoded, so a space becomes a plus sign.
            val html = URL(resultsUrl + URLEncoder.encode(keyword, "UTF-8")).readText()
            Regex("\"videoId\":\"([^\"]+)\"").findAll(html).map { it.groupValues[1] }.distinct()
                .map { Track(it) }.toList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
