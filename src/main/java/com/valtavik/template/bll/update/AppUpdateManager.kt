/*
 * Fetches a remote version file and ranks this build against it, reporting the result through an
 * UpdateStatusListener. The Retrofit service is built on the caller's thread, but the blocking
 * request, parsing and comparison run on a new thread started per call. The listener is therefore
 * called on that thread, not the caller's, and every path ends in an onStatusRetrieved call.
 */
package com.valtavik.template.bll.update

import android.content.Context
import com.valtavik.template.BuildConfig
import com.valtavik.template.R
import com.valtavik.template.dal.AppUpdateApiClient
import com.valtavik.template.dal.CasinoRetrofitWrapper
import com.valtavik.template.dal.RestErrorHandler
import com.valtavik.template.dal.converters.AppVersionInfoJsonParser
import com.valtavik.template.utils.AppVersionComparator
import com.google.gson.JsonObject
import retrofit2.Call

class AppUpdateManager {

    fun checkForUpdates(context: Context, listener: UpdateStatusListener) {
        val externalS3FolderUrl = context.getString(R.string.external_s3_folder_url)
        val wrapper = CasinoRetrofitWrapper(externalS3FolderUrl)
        val apiService = wrapper.create(AppUpdateApiClient.AppUpdateApiService::class.java)

        val backgroundThread = Thread {
            // Stays UNKNOWN unless the comparison below finishes, so the early return and the
            // catch both report UNKNOWN.
            var appUpdateStatus = AppUpdateStatus.UNKNOWN

            try {
                val call: Call<JsonObject>? = apiService.getUpdateInfo(context.getString(R.string.google_play_app_version_file_name))

                val response = call?.execute()
                RestErrorHandler.assertForErrors(response)

                // Any exception from here or above, such as a failed request or a null response or
                // body hitting !!, lands in the catch and reports UNKNOWN with no version info.
                val versionInfoJson = response!!.body()!!.asJsonObject

                val appVersionInfo = AppVersionInfoJsonParser.fromJson(versionInfoJson)
                if (appVersionInfo == null) {
                    listener.onStatusRetrieved(appUpdateStatus, null)
                    return@Thread
                }

                // The minimum version is tested first, so a build older than both minVersion and
                // lastVersion gets IMMEDIATE rather than FLEXIBLE.
                appUpdateStatus =
                    if (AppVersionComparator.versionCompare(appVersionInfo.minVersion, BuildConfig.VERSION_NAME) == 1) {
                        AppUpdateStatus.UPDATE_AVAILABLE_IMMEDIATE
                    } else if (AppVersionComparator.versionCompare(appVersionInfo.lastVersion, BuildConfig.VERSION_NAME) == 1) {
                        // For example, with this build at 8.4.5, min "8.0.0" and last "8.4.6" gives
                        // FLEXIBLE, while last "8.4.5" gives UP_TO_DATE.
                        AppUpdateStatus.UPDATE_AVAILABLE_FLEXIBLE
                    } else {
                        AppUpdateStatus.UP_TO_DATE
                    }

                listener.onStatusRetrieved(appUpdateStatus, appVersionInfo)
            } catch (e: Exception) {
                listener.onStatusRetrieved(appUpdateStatus, null)
            }
        }
        backgroundThread.start()
    }
}
