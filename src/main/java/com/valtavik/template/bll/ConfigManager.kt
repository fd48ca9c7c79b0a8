/*
 * Fetches a remote configuration file through Retrofit and hands the result asynchronously to a
 * ConfigListener. The base URL and the file name both come from string resources.
 */
package com.valtavik.template.bll

import android.content.Context
import com.valtavik.template.R
import com.valtavik.template.dal.CasinoRetrofitWrapper
import com.valtavik.template.dal.ConfigApiClient
import com.valtavik.template.model.RemoteConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ConfigManager {

    /**
     * Gets exactly one callback per getConfig call. Null means the request failed or the response
     * had no parsed body.
     */
    interface ConfigListener {
        fun onConfigReceived(config: RemoteConfig?)
    }

    fun getConfig(context: Context, listener: ConfigListener) =
            CasinoRetrofitWrapper(context.getString(R.string.external_s3_folder_url))
                    .create(ConfigApiClient.ConfigApiService::class.java)
                    .getConfigFile(context.getString(R.string.android_config))
                    .enqueue(object : Callback<RemoteConfig> {
                        // A network or conversion failure is reported as null, and the throwable
                        // is dropped.
                        override fun onFailure(
                                call: Call<RemoteConfig>,
                                t: Throwable
                        ) = listener.onConfigReceived(null)
                        // A finished HTTP exchange with no parsed body also gives null, so callers
                        // handle every failure through one null case.
                        override fun onResponse(
                                call: Call<RemoteConfig>,
                                response: Response<RemoteConfig>
                        ) = if (response.body() != null)
                            listener.onConfigReceived(response.body())
                        else listener.onConfigReceived(null)
                    })
}
