package api

import org.json.JSONObject

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {
    @FormUrlEncoded
    @POST("auth/profile")
    suspend fun getProfile(
        @Field("code") code: String,
        @Field("request_id") requestId: String,
        @Field("code_verifier") verifier: String,
        @Field("device_id") deviceId: String,
    ): JSONObject
}

interface LogApi {
    @FormUrlEncoded
    @POST("log/heartbeat")
    suspend fun sendHeartBeat(@FieldMap params: Map<String, String>): JSONObject
}

interface TtsApi {
    /** WAV audio of [text]. */
    @GET("tts")
    suspend fun speak(@Query("text") text: String): ByteArray
}
