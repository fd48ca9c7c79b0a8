/*
 * Declares a Retrofit service whose single GET call fetches a named remote file as RemoteConfig.
 */
package com.valtavik.template.dal

import com.valtavik.template.model.RemoteConfig
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class ConfigApiClient {
    interface ConfigApiService {
        @GET("{fileName}")
        fun getConfigFile(@Path("fileName") filename: String): Call<RemoteConfig>
    }
}
