/*
 * Builds a ServerTime from the datetime and timezone strings of a JSON object, returning null when
 * the object is null.
 */
package com.valtavik.template.dal.converters

import com.valtavik.template.model.ServerTime
import com.google.gson.JsonObject

class ServerTimeJsonParser {
    companion object {
        fun fromJson(jsonObject: JsonObject?): ServerTime? {
            if (jsonObject == null) {
                return null
            }

            val datetime = if(jsonObject.has("datetime")) jsonObject.get("datetime").asString else null
            // Both keys are required; a missing one makes this assertion throw
            // NullPointerException before any ServerTime is built.
            datetime!!
            val timezone = if (jsonObject.has("timezone")) jsonObject.get("timezone").asString else null
            timezone!!

            return ServerTime(
                datetime = datetime,
                timezone = timezone
            )
        }
    }
}
