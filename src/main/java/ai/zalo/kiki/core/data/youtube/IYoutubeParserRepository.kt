package ai.zalo.kiki.core.data.youtube

class Track(val id: String)

interface IYoutubeParserRepository {
    /** The videos a results page lists for [keyword], in order; empty on any failure. */
    suspend fun search(keyword: String): List<Track>
}
