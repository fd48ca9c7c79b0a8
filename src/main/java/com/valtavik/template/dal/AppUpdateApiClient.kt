/*
 * Declares a Retrofit GET of a file named relative to the base URL, whose body comes back as a raw
 * Gson JsonObject.
 */
package com.valtavik.template.dal

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class AppUpdateApiClient {
    interface AppUpdateApiService {
        @GET("{fileName}")
        fun getUpdateInfo(@Path("fileName") fileName: String): Call<JsonObject>
    }
}
