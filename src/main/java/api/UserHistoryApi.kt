package api

import org.json.JSONObject

import retrofit2.http.GET
import retrofit2.http.Query

interface UserHistoryApi {
    /** The user's recorded events: data.items of {time, text}. */
    @GET("history")
    suspend fun getHistory(@Query("user_id") userId: String): JSONObject
}
