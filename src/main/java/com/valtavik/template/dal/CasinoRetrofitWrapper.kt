package com.valtavik.template.dal

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * CasinoRetrofitWrapper is used to initial a retrofit instance with host address.
 *
 */
data class CasinoRetrofitWrapper(
    val baseUrl: String
) : RetrofitWrapper {

    /**
     * Replaced by resetBaseUrl. Services already made by create keep the Retrofit instance that
     * was current when they were created.
     */
    private var retrofit: Retrofit

    init {

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Level NONE makes this interceptor log nothing, so it adds no output.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        val client = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .build()

        // Retrofit rejects a base URL whose path does not end in "/".
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

    /**
     * Generic method to create a service client and bind actual client instance.
     *
     * @param service reflect class
     *
     * @return service client
     */
    override fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    /**
     * Reset the base url and reinitialize the Retrofit client.
    This method is used when the host/base url changes.
     *
     * @param baseUrl The new host url
     */
    override fun resetBaseUrl(baseUrl: String) {
        // The baseUrl property, equals and hashCode keep the constructor value after this reset.
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        val client = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }
}
