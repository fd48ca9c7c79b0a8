/*
 * Requests the current server time for a fixed time zone on a background thread and passes the
 * parsed datetime to a ServerStatusListener. Every exception is caught and ignored, so the
 * listener is called only when the request and the parsing both succeed.
 */
package com.valtavik.template.bll

import com.valtavik.template.bll.server.ServerStatusListener
import com.valtavik.template.dal.CasinoRetrofitWrapper
import com.valtavik.template.dal.RestErrorHandler
import com.valtavik.template.dal.ServerApiClient
import com.valtavik.template.dal.converters.ServerTimeJsonParser

object ServerManager {

    fun serverTimeUpdate(listener: ServerStatusListener) {
        CasinoRetrofitWrapper("https://casino.example/api/aggregation-data/")
                .create(ServerApiClient.ServerApiClientService::class.java).run {
                    // execute() blocks, so the call runs on a plain thread. The listener is
                    // therefore invoked on that background thread, not the main thread.
                    Thread {
                        try {
                            val response = getServerTime(
                                    "America/New_York"
                            )?.execute()
                            RestErrorHandler.assertForErrors(response)
                            ServerTimeJsonParser.fromJson(
                                    response!!.body()!!.asJsonObject
                            )?.run {
                                listener.onServerTimeReceived(datetime)
                            }
                        } catch (e: Exception) {
                        }
                    }.start()
                }
    }
}
