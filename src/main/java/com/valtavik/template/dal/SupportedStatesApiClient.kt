/*
 * Declares a Retrofit GET of a named file under the base URL, read into SupportedStates. The name
 * is path-encoded, so a "/" in it is escaped.
 */
package com.valtavik.template.dal

import com.valtavik.template.model.SupportedStates
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class SupportedStatesApiClient {
    interface SupportedStatesApiService {
        @GET("{fileName}")
        fun getSupportedStatesList(@Path("fileName") fileName: String): Call<SupportedStates>
    }
}
