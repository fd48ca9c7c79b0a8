/*
 * Turns a version JSON object into AppVersionInfo, mapping live, minimum, latestAPK and message
 * onto the model's fields; a null object yields null.
 */
package com.valtavik.template.dal.converters

import com.valtavik.template.model.AppVersionInfo
import com.google.gson.JsonObject

class AppVersionInfoJsonParser {
    companion object {
        fun fromJson(jsonObject: JsonObject?): AppVersionInfo? {
            if (jsonObject == null) {
                return null
            }

            val live = if(jsonObject.has("live")) jsonObject.get("live").asString else null
            // All four keys are required: a missing key leaves its value null, and this non-null
            // assertion then throws NullPointerException.
            live!!
            val minimum =  if(jsonObject.has("minimum")) jsonObject.get("minimum").asString else null
            minimum!!
            val latestApkUrl = if(jsonObject.has("latestAPK")) jsonObject.get("latestAPK").asString else null
            latestApkUrl!!
            val message = if(jsonObject.has("message")) jsonObject.get("message").asString else null
            message!!

            return AppVersionInfo(
                lastVersion = live,
                minVersion = minimum,
                lastVersionDownloadUrl = latestApkUrl,
                updateMessage = message
            )
        }
    }
}
