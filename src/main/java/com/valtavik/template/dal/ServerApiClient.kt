package com.valtavik.template.dal

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class ServerApiClient {
    interface ServerApiClientService {
        /**
         * The time zone is a path under the wrapper's base URL, its "/" kept as is, e.g.
         * ".../America/New_York".
         */
        @GET("{timezone}")
        fun getServerTime(@Path(value = "timezone", encoded = true) timezone: String): Call<JsonObject>
    }
}
